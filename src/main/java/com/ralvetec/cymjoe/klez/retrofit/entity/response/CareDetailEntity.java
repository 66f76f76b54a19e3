package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 关心申请详情
 */
public class CareDetailEntity {
}
