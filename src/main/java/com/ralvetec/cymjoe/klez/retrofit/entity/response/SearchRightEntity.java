package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 查询课程 之后的数据显示
 */

public class SearchRightEntity {
}
