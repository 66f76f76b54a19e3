/*
 * Declares the Retrofit endpoints for sign-up, the login variants, login codes, password and phone
 * resets, push tokens and activity photo albums. Every call returns a Flowable wrapping
 * ResponseEntity, whose type argument is the payload: LoginEntity for the sign-up and login calls,
 * UserEntity for the profile, String for most others. Each request is only sent when its Flowable
 * is subscribed.
 */
package com.ralvetec.cymjoe.klez.retrofit.service;

import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginService {

    @GET("/login/login/stringId/regsiter")/*账号注册*/
    Flowable<ResponseEntity<LoginEntity>> register(@Query("password")String password);

    /**
     * Sends the account id and the password as query parameters under the keys stringId and
     * password, not as a body.
     */
    @POST("/login/login/password")/*密码登录*/
    Flowable<ResponseEntity<LoginEntity>> passwordLogin(@Query("stringId")String userName, @Query("password")String userPassword);

    /**
     * Unlike most paths here this one has no leading slash, so Retrofit resolves it against the
     * base URL's path instead of the host root. The two only match when the base URL has no path.
     * The same holds for sendLoginValidcode, wxLogin and getUserData.
     */
    @GET("login/login/phone")/*手机验证码登录*/
    Flowable<ResponseEntity<LoginEntity>> phoneLogin(@Query("phoneNumber")String phoneNumber,@Query("validCode")String validCode);

    @GET("login/login/sendLoginValidCode")/*发送登录验证码*/
    Flowable<ResponseEntity<String>> sendLoginValidcode(@Query("phoneNumber") String phoneNumber);

    /**
     * The body is sent as the caller built it, so its content type and encoding come from that
     * RequestBody.
     */
    @POST("login/login/weixin")/*微信登录*/
    Flowable<ResponseEntity<LoginEntity>> wxLogin(@Body RequestBody body);

    @GET("/user/userRegInfo/update/pushtoken")/*更新推送token*/
    Flowable<ResponseEntity<String>> updateRegisterId(@Query("pushToken")String pushToken);

    @GET("user/userRegInfo/obtainLoginUserInfo")/*用户信息查询登录用户信息*/
    Flowable<ResponseEntity<UserEntity>> getUserData(@Query("uid") long uid);

    @POST("/user/userRegInfo/reset/password")/*重置密码*/
    Flowable<ResponseEntity<String>> sendResetPassword(@Query("phoneNumber")String phoneNumber);

    /**
     * The query key here is phone, while the other phone-number calls in this interface use
     * phoneNumber.
     */
    @POST("/user/userRegInfo/reset/phone")/*重置手机号*/
    Flowable<ResponseEntity<String>> sendResetPhone(@Query("phone")String phone);

    @GET("/user/userRegInfo/check/oldpassword")/*检查旧密码*/
    Flowable<ResponseEntity<String>> checkPwd(@Query("oldPassword")String oldPassword);


    /**
     * The payload is the nested ActivityPhotoAalbumBean of ActiveDetailEntity, a single object
     * rather than a list.
     */
    @GET("/interest/activity/photoalbum/query/all")/*相册查询*/
    Flowable<ResponseEntity<ActiveDetailEntity.ActivityPhotoAalbumBean>> queryPhotoAlbum(@Query("activityId")long id);

    @POST("/interest/activity/photoalbum/add")/*相册添加*/
    Flowable<ResponseEntity<String>> addPhotoAlbum(@Body RequestBody body);

    @POST("/interest/activity/photoalbum/update")/*相册修改*/
    Flowable<ResponseEntity<String>> updatePhotoAlbum(@Body RequestBody body);

    /**
     * Sends the token together with an OS string, and unlike updateRegisterId it is a POST.
     */
    @POST("/user/user/phone_token/update")/*推送消息绑定设备*/
    Flowable<ResponseEntity<String>> updatePhoneToken(@Query("phoneToken") String phoneToken,@Query("phoneOs") String phoneOs);
}
