package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 我的课程（按时间）
 */
public class MineClassEntity {
}
