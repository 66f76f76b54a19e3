/*
 * Lazily created singleton that owns a LoginService proxy, built once at construction from a
 * RetrofitClient with a fixed base address.
 */
package com.ralvetec.cymjoe.klez.retrofit.api;

import com.ralvetec.cymjoe.klez.retrofit.RetrofitClient;
import com.ralvetec.cymjoe.klez.retrofit.service.LoginService;

/**
 * 登录相关接口的单例，只提供 LoginService
 */
public class LoginApi extends APIBase {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile LoginApi instance = null;
    LoginService service = new RetrofitClient("https://api.service.example/#/").create(LoginService.class);

    public static LoginApi getInstance() {
        if (instance == null) {
            synchronized (LoginApi.class) {
                // The second null check inside the lock keeps two racing threads from each
                // creating an instance.
                if (instance == null) {
                    instance = new LoginApi();
                }
            }
        }
        return instance;
    }

    public LoginService getService() {
        return service;
    }
}
