/*
 * Declares the app's backend HTTP calls as a Retrofit interface. Each method's annotations fix the
 * request method, the path, the query or path values and any body. The method returns an RxJava
 * Flowable or Observable that delivers the reply, almost always converted into a ResponseEntity
 * wrapper around the declared type. The interface holds no state: callers build any RequestBody
 * themselves and subscribe to send the request. Several paths are declared more than once and
 * differ only in reactive type, converted result type or query names, so the method a caller picks
 * decides how the same reply is read.
 */
package com.ralvetec.cymjoe.klez.retrofit.service;

import com.ralvetec.cymjoe.klez.bean.FeedBackEntity;
import com.ralvetec.cymjoe.klez.bean.HelpEntity;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.bean.ThumbEntity;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.VersionEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BloodPressureEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ChooseTypeEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassBaseDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassPartEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.DynamicMineEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseIconEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseLeftEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseTitleEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FindTalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ForwardDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FuCardEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HeadEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineSportEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MorningPulseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MsgTalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PayVipWxEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanClassEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanDateEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanShareEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanTodaySignEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PreviewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PushCardRankEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RankDayEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RecommendPlanEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchRightEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ShareImageEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SignEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportRecommendEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SubscriberRecommendEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicTypeEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserCommonParamsEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserSimpleInfoEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VideoEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VipInfoEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkIndexEntity;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 主页相关网络接口
 */
public interface HomeService {
    /**
     * 分页获取话题列表
     * @param pageNum
     * @param pageSize
     * @param flgAnonymity
     * @param keyword
     * @return
     */
    @GET("/square/subject")
    Flowable<ResponseEntity<List<TopicEntity>>> searchTopic(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,@Query("flgAnonymity") int flgAnonymity,@Query("keyword") String keyword);

    /**
     * 签名接口
     * @return
     */
    @GET("/weixin/cos/app/get-upload-signature")
    Observable<ResponseEntity<List<SignEntity>>> getSignature();

    /**
     * 取消收藏
     * @param id
     * @return
     */
    @GET("/square/subscriber/cancel/{id}")
    Flowable<ResponseEntity<String>> topicCancel(@Path("id") long id);

    /**
     * 通过id获取对应话题
     * @param id
     * @return
     */
    @GET("/square/subject/get/{id}")
    Flowable<ResponseEntity<TopicEntity>> topicDetail(@Path("id") long id);

    /**
     * 获取微信头像和昵称绑定
     * @return
     */
    @POST("/user/userRegInfo/update/WXUnion")
    Flowable<ResponseEntity<UserEntity>> bindWx(@Body RequestBody route);
    /**
     * 微信是否已经绑定了该手机
     * @param route
     * @return
     */
    @POST("/user/userRegInfo/update/exist/WXUnion")
    Flowable<ResponseEntity<String>> existBindWx(@Body RequestBody route);
    /**
     * 取消微信绑定
     * @return
     */
    @GET("/user/userRegInfo/del/WXUnion")
    Flowable<ResponseEntity<String>> delUnionId();
    /**
     * 话题收藏
     * @return
     */
    @GET("/square/subscriber/{id}")
    Flowable<ResponseEntity<Boolean>> topicCollection(@Path("id") long id);

    @POST("/user/userRegInfo/update/exist/phone")
    Flowable<ResponseEntity<String>> bindPhone(@Query("phoneNumber") String tel );
    /**
     * 修改用户绑定手机号
     *
     * @param tel 手机号码
     * @return
     */
    @POST("/user/userRegInfo/update/phone")
    Flowable<ResponseEntity<UserEntity>> updatePhone(@Query("phoneNumber") String tel, @Query("validCode") String validCode);
    /**
     * 选填话题
     *
     * @return
     */
    @GET("/square/subject/{cateId}")
    Flowable<ResponseEntity<List<TopicEntity>>> sbjForCateId(@Path("cateId") long cateId);
    /**
     * 获取匿名朋友圈头像
     *
     * @return
     */
    @GET("/square/sbjpost/headimg-list")
    Flowable<ResponseEntity<List<String>>> getHeadAnonymous();

    @POST("/square/sbjpost/bindingUserImg")
    Flowable<ResponseEntity<String>> bindingUserImg(@Body RequestBody route);

    /**
     * Handles the body the same way as bindingUserImg, but the reply's data is converted into a
     * PreviewEntity instead of a String.
     */
    @POST("/square/sbjpost/preview")
    Flowable<ResponseEntity<PreviewEntity>> preview(@Body RequestBody route);
    /**
     * 删除评论
     */
    @GET("/user/common/comment/del")
    Flowable<ResponseEntity<String>> delComment(@Query("id") long id);

    /**
     * All ids travel as one idList query value on an empty-bodied POST, joined however the caller
     * formats the string. The vararg Long methods further down instead repeat the parameter once
     * per id.
     */
    @POST("/sport/system/message/delete")
    Flowable<ResponseEntity<String>> deleteActiveMessage(@Query("idList") String idList);

    /**
     * Takes no arguments, so the request is just the path. Each subscription to the returned
     * Flowable issues its own request.
     */
    @GET("/user/common/params")
    Flowable<ResponseEntity<List<UserCommonParamsEntity>>> userCommonParams();



    /**
     * 保存视频
     *
     * @param body
     * @return
     */
    @POST("/interest/videoinfo/save")
    Flowable<ResponseEntity<Long>> saveVideo(@Body RequestBody body);
    /**
     * 检测视频
     *
     * @param videoId
     * @return
     */
    @GET("/user/user/subscriber/cancel")
    Flowable<ResponseEntity<String>> checkVideo(@Query("videoId") long videoId);

    /**
     * 删除帖子
     *
     * @return
     */
    @POST("/square/sbjpost/del/{id}")
    Flowable<ResponseEntity<String>> delSbjPost(@Path("id") long id);

