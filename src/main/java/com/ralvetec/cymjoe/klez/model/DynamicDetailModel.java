/*
 * Serves the item detail screen by turning each contract call into a request on one of two API
 * singletons: HomeApi for follows, comments, likes and the item itself, and MineApi for favorites.
 * Methods that send a body fill a request bean, serialize it with GsonUtils and wrap the string as
 * a UTF-8 JSON RequestBody. The other methods pass their ids straight to the service. No state is
 * held, so the calls can come in any order, and each returns the service's Flowable.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.DynamicDetailContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddTalkBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddTalkNoReplyBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.DynamicDetailBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ThumbsUpBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FavoriteBean;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DynamicDetailModel implements DynamicDetailContract.Model {
    /**
     * Passes the user id unchanged to the follow endpoint; subscriberCancel below sends the same
     * id to the unfollow endpoint.
     */
    @Override
    public Flowable<ResponseEntity<String>> subscriberAdd(long subcriberUserId) {
        return HomeApi.getInstance().getService().subscriberAdd(subcriberUserId);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberCancel(long subcriberUserId) {
        return HomeApi.getInstance().getService().subscriberCancel(subcriberUserId);
    }

    @Override
    public Flowable<ResponseEntity<List<CommentEntity>>> getTalkData(String commentType, long dataId, int pageSize, int pageIndex) {
        // The caller's pageIndex is written into the bean's pageNum field, and the other three
        // arguments map to fields of the same name.
        DynamicDetailBean dynamicDetailBean = new DynamicDetailBean();
        dynamicDetailBean.setCommentType(commentType);
        dynamicDetailBean.setPageNum(pageIndex);
        dynamicDetailBean.setDataId(dataId);
        dynamicDetailBean.setPageSize(pageSize);
        String s = GsonUtils.toJsonString(dynamicDetailBean);
        // Logs the serialized JSON under a fixed tag before the request is built.
        LogUtil.d("KKKASDASD", s);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        return HomeApi.getInstance().getService().queryComment(body);
    }

    @Override
    public Flowable<ResponseEntity<CommentEntity>> addTalk(String content, long dataId, long replyCommentId, String type, long rootCommentId) {

        // A nonzero replyCommentId selects AddTalkBean, which also receives the reply id; 0
        // selects AddTalkNoReplyBean, on which no reply id is set. Both branches set rootCommentId
        // and post to the same addComment endpoint, so only the body shape differs. For example,
        // replyCommentId 57 puts 57 in the body, while 0 leaves it out.
        if (replyCommentId != 0) {
            AddTalkBean addTalkBean = new AddTalkBean();
            addTalkBean.setContent(content);
            addTalkBean.setDataId(dataId);
            addTalkBean.setType(type);
            addTalkBean.setReplyCommentId(replyCommentId);
            addTalkBean.setRootCommentId(rootCommentId);
            String s = GsonUtils.toJsonString(addTalkBean);
            LogUtil.d("MCSKADLASREP", s);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
            return HomeApi.getInstance().getService().addComment(body);
        } else {
            AddTalkNoReplyBean addTalkNoReplyBean = new AddTalkNoReplyBean();
            addTalkNoReplyBean.setContent(content);
            addTalkNoReplyBean.setDataId(dataId);
            addTalkNoReplyBean.setType(type);
            addTalkNoReplyBean.setRootCommentId(rootCommentId);
            String s = GsonUtils.toJsonString(addTalkNoReplyBean);
            LogUtil.d("MCSKADLASREP2", s);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
            return HomeApi.getInstance().getService().addComment(body);
        }

    }

    @Override
    public Flowable<ResponseEntity<Long>> addFavorite(long datId, String type) {
        // Favorites go through MineApi rather than HomeApi, and only the data id and type are set
        // on the bean.
        FavoriteBean favoriteBean = new FavoriteBean();
        favoriteBean.setDataId(datId);
        favoriteBean.setType(type);
        String s = GsonUtils.toJsonString(favoriteBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        return MineApi.getInstance().getService().addFavorite(body);
    }

    @Override
    public Flowable<ResponseEntity<String>> delFavorite(List<Long> dataId) {
        // Copies the boxed ids into a Long array of the same length because the delete endpoint
        // takes an array. An empty list gives a zero-length array, and a null element stays null
        // in the array.
        Long[] longs = new Long[dataId.size()];
        for (int i = 0; i < dataId.size(); i++) {
            longs[i] = dataId.get(i);
        }
        return MineApi.getInstance().getService().delFavorite(longs);
    }

    @Override
    public Flowable<ResponseEntity<CircleEntity>> getCircleData(long cid) {
        return HomeApi.getInstance().getService().classCircle(cid);
    }

    /**
     * Liking and unliking build an identical body from dataId and the like type and differ only in
     * the endpoint they post to.
     */
    @Override
    public Flowable<ResponseEntity<String>> thumbsUpAdd(long dataId, String thumbasUpType) {
        ThumbsUpBean thumbsUpBean = new ThumbsUpBean();
        thumbsUpBean.setDataId(dataId);
        thumbsUpBean.setThumbasUpType(thumbasUpType);
        String s = GsonUtils.toJsonString(thumbsUpBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        return HomeApi.getInstance().getService().thumbsUpAdd(body);
    }

    @Override
    public Flowable<ResponseEntity<String>> thumbsUpCancel(long dataId, String thumbasUpType) {
        ThumbsUpBean thumbsUpBean = new ThumbsUpBean();
        thumbsUpBean.setDataId(dataId);
        thumbsUpBean.setThumbasUpType(thumbasUpType);
        String s = GsonUtils.toJsonString(thumbsUpBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        return HomeApi.getInstance().getService().thumbsUpCancel(body);
    }

    /**
     * Comment and circle deletion send only the id, with no request body.
     */
    @Override
    public Flowable<ResponseEntity<String>> delComment(long id) {
        return HomeApi.getInstance().getService().delComment(id);
    }

    @Override
    public Flowable<ResponseEntity<Object>> delCircle(long id) {
        return HomeApi.getInstance().getService().delCircle(id);
    }
}
