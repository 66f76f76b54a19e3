/*
 * Builds a comment request from the text, target id, type, root comment id and optional images. It
 * serialises the request to JSON and posts it to HomeApi's addComment endpoint, returning the
 * resulting CommentEntity.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ReleasePicContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddTalkNoReplyBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReleasePicModel implements ReleasePicContract.Model {
    @Override
    public Flowable<ResponseEntity<CommentEntity>> addTalk(String content, long dataId, List<String> images, String type,
                                                        long rootCommentId) {
        AddTalkNoReplyBean bean = new AddTalkNoReplyBean();
        bean.setContent(content);
        bean.setDataId(dataId);
        bean.setRootCommentId(rootCommentId);
        bean.setType(type);
        // images must not be null, because size() is called on it. An empty list leaves the image
        // field unset rather than setting it to an empty list.
        if (images.size() > 0) {
            bean.setImageUrlArray(images);
        }
        String contents = GsonUtils.toJsonString(bean);
        // The exact JSON that is sent is logged at debug level before the request body is built.
        LogUtil.d("OODASDAS",contents);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), contents);
        return HomeApi.getInstance().getService().addComment(body);
    }
}
