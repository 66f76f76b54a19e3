package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 签名
 */
public class SignEntity {
}
