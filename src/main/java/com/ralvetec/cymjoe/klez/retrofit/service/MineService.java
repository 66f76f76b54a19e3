/*
 * Declares the Retrofit endpoints behind the user's own area: points, follows and special care,
 * favorites, exercise logs and statistics, profile and body data, message-centre red dots,
 * comments, courses and regions. Each method maps to one HTTP request. Most payloads arrive
 * wrapped in ResponseEntity; searchKeyWord is the exception and yields SearchUserEntity directly.
 * Several requests are declared twice, once returning Flowable and once Observable, and the twins
 * differ only in that RxJava wrapper. Parameter order also varies between methods, so each call
 * site has to match its own signature.
 */
package com.ralvetec.cymjoe.klez.retrofit.service;

import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousTalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ApplyEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CareDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CareMeEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CityEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CollectionsEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentMessagesEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FourNumberEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HomeSportEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ICareEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.IntegralEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.IntegralHeadEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineExerciseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineExerciseTitleEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineHomeSportEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.NotPassCareDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ObtainUserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.OtherUserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedPointEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RegUserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchUserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportWalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportWeekEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserHealthEntity;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MineService {

    /**
     * The int type is sent unchanged, and no allowed values are defined here. The reply is an
     * Integer payload.
     */
    @GET("/user/user/score/bind")/*积分绑定*/
    Observable<ResponseEntity<Integer>> scoreBind(@Query("type")int type);

    /**
     * Paging arguments come as pageSize then pageNum. walkLog, notPassApply and systemMessageAll
     * take pageNum first, so swapping them silently requests the wrong page.
     */
    @GET("/user/user/subscriber/care/me")/*关注我的*/
    Flowable<ResponseEntity<List<CareMeEntity>>> careMe(@Query("pageSize")int pageSize,@Query("pageNum")int pageNum);

    /**
     * Sends the same request as cancelTeBie below; this form returns Flowable, that one
     * Observable.
     */
    @GET("/user/user/subscriber/cancel/care")/*取消关注,取消特别关注*/
    Flowable<ResponseEntity<String>> careCancelSubscriber(@Query("userId")long userId);

    @GET("/user/user/subscriber/cancel/care")/*取消关注*/
    Observable<ResponseEntity<String>> cancelTeBie(@Query("userId")long userId);

    /**
     * Hits the /other variant of the cancel path rather than the plain one used by the two methods
     * above.
     */
    @GET("/user/user/subscriber/cancel/care/other")/*取消关注,取消特别关注*/
    Observable<ResponseEntity<String>> careCancelSubscriberOther(@Query("userId")long userId);

    @GET("/user/user/score/today/total")/*今日积分*/
    Flowable<ResponseEntity<IntegralHeadEntity>> getIntegralHeadData();

    @GET("/user/user/score/total")/*积分统计列表*/
    Flowable<ResponseEntity<List<IntegralEntity>>> getIntegral();

    /**
     * Here type is a String, while most type filters in this interface are ints.
     */
    @GET("/user/my/favorite/query")/*我的收藏*/
    Flowable<ResponseEntity<List<CollectionsEntity>>> myFavoriteQuery(@Query("pageSize")int pageSize,
                                                                      @Query("pageNum")int pageNum,
                                                                      @Query("type")String type);

    /**
     * Both add variants post the same caller-built body and return a Long payload; addFavorites is
     * the Observable form.
     */
    @POST("/user/my/favorite/add")/*添加收藏*/
    Observable<ResponseEntity<Long>> addFavorites(@Body RequestBody type);

    @POST("/user/my/favorite/add")/*添加收藏*/
    Flowable<ResponseEntity<Long>> addFavorite(@Body RequestBody type);

    /**
     * With varargs ids, Retrofit repeats idList once for each element, so ids 3 and 7 give
     * idList=3&idList=7. Calling with no ids sends no idList at all. delFavorite below is the
     * Flowable twin.
     */
    @POST("/user/my/favorite/del")/*取消收藏*/
    Observable<ResponseEntity<String>> delFavorites(@Query("idList") Long... ids);

    @POST("/user/my/favorite/del")/*取消收藏*/
    Flowable<ResponseEntity<String>> delFavorite(@Query("idList") Long... ids);

    /**
     * Takes an explicit userId and pages with pageNum before pageSize.
     */
    @GET("/user/user/home/walk/log")/*我的运动日志*/
    Flowable<ResponseEntity<List<SportWalkEntity>>> walkLog(@Query("pageNum")int pageNum, @Query("pageSize")int pageSize, @Query("userId")long userId);

    /*特别关注*/
    @GET("/user/user/special/care/apply/detail")/*特别关注申请详情*/
    Flowable<ResponseEntity<CareDetailEntity>> detailApply(@Query("id")long id);

    @HTTP(method = "DELETE", path = "/user/user/special/care/apply/del", hasBody = true)/*特别关注申请删除*/
    Flowable<ResponseEntity<String>> delApply(@QueryMap Map<String, Object> map);

    /**
     * Calls the same path as queryCareApply but parses the list into NotPassCareDetailEntity
     * instead of ApplyEntity, so one reply shape serves two element types.
     */
    @GET("/user/user/special/care/apply/pass/not")/*特别关注未通过列表*/
    Flowable<ResponseEntity<List<NotPassCareDetailEntity>>> notPassApply(@Query("pageNum")int pageNum, @Query("pageSize")int pageSize);

    @GET("/user/user/special/care/apply/pass/not")/*特别关注申请未通过列表*/
    Flowable<ResponseEntity<List<ApplyEntity>>> queryCareApply(@Query("pageNum")int pageNum, @Query("pageSize")int pageSize);

    /**
     * Invite counterpart of queryCareApply, using the same ApplyEntity element type and
     * pageNum-first order.
     */
    @GET("/user/user/special/care/invite/pass/not")/*特别关注邀请未通过列表*/
    Flowable<ResponseEntity<List<ApplyEntity>>> queryInviteNot(@Query("pageNum")int pageNum, @Query("pageSize")int pageSize);

    @POST("/user/user/special/care/apply")/*特别关注申请*/
    Flowable<ResponseEntity<String>> careApply(@Body RequestBody body);

    /**
     * Sends videoSecond and actionId as longs and gets an Integer payload back.
     */
    @GET("/sport/sport/walk/change/video")/*修改运动步数*/
    Flowable<ResponseEntity<Integer>> updateVideoStep(@Query("videoSecond") long videoSecond,@Query("actionId") long actionId);

    /**
     * The chat text travels in the query string, which Retrofit URL-encodes, so the URL grows with
     * the message length. saveHistorys below is the Flowable twin.
     */
    @GET("/user/common/chat/history/save")/*保存聊天内容*/
    Observable<ResponseEntity<String>> saveHistory(@Query("senderId")long senderId, @Query("targetId")long targetId, @Query("chatContent")String chatContent);

    @GET("/user/common/chat/history/save")/*保存聊天内容*/
    Flowable<ResponseEntity<String>> saveHistorys(@Query("senderId")long senderId, @Query("targetId")long targetId, @Query("chatContent")String chatContent);

    /**
     * Identifies the conversation by the same sender and target id pair that saveHistory records.
     */
    @GET("/user/common/chat/history/update")/*删除消息中心会话的小红点*/
    Flowable<ResponseEntity<String>> removePointActive(@Query("senderId")long senderId, @Query("targetId")long targetId);

    /**
     * This call and the next two each post a caller-built body and return a list of RegUserEntity;
     * they differ only in path.
     */
    @POST("/user/userRegInfo/invite/regUser/phone/list")/*邀请列表*/
    Flowable<ResponseEntity<List<RegUserEntity>>> reguserInvite(@Body RequestBody body);

    @POST("/user/userRegInfo/find/regUser/phone/list")/*查找注册用户列表*/
    Flowable<ResponseEntity<List<RegUserEntity>>> reguserFind(@Body RequestBody body);

    @POST("/user/userRegInfo/find/subscriber/phone/list")/*查找关注列表*/
    Flowable<ResponseEntity<List<RegUserEntity>>> reguserSubscriber(@Body RequestBody body);

    /**
     * A Flowable form and an Observable form of the same verify request follow. The only argument
     * is the body, so the pass or reject choice must travel inside it.
     */
    @POST("/user/user/special/care/apply/verify")/*特别关注申请通过或不通过*/
    Flowable<ResponseEntity<String>> verifyCareQpply(@Body RequestBody body);

    @POST("/user/user/special/care/apply/verify")/*特别关注申请通过或不通过*/
    Observable<ResponseEntity<String>> verifyCareQpplyApi(@Body RequestBody body);

    @POST("/user/user/special/care/invite")/*特别关注邀请*/
    Flowable<ResponseEntity<String>> yqApply(@Body RequestBody body);

    @POST("/user/user/special/care/invite/verify")/*特别关注邀请通过或不通过*/
    Flowable<ResponseEntity<String>> verifyCareInvite(@Body RequestBody body);

    /**
     * Sends no user id, unlike obtainUser and obtainUserInfo below, and returns a single
     * FourNumberEntity.
     */
    @GET("/user/user/home/4number")/*我的数值统计*/
    Flowable<ResponseEntity<FourNumberEntity>> mineNumber4();

    @GET("/user/user/subscriber/im/care")/*我关注的人*/
    Flowable<ResponseEntity<List<ICareEntity>>> iCare(@Query("pageSize")int pageSize,@Query("pageNum")int pageNum);

    @GET("/user/user/interactions/obtainUserInteractions")/*用户互动数据*/
    Flowable<ResponseEntity<ObtainUserEntity>> obtainUser(@Query("uid")long uid);

    @GET("/user/user/interactions/obtainUserInfo")/*用户信息*/
    Flowable<ResponseEntity<UserEntity>> obtainUserInfo(@Query("uid")long uid);

    /**
     * Same relative path, without a leading slash, as LoginService.getUserData, but this form
     * returns Observable instead of Flowable.
     */
    @GET("user/userRegInfo/obtainLoginUserInfo")/*用户信息查询登录用户信息*/
    Observable<ResponseEntity<UserEntity>> getUserData(@Query("uid")long uid);

    @GET("/user/userRegInfo/bodydata")/*其他用户展示*/
    Observable<ResponseEntity<OtherUserEntity>> getOtherUserHealth(@Query("userId")long userId);

    @POST("/user/user/health/bmi/update")/*我的身体数据修改*/
    Observable<ResponseEntity<String>> updateBmi(@Body RequestBody body);

    /**
     * getOtherUsersHealth and getUsersHealth share one path. The presence of the userId parameter
     * is the only difference between the two requests.
     */
    @GET("/user/user/health")/*他人健身身体数据*/
    Observable<ResponseEntity<UserHealthEntity>> getOtherUsersHealth(@Query("userId")long userId);

    @GET("/user/user/health")/*我的身体数据*/
    Observable<ResponseEntity<UserHealthEntity>> getUsersHealth();

    /**
     * The type, subId and buttonStatus values all go out as query parameters, and the reply is a
     * String payload.
     */
    @GET("/user/user/subscriber/click")/*特别关注*/
    Observable<ResponseEntity<String>> subscriberClick(@Query("type") int type,@Query("subId") long subId,@Query("buttonStatus") int buttonStatus);

    /**
     * The same update request is declared twice with different payload types: Integer for this
     * Flowable and String for the Observable below. The reply is converted to whichever type the
     * chosen method declares.
     */
    @POST("/user/userRegInfo/update/property")/*属性修改*/
    Flowable<ResponseEntity<Integer>> updateProperty(@Body RequestBody body);

    @POST("/user/userRegInfo/update/property")/*属性修改*/
    Observable<ResponseEntity<String>> updateProperty2(@Body RequestBody body);

    @POST("/user/userRegInfo/avatarbox")/*修改头像*/
    Flowable<ResponseEntity<String>> updateHeadImg(@Body RequestBody body);

    /**
     * No ResponseEntity wrapper here, so SearchUserEntity has to model the whole response body.
     */
    @GET("/user/userRegInfo/search/keyword")/*搜索*/
    Flowable<SearchUserEntity> searchKeyWord(@Query("pageNum")int pageNum, @Query("pageSize")int pageSize, @Query("keyword")String keyword);

    /*运动统计*/
    @GET("/user/user/home/sport/week")/*本周运动数据*/
    Flowable<ResponseEntity<List<SportWeekEntity>>> sportWeek();

    /**
     * Unlike sportWeek, this call takes a userId and returns one MineHomeSportEntity instead of a
     * list.
     */
    @GET("/user/user/home/sport/week/total")/*运动总结数据*/
    Flowable<ResponseEntity<MineHomeSportEntity>> sportWeekTotal(@Query("userId") long userId);

    /*消息中心*/
    @GET("/sport/system/message/first/notread")/*消息是否有小红点*/
    Flowable<ResponseEntity<Integer>> getRedPoint();

    /**
     * updateRedPoint and updateRedPoints are the Flowable and Observable forms of the same
     * request.
     */
    @GET("/sport/system/message/first/update")/*更改消息是否有小红点*/
    Flowable<ResponseEntity<String>> updateRedPoint();

    @GET("/sport/system/message/first/update")/*更改消息是否有小红点*/
    Observable<ResponseEntity<String>> updateRedPoints();

    /**
     * Filters by type and pages with pageNum before pageSize.
     */
    @GET("/sport/system/message/all")/*消息全部展示*/
    Flowable<ResponseEntity<List<MessageDetailEntity>>> systemMessageAll(@Query("type")int type,@Query("pageNum")int pageNum,@Query("pageSize")int pageSize);

    /**
     * messageStatus reads the flag of one message and removeRedPoint clears it. Both identify the
     * message by id and type together.
     */
    @GET("/sport/system/message/message/status")/*消息是否有小红点*/
    Flowable<ResponseEntity<RedEntity>> messageStatus(@Query("id") long id,@Query("type") int type);

    @GET("/sport/system/message/message/update")/*更改消息是否有小红点*/
    Flowable<ResponseEntity<String>> removeRedPoint(@Query("id") long id,@Query("type") int type);

    /**
     * Same path as updateRedMessagePoint below, but this form sends a type and that one sends
     * none.
     */
    @GET("/sport/system/message/second/update")/*更改消息是否有小红点*/
    Flowable<ResponseEntity<String>> updateMessageRedPoint(@Query("type")int type);

    @GET("/sport/system/message/second/update")/*专属关注消息小红点*/
    Observable<ResponseEntity<String>> updateRedMessagePoint();

    @GET("/sport/system/message/sub/update")/*专属关注消息小红点*/
    Flowable<ResponseEntity<String>> clearSpecialConcernRedPoint();

    /**
     * Returns a plain Integer, while the second and third level reads below return RedPointEntity.
     */
    @GET("/sport/system/message/sub/notread")/*二级消息中心消息是否有小红点*/
    Flowable<ResponseEntity<Integer>> getSpecialConcernRedPoint();

    /**
     * Returns RedPointEntity rather than the bare Integer of getRedPoint.
     */
    @GET("/sport/system/message/second/notread")/*二级消息中心消息是否有小红点*/
    Flowable<ResponseEntity<RedPointEntity>> getMessageRedPoint();

    @GET("/sport/system/message/sub/second/notread")/*三级消息中心消息是否有小红点*/
    Flowable<ResponseEntity<RedPointEntity>> secondNotread();

    /**
     * The clearing form of secondNotread; it takes a type, which the read form does not.
     */
    @GET("/sport/system/message/sub/second/update")/*更改三级消息是否有小红点*/
    Flowable<ResponseEntity<String>> secondUpdate(@Query("type")int type);


    /**
     * Pages the comments of the post given by postId, with pageSize before pageNum.
     */
    @GET("/square/sbjpost/comments")
    Flowable<ResponseEntity<List<AnonymousTalkEntity>>> sbjpostComments(@Query("pageSize") int pageSize, @Query("pageNum") int pageNum, @Query("postId") long postId);

    /**
     * A POST with no body and no parameters; the reply is a Boolean payload.
     */
    @POST("/square/sbjpost/judgeHeader")/*判断方式*/
    Observable<ResponseEntity<Boolean>> judgeHeader();

    /*评论*/
    @POST("/user/common/comment/add")/*晒一晒评论*/
    Observable<ResponseEntity<CommentEntity>> addComment(@Body RequestBody body);

    /**
     * Comment queries post a caller-built body, so any paging and ids live in that body rather
     * than the query string.
     */
    @POST("/user/common/comment/queryMsgCommont")/*晒一晒二级评论*/
    Flowable<ResponseEntity<List<CommentMessagesEntity>>> getCommentMessages(@Body RequestBody body);

    /**
     * The list elements are the nested ChildBean type of CommentEntity.
     */
    @POST("/user/common/comment/queryMsgChildComment")/*晒一晒三级评论*/
    Flowable<ResponseEntity<List<CommentEntity.ChildBean>>> getQueryMsgChildComment(@Body RequestBody body);

    /**
     * Passes a cosPath as a query parameter and gets a String payload back.
     */
    @GET("/user/commonAttachFile")/*晒一晒图片压缩*/
    Observable<ResponseEntity<String>> compressFile(@Query("cosPath") String cosPath);

    @GET("/sport/my/training/category")/*课程分类*/
    Flowable<ResponseEntity<List<MineExerciseTitleEntity>>> trainingCategory();

    @GET("/user/common/area/all")/*地区*/
    Flowable<ResponseEntity<List<CityEntity>>> areaAll();

    /**
     * Course filters come in the body, while trainingCategory above sends nothing.
     */
    @POST("/sport/my/training/class/query")/*课程查询*/
    Flowable<ResponseEntity<List<MineExerciseEntity>>> trainingClassCategory(@Body RequestBody body);

    /**
     * Takes no parameters and returns a single HomeSportEntity.
     */
    @GET("/user/user/home/sport")/*首页运动数据*/
    Flowable<ResponseEntity<HomeSportEntity>> homeSport();

}
