/*
 * Serves the comment-messages list and its like buttons. getData sends the stored user's id with
 * the paging values through MineApi, while the like methods go through HomeApi. Every method posts
 * a UTF-8 JSON body made by GsonUtils and returns the Flowable unsubscribed.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.CommentMessageContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.CommentMessagesBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ThumbsUpBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentMessagesEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommentMessageModel implements CommentMessageContract.Model {
    @Override
    public Flowable<ResponseEntity<List<CommentMessagesEntity>>> getData(int pageSize, int pageNum) {
        CommentMessagesBean bean =new CommentMessagesBean();
        bean.setPageNum(pageNum);
        // The user id is read from PreferenceUtil at call time, so the page belongs to whichever
        // user is stored when getData runs.
        bean.setUserId(PreferenceUtil.getUserEntity().getId());
        bean.setPageSize(pageSize);
        String contents = GsonUtils.toJsonString(bean);
        // Debug log of the full request body.
        LogUtil.d("POWQE", contents);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), contents);
        return MineApi.getInstance().getService().getCommentMessages(body);
    }

    @Override
    public Flowable<ResponseEntity<String>> thumbsUpAdd(long id, String type) {
        // Like and unlike share one body of data id and like type. Only the endpoint tells them
        // apart, so the caller chooses the method that matches the current like state.
        ThumbsUpBean bean = new ThumbsUpBean();
        bean.setDataId(id);
        bean.setThumbasUpType(type);
        String content = GsonUtils.toJsonString(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return HomeApi.getInstance().getService().thumbsUpAdd(body);
    }

    @Override
    public Flowable<ResponseEntity<String>> thumbsUpCancel(long id, String type) {
        ThumbsUpBean bean=new ThumbsUpBean();
        bean.setDataId(id);
        bean.setThumbasUpType(type);
        String content = GsonUtils.toJsonString(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),content);
        return HomeApi.getInstance().getService().thumbsUpCancel(body);
    }

}
