package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 未通过的关心申请
 */
public class NotPassCareDetailEntity {
}
