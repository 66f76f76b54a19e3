/*
 * Retrofit call that fetches any URL; @Streaming returns the body unbuffered, so it is read as it
 * arrives.
 */
package com.ralvetec.cymjoe.klez.retrofit.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownLoadService {

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

}