    /**
     * 获取匿名朋友圈
     *
     * @return
     */
    @GET("/square/home/post/anonymity")
    Flowable<ResponseEntity<List<AnonymousEntity>>> postAnonymity(@Query("keyword") String keyword,@Query("pageSize") int pageSize, @Query("pageNum") int pageNum,@Query("flgAnonymity") int flgAnonymity,@Query("queryType") String queryType);
    /**
     * 列出所有评语
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/user/common/comment/query")
    Flowable<ResponseEntity<List<CommentEntity>>> queryComment(@Body RequestBody route);
    /**
     * 视频详情
     *
     * @return
     */
    @GET("/interest/videoinfo/detail")
    Flowable<ResponseEntity<VideoEntity>> videoInfoDetail(@Query("videoInfoId") long videoInfoId);

    /**
     * 视频浏览量+1
     *
     * @param videoInfoId
     * @return
     */
    @GET("/interest/videoinfo/add/totalviews")
    Observable<ResponseEntity<String>> addTotalViews(@Query("videoInfoId") long videoInfoId);
    /**
     * 查找某条匿名朋友圈
     *
     * @return
     */
    @GET("/square/sbjpost/anonymity/details/{id}")
    Flowable<ResponseEntity<AnonymousEntity>> getAnonymousEntity(@Path("id") long id);
    /**
     * 查找某条非匿名朋友圈
     *
     * @return
     */
    @GET("/square/sbjpost/details/{id}")
    Flowable<ResponseEntity<CircleNewEntity>> getSbjPost(@Path("id") long id);

    /**
     * position is the only query value; passing null omits it and requests the bare path.
     */
    @GET("/user/user/adinfo/type")
    Flowable<ResponseEntity<List<BannerEntity>>> getBanner(@Query("position") String position);

    /**
     * 添加评论
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/user/common/comment/add")
    Flowable<ResponseEntity<CommentEntity>> addComment(@Body RequestBody route);

    /**
     * 上传心率数据
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sport/statistics/user/day/upload/pulse")
    Flowable<ResponseEntity<Integer>> uploadPulse(@Body RequestBody route);
    @POST("/sport/healthy/morningPulse/my/")
    Flowable<ResponseEntity<List<MorningPulseEntity>>> morningpulseMy(@Body RequestBody route);
    /**
     * Shares the morningPulse prefix with morningpulseMy and converts the reply into the same
     * MorningPulseEntity list; only the trailing every segment differs.
     */
    @POST("/sport/healthy/morningPulse/my/every")
    Flowable<ResponseEntity<List<MorningPulseEntity>>> morningpulseMyEver(@Body RequestBody route);

    /**
     * The static Content-Type header replaces whatever media type the caller's RequestBody
     * carries, so the body must already hold JSON text. The score comes back as a Double inside
     * the wrapper.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/interest/class/part/score")
    Flowable<ResponseEntity<Double>> scoreClass(@Body RequestBody route);

    /**
     * Sends the same request as scoreClass but returns an Observable, for chains built from
     * Observables. Path, headers and body rules are identical.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/interest/class/part/score")
    Observable<ResponseEntity<Double>> scoreClasses(@Body RequestBody route);

    /**
     * JSON-labelled post whose reply data is read only as a String.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/interest/circle/add")
    Flowable<ResponseEntity<String>> addCircle(@Body RequestBody route);

    /**
     * Has no static header, so the caller's RequestBody sets the Content-Type; the reply data is
     * converted to a Boolean.
     */
    @POST("/square/subject/checkExist")
    Flowable<ResponseEntity<Boolean>> checkExist(@Body RequestBody route);

    /**
     * Unlike completeAdd right below, this carries no static JSON header, so the Content-Type
     * comes from the supplied body.
     */
    @POST("/sport/opinion/class/abort/add")
    Flowable<ResponseEntity<String>> abortAdd(@Body RequestBody route);

    /**
     * Same opinion prefix as abortAdd, but the JSON header here overrides the body's own media
     * type.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/sport/opinion/class/complete/add")
    Flowable<ResponseEntity<String>> completeAdd(@Body RequestBody route);


    /**
     *
     * 上传上次步数
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sport/statistics/user/day/upload/total/step")
    Observable<ResponseEntity<String>> uploadTotalStep(@Body RequestBody route);
    /**
     *
     * 上传数据
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT("sport/sport/work")
    Flowable<ResponseEntity<String>> sportWork(@Query("step") int step, @Query("metres") int mentrs, @Query("timeOfSecond") int timeOfSecond, @Query("calorie") int calorie);
    /**
     *
     * 上传数据
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sport/sport/walk/log")
    Flowable<ResponseEntity<Integer>> sportWorkLog(@Body RequestBody route);
    /**
     *
     * 上传数据
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/sport/sport/walk/log/step")
    Flowable<ResponseEntity<String>> sportWorkLogStep(@Body RequestBody route);
    /**
     *
     * 学习日志添加记录
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/interest/class/learn/log/add")
    Flowable<ResponseEntity<String>> addLearnLog(@Body RequestBody route);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("sport/statistics/user/day/pulse/reset")
    Flowable<ResponseEntity<String>> pulseReset();

    /**
     * Returns learn-log entries as ClassPartEntity items, the same element type partMyClass uses
     * for its GET further down.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/interest/class/learn/log/query")
    Flowable<ResponseEntity<List<ClassPartEntity>>> queryLearnLog(@Body RequestBody route);

    /**
     * 列出所有评论
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/user/common/comment/queryClassCommont")
    Flowable<ResponseEntity<List<CommentEntity>>> queryClassCommont(@Body RequestBody route);

    /**
     * Retrofit repeats the ids parameter once per element: ids 3 and 7 give ?ids=3&ids=7. Null
     * elements are skipped, and a call with no ids sends no ids parameter at all.
     */
    @POST("/interest/class/learn/log/del")
    Flowable<ResponseEntity<String>> delLearnLog(@Query("ids") Long... ids);
    /**
     * 获取个人话题
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/interest/circle/my")
    Flowable<DynamicMineEntity> mine_circle(@Body RequestBody route);


    /**
     * Converts the reply into a CircleEntity list, the same element type getCircleDataByActive
     * uses for its own path.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/interest/circle/search")
    Flowable<ResponseEntity<List<CircleEntity>>> getCircleData(@Body RequestBody route);

    /**
     * Same headers and return type as getCircleData; only the searchByActivityId path differs, so
     * any activity filter must be carried in the body.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/interest/circle/searchByActivityId")
    Flowable<ResponseEntity<List<CircleEntity>>> getCircleDataByActive(@Body RequestBody route);

    /**
     * The JSON body selects which classes come back. Each item is a ClassDataEntity, the element
     * type searchClass also uses.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/interest/class")
    Flowable<ResponseEntity<List<ClassDataEntity>>> classList(@Body RequestBody route);

    /**
     * categoryQuery and classCategory read from different paths, but both convert the reply into
     * an ExerciseTitleEntity list.
     */
    @GET("/interest/circle/category/query")
    Flowable<ResponseEntity<List<ExerciseTitleEntity>>> categoryQuery();

