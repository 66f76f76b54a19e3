/*
 * Declares the Retrofit search endpoints: search history, clearing it, hot terms, a keyword count
 * summary and the combined search. Four methods post to the same /user/search/all path. They
 * differ only in the list element type the reply is parsed into, so the request body alone tells
 * the server which kind of result to return.
 */
package com.ralvetec.cymjoe.klez.retrofit.service;

import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassSearchEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchRvEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportRecommendEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SearchService {

    @GET("/user/search/history")/*搜索历史*/
    Flowable<ResponseEntity<List<String>>> searchHistory();

    /**
     * Shares its path with searchHistory; only the DELETE verb separates clearing from reading.
     */
    @DELETE("/user/search/history")/*清除搜索历史*/
    Flowable<ResponseEntity<String>> deleteHistory();

    @GET("/user/search/history/hot")/*热搜*/
    Flowable<ResponseEntity<List<String>>> searchHot();

    /**
     * The keyword goes in the query string even though the request is a POST.
     */
    @POST("/user/search/searchCountByKey")/*联系搜索*/
    Flowable<ResponseEntity<SearchRvEntity>> searchAll(@Query("keyword")String keyword);

    /**
     * The element type UserEntity is fixed by this method. A body asking for another kind of
     * result would fail to convert or yield empty fields.
     */
    @POST("/user/search/all")/*用户搜索*/
    Flowable<ResponseEntity<List<UserEntity>>> searchUsers(@Body RequestBody body);

    @POST("/user/search/all")/*课程搜索*/
    Flowable<ResponseEntity<List<ClassSearchEntity>>> searchClass(@Body RequestBody body);

    @POST("/user/search/all")/*活动搜索*/
    Flowable<ResponseEntity<List<ActiveEntity>>> searchActiveList(@Body RequestBody body);

    @POST("/user/search/all")/*运动搜索*/
    Flowable<ResponseEntity<List<SportRecommendEntity.HotRecommendListBean>>> searchExercises(@Body RequestBody body);
}
