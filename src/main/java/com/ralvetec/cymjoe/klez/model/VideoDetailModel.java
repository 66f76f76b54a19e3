/*
 * Builds the network calls behind a video detail screen: following and unfollowing a user, adding
 * and removing favorites, liking and unliking, loading the video, paging its comments, and adding
 * or deleting comments. Each method either forwards its ids to a service from HomeApi or MineApi,
 * or fills a request bean, serializes it with GsonUtils and sends it as a UTF-8 JSON body. The
 * class has no fields, so its methods can be called in any order, and each returns the service's
 * Flowable unchanged for the caller to subscribe to.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.VideoDetailContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddTalkBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddTalkNoReplyBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.DynamicDetailBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ThumbsUpBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FavoriteBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VideoEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VideoDetailModel implements VideoDetailContract.Model {

    @Override
    public Flowable<ResponseEntity<String>> subscriberAdd(long userId) {
        return HomeApi.getInstance().getService().subscriberAdd(userId);
    }

    /**
     * Favorites go through MineApi rather than HomeApi; the data id and type are wrapped in a
     * FavoriteBean and posted as JSON.
     */
    @Override
    public Flowable<ResponseEntity<Long>> addFavorite(long dataId, String favoritesType) {
        FavoriteBean favoriteBean = new FavoriteBean();
        favoriteBean.setDataId(dataId);
        favoriteBean.setType(favoritesType);
        String json = GsonUtils.toJsonString(favoriteBean);
        // The media type carries charset=utf-8, so OkHttp encodes the JSON string as UTF-8 bytes
        // before sending.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return MineApi.getInstance().getService().addFavorite(body);
    }

    /**
     * Copies the ids into a Long array in list order because the service takes an array; an empty
     * list sends an empty array, and a null list fails on size() with a NullPointerException.
     */
    @Override
    public Flowable<ResponseEntity<String>> delFavorite(List<Long> favoriteIds) {
        Long[] longs = new Long[favoriteIds.size()];
        for (int i = 0; i < favoriteIds.size(); i++) {
            longs[i] = favoriteIds.get(i);
        }
        return MineApi.getInstance().getService().delFavorite(longs);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberCancel(long userId) {
        return HomeApi.getInstance().getService().subscriberCancel(userId);
    }

    /**
     * The id is sent as its decimal text, for example 1024 becomes "1024", while the other id-only
     * calls here pass the long itself.
     */
    @Override
    public Flowable<ResponseEntity<String>> delVideo(long videoId) {
        return HomeApi.getInstance().getService().delVideo(videoId + "");
    }

    @Override
    public Flowable<ResponseEntity<VideoEntity>> videoInfoDetail(long videoId) {
        return HomeApi.getInstance().getService().videoInfoDetail(videoId);
    }

    @Override
    public Flowable<ResponseEntity<String>> thumbsUpAdd(long id, String thumbsUpType) {
        ThumbsUpBean thumbsUpBean = new ThumbsUpBean();
        thumbsUpBean.setDataId(id);
        thumbsUpBean.setThumbasUpType(thumbsUpType);
        String json = GsonUtils.toJsonString(thumbsUpBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().thumbsUpAdd(body);
    }

    /**
     * Builds the same ThumbsUpBean from id and type as thumbsUpAdd; the two methods differ only in
     * the endpoint they call.
     */
    @Override
    public Flowable<ResponseEntity<String>> thumbsUpCancel(long id, String thumbsUpType) {
        ThumbsUpBean thumbsUpBean = new ThumbsUpBean();
        thumbsUpBean.setDataId(id);
        thumbsUpBean.setThumbasUpType(thumbsUpType);
        String json = GsonUtils.toJsonString(thumbsUpBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().thumbsUpCancel(body);
    }

    /**
     * Page number and size travel in the JSON body together with the video id and comment type
     * rather than as separate arguments, and the body is also written to the debug log.
     */
    @Override
    public Flowable<ResponseEntity<List<CommentEntity>>> commentData(long videoId, int pageNum, int pageSize, String commentType) {
        DynamicDetailBean bean = new DynamicDetailBean();
        bean.setCommentType(commentType);
        bean.setPageNum(pageNum);
        bean.setDataId(videoId);
        bean.setPageSize(pageSize);
        String json = GsonUtils.toJsonString(bean);
        LogUtil.d("KDLSAKDS", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().queryComment(body);
    }

    @Override
    public Flowable<ResponseEntity<String>> delComment(long commentId) {
        return HomeApi.getInstance().getService().delComment(commentId);
    }

    /**
     * Chooses the request bean from replyCommentId. Any non-zero value sends an AddTalkBean that
     * carries it, and 0 sends an AddTalkNoReplyBean without it. For example, replyCommentId 57
     * with rootCommentId 12 fills both ids, while replyCommentId 0 with rootCommentId 12 fills
     * only the root. Both branches post to the same addComment endpoint.
     */
    @Override
    public Flowable<ResponseEntity<CommentEntity>> addTalk(String comtent, long dataId, long replyCommentId, String type, long rootCommentId) {
        if (replyCommentId != 0) {//有@人
            AddTalkBean addTalkBean = new AddTalkBean();
            addTalkBean.setContent(comtent);
            addTalkBean.setDataId(dataId);
            addTalkBean.setType(type);
            addTalkBean.setReplyCommentId(replyCommentId);
            addTalkBean.setRootCommentId(rootCommentId);
            String json = GsonUtils.toJsonString(addTalkBean);
            LogUtil.d("MCSKADLASREP", json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            return HomeApi.getInstance().getService().addComment(body);
        } else {
            AddTalkNoReplyBean bean = new AddTalkNoReplyBean();
            bean.setContent(comtent);
            bean.setDataId(dataId);
            bean.setType(type);
            bean.setRootCommentId(rootCommentId);
            String json = GsonUtils.toJsonString(bean);
            LogUtil.d("MCSKADLASREP2", json);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            return HomeApi.getInstance().getService().addComment(body);
        }
    }
}
