/*
 * Wraps one token string, exposed only through its getter.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 登录结果
 */
public class LoginEntity {

    private String token;

    public String getToken() {
        return token;
    }
}