    /**
     * Class categories, converted the same way as categoryQuery's circle categories.
     */
    @GET("/interest/class/category")
    Flowable<ResponseEntity<List<ExerciseTitleEntity>>> classCategory();

    /**
     * Publish-time circle categories come back as ChooseTypeEntity items, not the
     * ExerciseTitleEntity items of categoryQuery.
     */
    @GET("/interest/circle/category/publish")
    Flowable<ResponseEntity<List<ChooseTypeEntity>>> categoryPublish();

    /**
     * Activity categories are converted into ExerciseIconEntity items, the element type
     * categorySecond also returns.
     */
    @GET("/interest/activity/category/publish")
    Flowable<ResponseEntity<List<ExerciseIconEntity>>> activityPublish();
    /**
     *
     * 发布活动
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/interest/activity/add")
    Flowable<ResponseEntity<String>> addActive(@Body RequestBody route);
    /**
     *
     * 修改活动
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/interest/activity/update")
    Flowable<ResponseEntity<String>> activityPut(@Body RequestBody route);
    /**
     *
     * 活动报名
     *
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/interest/activity/apply/add")
    Flowable<ResponseEntity<String>> applyActive(@Body RequestBody route);

    /**
     * Query values are appended in parameter order, so a call with 10, 1 and 42 yields
     * ?pageSize=10&pageNum=1&userId=42. Primitive values are always sent, even when zero.
     */
    @GET("/interest/videoinfo/list/user")
    Flowable<ResponseEntity<List<VideoEntity>>> getVideoForMine(@Query("pageSize") int pageSize, @Query("pageNum") int pageNum, @Query("userId") long userId);
    /**
     * 查找自己发送的朋友圈
     *
     * @return
     */
    @GET("/square/sbjpost/post-list/my")
    Flowable<ResponseEntity<List<CircleNewEntity>>> getTieForMine(@Query("pageSize") int pageSize, @Query("pageNum") int pageNum, @Query("userId") long userId);

