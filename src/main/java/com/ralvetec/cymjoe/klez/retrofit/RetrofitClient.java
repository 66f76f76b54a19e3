/*
 * Builds a Retrofit instance for one base URL. It uses BaseRetrofit's OkHttp client, a Gson-backed
 * ResponseConverterFactory and the RxJava 2 call adapter, so service methods can return
 * Observables.
 */
package com.ralvetec.cymjoe.klez.retrofit;

import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Describe:封装的Retrofit客户端类，主要为了创建Retrofit对象
 */
public class RetrofitClient extends BaseRetrofit {

    String baseUrl;

    public RetrofitClient(String baseUrl) {
        // baseUrl must be assigned before createRetrofit runs, because the builder reads it.
        this.baseUrl = baseUrl;
        createRetrofit();
    }

    public void createRetrofit() {
        retrofit = new Retrofit.Builder()
                .client(createOkHttpClient())
                .baseUrl(baseUrl)
                .addConverterFactory(ResponseConverterFactory.create(new Gson())) // json再次封装
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())   // 解析rxjava
                .build();
    }


}
