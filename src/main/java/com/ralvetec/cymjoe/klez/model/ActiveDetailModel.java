/*
 * Supplies the data calls behind the activity-detail screen. Each method turns its arguments into
 * a request on the HomeApi or MineApi service and returns the resulting Flowable without
 * subscribing, leaving threading and subscription to the caller. Calls with several fields fill a
 * request bean, serialise it with GsonUtils and wrap the JSON in an application/json UTF-8
 * RequestBody. These are comment paging, circle paging, favourites, replies, likes and sign-up.
 * Simpler calls pass ids or strings straight through, and the class keeps no state, so calls can
 * come in any order.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ActiveDetailContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddTalkBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddTalkNoReplyBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ApplyActiveBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.CircleActiveBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.DynamicDetailBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ThumbsUpBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FavoriteBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserSimpleInfoEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ActiveDetailModel implements ActiveDetailContract.Model {
    /**
     * This and the other single-id calls, such as stop, cancel and subscribe, hand the id straight
     * to the service with no local checks.
     */
    @Override
    public Flowable<ResponseEntity<String>> delComment(long id) {
        return HomeApi.getInstance().getService().delComment(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> password(String password, int id) {
        return HomeApi.getInstance().getService().password(password, id);
    }

    @Override
    public Flowable<ResponseEntity<String>> stopSign(long id) {
        return HomeApi.getInstance().getService().activeStop(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> cancelActivity(long id) {
        return HomeApi.getInstance().getService().cancelActivity(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> cancelMyActivity(long id) {
        return HomeApi.getInstance().getService().cancelMyActivity(id);
    }

    /**
     * Builds the comment query body. For example, a type, data id 42, pageSize 10 and pageNum 2
     * become one DynamicDetailBean JSON object posted to queryComment. The JSON is also written to
     * the debug log.
     */
    @Override
    public Flowable<ResponseEntity<List<CommentEntity>>> getTalkData(String type, long id, int pageSize, int pageNum) {
        DynamicDetailBean dynamicDetailBean = new DynamicDetailBean();
        dynamicDetailBean.setCommentType(type);
        dynamicDetailBean.setPageNum(pageNum);
        dynamicDetailBean.setDataId(id);
        dynamicDetailBean.setPageSize(pageSize);
        String json = GsonUtils.toJsonString(dynamicDetailBean);
        LogUtil.d("KDLSAKDS", json);
        RequestBody circleBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().queryComment(circleBody);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberCircleAdd(long id) {
        return HomeApi.getInstance().getService().subscriberAdd(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberCircleCancel(long id) {
        return HomeApi.getInstance().getService().subscriberCancel(id);
    }

    /**
     * Pages the circles tied to one activity; activityId, pageNum and pageSize travel as a JSON
     * body to getCircleDataByActive.
     */
    @Override
    public Flowable<ResponseEntity<List<CircleEntity>>> getCircleData(long activityId, int pageSize, int pageNum) {
        CircleActiveBean activeBean = new CircleActiveBean();
        activeBean.setActivityId(activityId);
        activeBean.setPageNum(pageNum);
        activeBean.setPageSize(pageSize);
        String json = GsonUtils.toJsonString(activeBean);
        LogUtil.d("PPDASDSA", json);
        RequestBody applyBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        return HomeApi.getInstance().getService().getCircleDataByActive(applyBody);
    }

    /**
     * Goes to the MineApi service, unlike most calls here, and its response carries a Long.
     */
    @Override
    public Flowable<ResponseEntity<Long>> addFavorite(long dataId, String type) {
        FavoriteBean favoriteBean = new FavoriteBean();
        favoriteBean.setDataId(dataId);
        favoriteBean.setType(type);
        String json = GsonUtils.toJsonString(favoriteBean);
        RequestBody circleBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return MineApi.getInstance().getService().addFavorite(circleBody);
    }

    @Override
    public Flowable<ResponseEntity<String>> delFavorite(List<Long> dataDelete) {
        // Copies the ids by index into a boxed array because the service takes Long[]; an empty
        // list yields an empty array and a null element stays null.
        Long[] ids = new Long[dataDelete.size()];
        for (int i = 0; i < dataDelete.size(); i++) {
            ids[i] = dataDelete.get(i);
        }
        return MineApi.getInstance().getService().delFavorite(ids);
    }

    @Override
    public Flowable<ResponseEntity<CommentEntity>> addTalk(String msg, long dataId, long id, String commentType, long rootCommentId) {

        LogUtil.d("POOWEQWE", id + "");
        // A non-zero id is the comment being replied to and is sent as replyCommentId. Zero means
        // a comment with no reply target, sent as AddTalkNoReplyBean without that field. Both
        // branches set rootCommentId and post to the same addComment endpoint.
        if (id != 0) {
            AddTalkBean addTalkBean = new AddTalkBean();
            addTalkBean.setContent(msg);
            addTalkBean.setDataId(dataId);
            addTalkBean.setType(commentType);
            addTalkBean.setReplyCommentId(id);
            addTalkBean.setRootCommentId(rootCommentId);
            String addTalkJson = GsonUtils.toJsonString(addTalkBean);
            RequestBody addTalkBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), addTalkJson);
            return HomeApi.getInstance().getService().addComment(addTalkBody);
        } else {
            AddTalkNoReplyBean addTalkBean = new AddTalkNoReplyBean();
            addTalkBean.setContent(msg);
            addTalkBean.setDataId(dataId);
            addTalkBean.setType(commentType);
            addTalkBean.setRootCommentId(rootCommentId);
            String addTalkJson = GsonUtils.toJsonString(addTalkBean);
            RequestBody addTalkBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), addTalkJson);
            return HomeApi.getInstance().getService().addComment(addTalkBody);
        }
    }

    /**
     * Add and cancel build an identical ThumbsUpBean body from the data id and like type and
     * differ only in the endpoint they call.
     */
    @Override
    public Flowable<ResponseEntity<String>> thumbsUpAdd(long dataId, String thumbsUpType) {
        ThumbsUpBean thumbsUpBean = new ThumbsUpBean();
        thumbsUpBean.setDataId(dataId);
        thumbsUpBean.setThumbasUpType(thumbsUpType);
        String json = GsonUtils.toJsonString(thumbsUpBean);
        RequestBody circleBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().thumbsUpAdd(circleBody);
    }

    @Override
    public Flowable<ResponseEntity<String>> thumbsUpCancel(long dataId, String thumbsUpType) {
        ThumbsUpBean thumbsUpBean = new ThumbsUpBean();
        thumbsUpBean.setDataId(dataId);
        thumbsUpBean.setThumbasUpType(thumbsUpType);
        String json = GsonUtils.toJsonString(thumbsUpBean);
        RequestBody circleBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().thumbsUpCancel(circleBody);
    }

    @Override
    public Flowable<ResponseEntity<ActiveDetailEntity>> getDetail(long id) {
        return HomeApi.getInstance().getService().getActivieyDetail(id);
    }

    /**
     * Wraps the activity id and the free-text applyInfo in ApplyActiveBean; the JSON is logged
     * before being posted to applyActive.
     */
    @Override
    public Flowable<ResponseEntity<String>> applyActivity(long id, String applyInfo) {
        ApplyActiveBean activeBean = new ApplyActiveBean();
        activeBean.setActivityId(id);
        activeBean.setApplyInfo(applyInfo);
        String json = GsonUtils.toJsonString(activeBean);
        LogUtil.d("KSKSKADA", json);
        RequestBody applyBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        return HomeApi.getInstance().getService().applyActive(applyBody);
    }

    /**
     * The service takes pageNum and pageSize first, then activityId before searchName, which
     * differs from this method's parameter order.
     */
    @Override
    public Flowable<ResponseEntity<List<UserSimpleInfoEntity>>> getUserData(int pageNum, int pageSize, String searchName, long activityId) {
        return HomeApi.getInstance().getService().applyList(pageNum, pageSize, activityId, searchName);
    }
}