    /**
     * Shares the post-list path with sbjList near the end. This variant sends its Java id as
     * planId, where sbjList sends subjectId and queryType.
     */
    @GET("/square/sbjpost/post-list")
    Flowable<ResponseEntity<List<CircleNewEntity>>> sbjPostList(@Query("planId") long id, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

    /**
     * 查询本周已签到记录
     *
     * @return
     */
    @GET("/user/usersign/list")
    Flowable<ResponseEntity<List<SignWeekEntity>>> userSignList();


    /**
     * Same GET as sign below, but the wrapper's data is converted to an Integer and delivered
     * through an Observable. Which method is called decides how the reply is read.
     */
    @GET("/user/usersign/signed")
    Observable<ResponseEntity<Integer>> signs();

    /**
     * shareImg and shareImgs issue the identical request; only the reactive type returned differs.
     */
    @GET("/sport/common/shareimg")
    Flowable<ResponseEntity<List<ShareImageEntity>>> shareImg();

    /**
     * Observable twin of shareImg, for callers composing with other Observables.
     */
    @GET("/sport/common/shareimg")
    Observable<ResponseEntity<List<ShareImageEntity>>> shareImgs();
    /**
     * 签到
     *
     * @return
     */
    @GET("/user/usersign/signed")
    Flowable<ResponseEntity<String>> sign();

    /**
     * Takes no arguments and reads an Integer. addLottery below sends a score to a separate
     * add/lottery path.
     */
    @GET("/user/usersign/lottery")
    Flowable<ResponseEntity<Integer>> lottery();
    /**
     * 积分抽奖,签到抽奖
     *
     * @return
     */
    @GET("/user/usersign/add/lottery")
    Observable<ResponseEntity<String>> addLottery(@Query("score") int score);
    /**
     * 祈福卡片
     *
     * @return
     */
    @GET("/user/usersign/blessing")
    Flowable<ResponseEntity<FuCardEntity>> blessing();

    /**
     * GET form of the day ranking keyed by userId. getWalkRankingByAddress posts a body to the
     * same path and converts the same RankDayEntity.
     */
    @GET("/sport/sport/walk/rank/day")
    Flowable<ResponseEntity<RankDayEntity>> rankDay(@Query("userId") long userId);

    /**
     * The searchByType path is declared seven times in a row. Each passes the caller's body
     * through unchanged and differs only in the element type the reply list is converted into, so
     * the caller must choose the method whose type matches what it searched for.
     */
    @POST("/user/search/searchByType")
    Flowable<ResponseEntity<List<SearchRightEntity>>> searchDetail(@Body RequestBody route);

    /**
     * Reads search results as ClassDataEntity items, matching classList's element type.
     */
    @POST("/user/search/searchByType")
    Flowable<ResponseEntity<List<ClassDataEntity>>> searchClass(@Body RequestBody route);


    /**
     * Reads search results as TopicEntity items, the same type searchTopic and sbjAnonymity
     * return.
     */
    @POST("/user/search/searchByType")
    Flowable<ResponseEntity<List<TopicEntity>>> searchTopics(@Body RequestBody route);

    /**
     * Reads search results as UserEntity items, as the subscriber list calls do.
     */
    @POST("/user/search/searchByType")
    Flowable<ResponseEntity<List<UserEntity>>> searchUsers(@Body RequestBody route);

    /**
     * Reads search results as CircleNewEntity posts.
     */
    @POST("/user/search/searchByType")
    Flowable<ResponseEntity<List<CircleNewEntity>>> searchCircle(@Body RequestBody route);


    /**
     * Reads search results into the nested SportClaszListBean type of ExerciseBottomEntity rather
     * than a top-level entity.
     */
    @POST("/user/search/searchByType")
    Flowable<ResponseEntity<List<ExerciseBottomEntity.SportClaszListBean>>> searchSport(@Body RequestBody route);

    /**
     * Reads search results as ActiveEntity items, matching the activity list calls.
     */
    @POST("/user/search/searchByType")
    Flowable<ResponseEntity<List<ActiveEntity>>> searchActive(@Body RequestBody route);

    /**
     * Has no leading slash, so Retrofit resolves this path against the base URL's own path.
     * Slash-prefixed paths replace that path from the host root, so the two forms only coincide
     * when the base URL has no path.
     */
    @GET("sport/training/category/first")
    Flowable<ResponseEntity<List<ExerciseLeftEntity>>> categoryFirst();

    /**
     * Slash-rooted path that, like categoryFirst, returns ExerciseLeftEntity items.
     */
    @GET("/sport/training/category/firstAndSub")
    Flowable<ResponseEntity<List<ExerciseLeftEntity>>> categoryFirsts();

    /**
     * Relative path, like categoryFirst. categorySeconds further down takes the same
     * firstLevelCategoryId on a rooted path and converts ExerciseLeftEntity rather than
     * ExerciseIconEntity.
     */
    @GET("sport/training/category/second")
    Flowable<ResponseEntity<List<ExerciseIconEntity>>> categorySecond(@Query("firstLevelCategoryId") long firstLevelCategoryId);


    /**
     * The JSON header overrides the body's media type; the reply data is read as a String.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/user/user/complain/save/complain")
    Flowable<ResponseEntity<String>> postData(@Body RequestBody route);

    /**
     * POST that carries only the complainTargetType query value, so the body is empty. The int is
     * always sent, including 0.
     */
    @POST("/user/user/complain/type/list")
    Flowable<ResponseEntity<List<FeedBackEntity>>> feedList(@Query("complainTargetType") int complainTargetType);

    /**
     * Third level of the training categories on a relative path, keyed by secondLevelCategoryId.
     */
    @GET("sport/training/category/third")
    Flowable<ResponseEntity<List<ExerciseBottomEntity>>> categoryThird(@Query("secondLevelCategoryId") long secondLevelCategoryId);

    /**
     * Rooted counterpart of categorySecond with the same query name but a different converted
     * element type.
     */
    @GET("/sport/training/category/second")
    Flowable<ResponseEntity<List<ExerciseLeftEntity>>> categorySeconds(@Query("firstLevelCategoryId") long firstLevelCategoryId);

    /**
     * Sends paging only, pageSize first and then pageNum; no userId, unlike getVideoForMine.
     */
    @GET("/interest/videoinfo/list")
    Flowable<ResponseEntity<List<VideoEntity>>> videoInfoList(@Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

    /**
     * 获取匿名话题
     *
     * @param keyword
     * @param pageNum
     * @param pageSize
     * @param flgAnonymity
     * @param queryType
     * @return
     */
    @GET("/square/home/subject/anonymity")
    Flowable<ResponseEntity<List<TopicEntity>>> sbjAnonymity(@Query("keyword") String keyword,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Query("flgAnonymity") int flgAnonymity,@Query("queryType") String queryType);

    /**
     * The id fills the {id} segment as its decimal text, so 15 gives /square/subject/anonymity/15.
     */
    @GET("/square/subject/anonymity/{id}")
    Flowable<ResponseEntity<TopicEntity>> subjectAnonymity(@Path("id") long id);

    /**
     * Parameter order is pageSize, pageNum, subjectId, queryType; a null queryType is left out of
     * the URL.
     */
    @GET("/square/sbjpost/anonymity/post-list")
    Flowable<ResponseEntity<List<AnonymousEntity>>> subjectAnonymityPostList(@Query("pageSize") int pageSize,  @Query("pageNum") int pageNum,@Query("subjectId") long subjectId,@Query("queryType") String queryType);


    /**
     * sbjRecommend and homeSquare both GET /square/home/subject. This one also sends keyword,
     * dropped when null, and converts FindTalkEntity items, while homeSquare converts
     * CircleNewEntity items.
     */
    @GET("/square/home/subject")
    Flowable<ResponseEntity<List<FindTalkEntity>>> sbjRecommend(@Query("keyword") String keyword,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Query("flgAnonymity") int flgAnonymity,@Query("queryType") String queryType);

    /**
     * Arguments arrive as queryType, pageSize, pageNum, flgAnonymity, an order unlike
     * sbjRecommend's, so positional callers must follow this signature.
     */
    @GET("/square/home/subject")
    Flowable<ResponseEntity<List<CircleNewEntity>>> homeSquare(@Query("queryType") String queryType,@Query("pageSize") int pageSize,@Query("pageNum") int pageNum,@Query("flgAnonymity") int flgAnonymity);
    /**
     * 热门推荐
     *
     * @param queryType
     * @param pageSize
     * @param pageNum
     * @param flgAnonymity
     * @return
     */
    @GET("/square/home/post")
    Flowable<ResponseEntity<List<CircleNewEntity>>> hotRecommendHome(@Query("queryType") String queryType,@Query("pageSize") int pageSize,@Query("pageNum") int pageNum,@Query("flgAnonymity") int flgAnonymity);

    /**
     * Same paging parameters as sbjCategorys but on the all path; both return TopicTypeEntity
     * lists.
     */
    @GET("/square/sbj-categorys/all")
    Flowable<ResponseEntity<List<TopicTypeEntity>>> sbjCategorysAll(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);
    /**
     * 获取二级话题分类

     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("/square/sbj-categorys")
    Flowable<ResponseEntity<List<TopicTypeEntity>>> sbjCategorys(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);
    /**
     * 话题浏览量+1
     * @param subjectId
     * @return
     */
    @POST("/square/subject/view")
    Flowable<ResponseEntity<String>> subjectView(@Query("subjectId") long subjectId);


    /**
     * 添加话题
     * @param templateId
     * @return
     */
    @POST("/square/sbjpost")
    Flowable<ResponseEntity<Integer>> releaseTopic(@Query("templateId") long templateId);

    /**
     * getClassIntro and getClassList put the same id into different paths and read a single
     * ClassDetailEntity versus a ClassListEntity list.
     */
    @GET("/interest/class/part/intro/{id}")
    Flowable<ResponseEntity<ClassDetailEntity>> getClassIntro(@Path("id") long  id);

    /**
     * Directory of a class, keyed by the same path id as getClassIntro.
     */
    @GET("/interest/class/part/dir/{id}")
    Flowable<ResponseEntity<List<ClassListEntity>>> getClassList(@Path("id") long  id);

    /**
     * The Java parameter id is sent under the query name classPartId.
     */
    @GET("/interest/class/part/unlock")
    Flowable<ResponseEntity<String>> unLock(@Query("classPartId") long  id);


    /**
     * GET with the part id in the path that reads a String. scoreClass POSTs a JSON body to the
     * path without the id and reads a Double.
     */
    @GET("/interest/class/part/score/{id}")
    Flowable<ResponseEntity<String>> classPartScore(@Path("id") long id);

    /**
     * devType is a primitive int, so it is always sent; the reply is converted into a
     * VersionEntity.
     */
    @GET("/user/userRegInfo/get/version")
    Flowable<ResponseEntity<VersionEntity>> getVersion(@Query("devType") int devType);
    /**
     * 课程中心- 推荐课程
     *
     * @return
     */
    @GET("/user/user/home/hot/class")
    Flowable<ResponseEntity<List<ClassListEntity>>> getRecommendClass();




    /**
     * A null onlineActivityQuery drops that parameter, while both paging ints are always sent.
     */
    @GET("/interest/activity/query/line/on")
    Flowable<ResponseEntity<List<ActiveEntity>>> activityOn(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Query("onlineActivityQuery") String onlineActivityQuery);


    /**
     * Sends seven parameters, all present except a null offlineActivityQuery. The doubles go
     * through toString, so 39.9 is sent as 39.9, and adcode as its decimal long.
     */
    @GET("/interest/activity/query/line/off")
    Flowable<ResponseEntity<List<ActiveEntity>>> activityOff(@Query("userId") long userId,@Query("pageNum") int pageNum,
                                                         @Query("pageSize") int pageSize,@Query("offlineActivityQuery") String offlineActivityQuery, @Query("adcode") long adcode,
                                                         @Query("lat") double lat,  @Query("lon") double lon);

    /**
     * Same offline filters as activityOff plus the leading type and trailing asSignUp ints, all
     * sent on every call.
     */
    @GET("/interest/activity/query/line/all")
    Flowable<ResponseEntity<List<ActiveEntity>>> activityAll(  @Query("type") int type,@Query("userId") long userId,@Query("pageNum") int pageNum,
                                                               @Query("pageSize") int pageSize,@Query("offlineActivityQuery") String offlineActivityQuery, @Query("adcode") long adcode,
                                                               @Query("lat") double lat,  @Query("lon") double lon, @Query("asSignUp") int asSignUp);

    /**
     * keyword and type are Strings that are omitted when null; pageNum, pageSize and userId are
     * always sent.
     */
    @GET("/interest/articles")
    Flowable<ResponseEntity<List<ArticlesEntity>>> articles(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Query("userId") long userId,@Query("keyword") String keyword,@Query("type") String type);



    /**
     * Reads one ClassBaseDetailEntity by id from the path.
     */
    @GET("/interest/class/base/{id}")
    Flowable<ResponseEntity<ClassBaseDetailEntity>> classBaseDetail(@Path("id") long id);

    /**
     * Reads one CircleEntity by id from the interest circle path.
     */
    @GET("/interest/circle/{id}")
    Flowable<ResponseEntity<CircleEntity>> classCircle(@Path("id") long id);

    /**
     * bloodPressure and bloodAll both post a caller body and read BloodPressureEntity lists,
     * differing only in the type versus all path.
     */
    @POST("/user/bloodpressure/type")
    Flowable<ResponseEntity<List<BloodPressureEntity>>> bloodPressure(@Body RequestBody route);

    /**
     * Same body handling and element type as bloodPressure.
     */
    @POST("/user/bloodpressure/all")
    Flowable<ResponseEntity<List<BloodPressureEntity>>> bloodAll(@Body RequestBody route);


    /**
     * The Java id is sent as planId, followed by pageSize and pageNum.
     */
    @GET("/sport/plan/sign/rank")
    Flowable<ResponseEntity<List<PushCardRankEntity>>> getPushCardRank(@Query("planId") long id,@Query("pageSize") int pageSize,@Query("pageNum") int pageNum);


    /**
     * 停止报名
     *
     * @return
     */
    @GET("/interest/activity/stopSign")
    Flowable<ResponseEntity<String>> activeStop(@Query("activityId") long activityId);

    /**
     * The caller's body supplies its own Content-Type; the reply is converted into a
     * PayVipWxEntity.
     */
    @POST("/pay/vip/app-pay")
    Flowable<ResponseEntity<PayVipWxEntity>> payVipWxAppPay(@Body RequestBody route);

    /**
     * Like deleteActiveMessage, all ids travel as one idList string on an empty-bodied POST.
     */
    @POST("/user/common/chat/history/delete")
    Flowable<ResponseEntity<String>> delPrivateLetter(@Query("idList") String idList);

    /**
     * Four query values on an empty-bodied POST; voice is a String and is omitted when null, while
     * the numbers are always sent.
     */
    @POST("/sport/system/message/save/voice")
    Flowable<ResponseEntity<String>> saveVoice(@Query("id") long id, @Query("voice") String voice, @Query("type") int type, @Query("voiceSize") long voiceSize);

    /**
     * Takes no arguments; the reply is converted into a VipInfoEntity.
     */
    @GET("/pay/product/vipinfo")
    Flowable<ResponseEntity<VipInfoEntity>> getVipInfo();

    /**
     * chat is sent as a query value on a GET, so Retrofit percent-encodes it into the URL. A null
     * chat omits the parameter.
     */
    @GET("/interest/activity/all/chat")
    Flowable<ResponseEntity<String>> sendOneKey(@Query("chat") String chat,@Query("activityId") long activityId);


    /**
     * 微信支付宝支付的状态
     *
     * @return
     */
    @GET("/pay/order/status/{id}")
    Flowable<ResponseEntity<String>> payOrderStatus(@Path("id") long id);

    /**
     * 接收私信
     *
     * @return
     */
    @GET("/user/common/chat/history/detail")
    Flowable<ResponseEntity<List<MsgTalkEntity>>> getMessageDetail(@Query("senderId") long senderId, @Query("targetId") long targetId, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

    /**
     * Both readings go as integer query values, so 120 and 80 give
     * ?systolicPressure=120&diastolicPressure=80, sent with an empty POST body.
     */
    @POST("/user/bloodpressure/save")
    Flowable<ResponseEntity<String>> bloodSave(@Query("systolicPressure") int systolicPressure,@Query("diastolicPressure") int diastolicPressure);

    /**
     * Posts the caller's body as is; the reply data is read as a String.
     */
    @POST("/square/sbjpost/anonymity")
    Flowable<ResponseEntity<String>> releaseAnonymity(@Body RequestBody route);

    @POST("/user/userRegInfo/update/password")
    Flowable<ResponseEntity<String>> updatePassword(@Query("oldPassword") String oldPassword,@Query("password") String password);

    /**
     * The id is a boxed Long, so passing null sends the GET with no id parameter. The reply's data
     * is left as an untyped Object.
     */
    @GET("/interest/circle/del")
    Flowable<ResponseEntity<Object>> delCircle(@Query("id") Long id);

    /**
     * All ids travel as one string value, unlike delMyTraining below, which repeats ids per
     * element.
     */
    @POST("/interest/videoinfo/del-list")
    Flowable<ResponseEntity<String>> delVideo(@Query("ids") String ids);

    /**
     * The JSON header overrides the body's media type; the reply holds MineSportEntity items.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/sport/my/training")
    Flowable<ResponseEntity<List<MineSportEntity>>> myTraining(@Body RequestBody route);

    /**
     * Each Long becomes its own ids parameter, null elements are skipped, and an empty call sends
     * none.
     */
    @POST("/sport/my/training/del")
    Flowable<ResponseEntity<String>> delMyTraining(@Query("ids") Long... ids);


    /**
     * The Java id is sent under the query name claszId on an empty-bodied POST.
     */
    @POST("/sport/my/training/add")
    Flowable<ResponseEntity<String>> addTraining(@Query("claszId") long id);


    /**
     * Paging order here is pageNum then pageSize; the reply holds ClassPartEntity items.
     */
    @GET("/user/my/class/part")
    Flowable<ResponseEntity<List<ClassPartEntity>>> partMyClass(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    /**
     * The target user goes as userId on a GET; subscriberAdd sends the same parameter to the add
     * path.
     */
    @GET("/user/user/subscriber/cancel")
    Flowable<ResponseEntity<String>> subscriberCancel(@Query("userId") long userId);

    /**
     * Posts the caller's body and reads SubscriberRecommendEntity items, the same type
     * subscriberRecommend returns.
     */
    @POST("/user/user/subscriber/nearby")
    Flowable<ResponseEntity<List<SubscriberRecommendEntity>>> subscriberNearBy(@Body RequestBody route);

    /**
     * Paging only, pageNum then pageSize.
     */
    @GET("/user/user/subscriber/recommend")
    Flowable<ResponseEntity<List<SubscriberRecommendEntity>>> subscriberRecommend(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * A null keyword drops that filter; pageNum, pageSize and userId are always sent.
     */
    @GET("/user/user/subscriber/fans")
    Flowable<ResponseEntity<List<UserEntity>>> subscriberFans(@Query("keyword") String keyword,@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("userId") long userId);

    /**
     * The JSON header overrides the caller body's media type.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/user/userRegInfo/uploadCurrentLocation")
    Flowable<ResponseEntity<String>> updateLatlng(@Body RequestBody route);


    /**
     * The plan id is sent as planId; the reply is a String.
     */
    @GET("/sport/sport/plan/end")
    Flowable<ResponseEntity<String>> endPlan(@Query("planId") long planId);

    /**
     * Takes no arguments and returns an Observable that delivers one PlanClassEntity.
     */
    @GET("/sport/sport/planitem/walk/class")
    Observable<ResponseEntity<PlanClassEntity>> getPlanClass();

    @GET("/interest/activity/photoalbum/check/password")
    Flowable<ResponseEntity<String>> password(@Query("password") String password,@Query("activityId") int activityId);


    /**
     * The Java name sportClassIds is sent as a single ids value, however the caller joined it.
     */
    @GET("/sport/sport/plan/class/list")
    Observable<ResponseEntity<List<SportClaszEntity>>> getPlanClassList(@Query("ids") String sportClassIds);

    /**
     * Same parameter list as subscriberFans on the plain subscriber path.
     */
    @GET("/user/user/subscriber")
    Flowable<ResponseEntity<List<UserEntity>>> subscriberUser(@Query("keyword") String keyword,@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("userId") long userId);

    /**
     * subscriberUserCu and subscriberUserIn send only paging and read UserEntity lists from
     * sibling paths.
     */
    @GET("/user/user/subscriber/cu")
    Flowable<ResponseEntity<List<UserEntity>>> subscriberUserCu(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Same shape as subscriberUserCu, on the in path.
     */
    @GET("/user/user/subscriber/in")
    Flowable<ResponseEntity<List<UserEntity>>> subscriberUserIn(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Takes no arguments and reads a WalkEntity list.
     */
    @GET("/sport/training/allwalk")
    Flowable<ResponseEntity<List<WalkEntity>>> getWalkEntity();

    /**
     * commentId and transmitId are boxed Integers, so passing null leaves either out, while postId
     * is always sent.
     */
    @GET("/square/sbjpost/transmit/info")
    Flowable<ResponseEntity<ForwardDetailEntity>> forwardDetail(@Query("postId") long postId, @Query("commentId") Integer commentId, @Query("transmitId") Integer transmitId);


    /**
     * activityType is always sent along with the paging values.
     */
    @GET("/user/my/activity")
    Flowable<ResponseEntity<List<ActiveEntity>>> myActivity(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("activityType") int activityType);

    /**
     * 获取某条活动
     * @param id
     * @return
     */
    @GET("/interest/activity/{id}")
    Flowable<ResponseEntity<ActiveDetailEntity>> getActivieyDetail(@Path("id") long id);
    /**
     *取消个人活动
     *
     * @param id
     * @return
     */
    @GET("/interest/activity/cancel/my")
    Flowable<ResponseEntity<String>> cancelMyActivity(@Query("activityId") long id);


    /**
     * 头像框列表
     *
     * @return
     */
    @GET("/user/userRegInfo/avatarbox-list")
    Flowable<ResponseEntity<List<HeadEntity>>> avatarBoxList();


    /**
     * 批量删除我的活动
     *
     * @param ids
     * @return
     */
    @POST("/interest/activity/del/my")
    Flowable<ResponseEntity<String>> delMyActive(@Query("ids") Long ... ids);

    /**
     * A null name drops that filter; the paging values and activityId are always sent.
     */
    @GET("/interest/activity/apply")
    Flowable<ResponseEntity<List<UserSimpleInfoEntity>>> applyList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("activityId") long activityId, @Query("name") String name);
    /**
     * 同意、拒绝我的批准
     *
     * @param ids
     * @return
     */
    @GET("/interest/activity/apply/agree")
    Flowable<ResponseEntity<String>> applyAgree(@Query("applyId") Long ... ids);
    /**
     * 批量删除我的活动申请
     *
     * @param ids
     * @return
     */
    @POST("/interest/activity/apply/del")
    Flowable<ResponseEntity<String>> delAgree(@Query("ids") Long... ids);

    /**
     * Takes the same parameter list as applyList but reads from the member query path.
     */
    @GET("/interest/activity/member/query")
    Flowable<ResponseEntity<List<UserSimpleInfoEntity>>> memberQuery(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("activityId") long activityId, @Query("name") String name);
    /**
     * 取消活动
     *
     * @param activityId
     * @return
     */
    @GET("/interest/activity/cancel")
    Flowable<ResponseEntity<String>> cancelActivity(@Query("activityId") long activityId);

    /**
     * The last argument is sent under the query name userId. A null keyword drops that
     * parameter.
     */
    @GET("/user/helps/all")
    Flowable<ResponseEntity<List<HelpEntity>>> getHelpAll(@Query("keyword") String keyword, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum, @Query("userId") long userId);

    /**
     * Each id becomes a separate ids parameter on an empty-bodied POST; with no ids, none is sent.
     */
    @POST("/interest/activity/member/del")
    Flowable<ResponseEntity<String>> memberDel(@Query("ids") Long... ids);


    /**
     * 获取消息列表
     *
     * @param pageNum
     * @param pageSize
     * @return
     */
    @GET("/user/common/chat/history/list")
    Flowable<ResponseEntity<List<MessageEntity>>> getMessage(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Mirrors subscriberCancel with the same userId query, on the add path.
     */
    @GET("/user/user/subscriber/add")
    Flowable<ResponseEntity<String>> subscriberAdd(@Query("userId") long userId);


    /**
     * Returns an Observable carrying a PlanDetailEntity for the given planId.
     */
    @GET("/sport/sport/plan/detail-h5")
    Observable<ResponseEntity<PlanDetailEntity>> planDetail(@Query("planId") long planId);

    /**
     * The planId query is always sent; the reply is converted into a PlanShareEntity.
     */
    @GET("/sport/sport/plan/share")
    Flowable<ResponseEntity<PlanShareEntity>> planShare(@Query("planId") long planId);

    /**
     * Reads the plan's dates as a single PlanDateEntity.
     */
    @GET("/sport/sport/plan/dates")
    Flowable<ResponseEntity<PlanDateEntity>> getPlanDates(@Query("planId") long planId);

    /**
     * 查询今日和本周签到状态
     *
     * @return
     */
    @GET("/sport/sport/plan/today/signed")
    Flowable<ResponseEntity<PlanTodaySignEntity>> planTodaySigned(@Query("planId") long planId);


    /**
     * Observable form; the planId query is always sent.
     */
    @GET("/sport/sport/plan/join")
    Observable<ResponseEntity<String>> joinPlan(@Query("planId") long planId);


    /**
     * 开始训练
     *
     * @return
     */
    @GET("/sport/sport/plan/start")
    Flowable<ResponseEntity<String>> startPlan(@Query("planId") long planId);


    /**
     * Same planId-only GET as startPlan, on the restart path.
     */
    @GET("/sport/sport/plan/restart")
    Flowable<ResponseEntity<String>> restartPlan(@Query("planId") long planId);

    /**
     * Takes no arguments and reads one RecommendPlanEntity.
     */
    @GET("/sport/sport/plan/list")
    Flowable<ResponseEntity<RecommendPlanEntity>> planList();

    /**
     * Returns an Observable; the planId query is always sent.
     */
    @GET("/sport/sport/plan/remove")
    Observable<ResponseEntity<String>> removePlan(@Query("planId") long planId);




    /**
     * planVideoId and planVideoItemId post to the same finish path. This one names the plan by
     * planId, the other by planItemId, and both send sportClassId and timeOfSecond as query values
     * on an empty body.
     */
    @POST("/sport/sport/planitem/finish")
    Observable<ResponseEntity<String>> planVideoId(@Query("sportClassId") long sportClassId, @Query("planId") long planId, @Query("timeOfSecond") long timeOfSecond);

    /**
     * Same path and body as planVideoId, but sends planItemId instead of planId.
     */
    @POST("/sport/sport/planitem/finish")
    Observable<ResponseEntity<String>> planVideoItemId(@Query("sportClassId") long sportClassId, @Query("planItemId") long planItemId, @Query("timeOfSecond") long timeOfSecond);
    /**
     * 推荐训练计划
     *
     * @return
     */
    @GET("sport/sport/recommend")
    Flowable<ResponseEntity<SportRecommendEntity>> getSportRecommend();

    @POST("/sport/sport/walk/index")
    Flowable<ResponseEntity<WalkIndexEntity>> walkIndex();
    /**
     * Observable twin of walkIndex with an identical request.
     */
    @POST("/sport/sport/walk/index")
    Observable<ResponseEntity<WalkIndexEntity>> walkIndexs();

    /**
     * The id fills the path segment as decimal text.
     */
    @GET("/sport/sport/clasz/{id}")
    Flowable<ResponseEntity<SportClaszEntity>> getSportClasz(@Path("id") long id);

    /**
     * POST form of the day ranking: the filter travels in the body, unlike rankDay's userId query,
     * and the reply type is the same.
     */
    @POST("/sport/sport/walk/rank/day")
    Flowable<ResponseEntity<RankDayEntity>> getWalkRankingByAddress(@Body RequestBody route);

    /**
     * 点亮和取消点亮
     *
     * @return
     */
    @POST("/user/thumbsUp/add")
    Observable<ResponseEntity<String>> thumbsUpAdds(@Body RequestBody route);
    /**
     * 点亮和取消点亮
     *
     * @return
     */
    @POST("/user/thumbsUp/cancel")
    Observable<ResponseEntity<String>> thumbsUpCancels(@Body RequestBody route);
    /**
     * 点亮和取消点亮
     *
     * @return
     */
    @POST("/user/thumbsUp/add")
    Flowable<ResponseEntity<String>> thumbsUpAdd(@Body RequestBody route);
    /**
     * 点亮和取消点亮
     *
     * @return
     */
    @POST("/user/thumbsUp/cancel")
    Flowable<ResponseEntity<String>> thumbsUpCancel(@Body RequestBody route);

    /**
     * Posts the caller's body and reads a ThumbEntity. thumbUpSbjpostComment does the same on the
     * comment path.
     */
    @POST("/square/sbjpost/thumpUp")
    Flowable<ResponseEntity<ThumbEntity>> thumbUpSbjpost(@Body RequestBody route);

    /**
     * Same body and result type as thumbUpSbjpost, for a post's comments.
     */
    @POST("/square/sbjpost/comment/thumpUp")
    Flowable<ResponseEntity<ThumbEntity>> thumbUpSbjpostComment(@Body RequestBody route);
    /**
     * 删除匿名朋友圈
     *
     * @return
     */
    @POST("/square/sbjpost/del/{id}")
    Flowable<ResponseEntity<String>> delAnonymous(@Path("id") long id);

    /**
     * Arguments go as pageNum, pageSize, subjectId, queryType, and a null queryType is omitted.
     * sbjPostList uses the same path with planId instead.
     */
    @GET("/square/sbjpost/post-list")
    Flowable<ResponseEntity<List<CircleNewEntity>>> sbjList(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Query("subjectId") long subjectId,@Query("queryType") String queryType);

    /**
     * Posts the caller's body to the transmit path; the reply data is a String.
     */
    @POST("/square/sbjpost/transmit")
    Flowable<ResponseEntity<String>> forward(@Body RequestBody route);
}
