/*
 * Backs a comment list for one piece of content: it pages top-level comments, posts comments and
 * replies, deletes comments and toggles likes, all through HomeApi. Every method except delComment
 * builds a request bean and posts it as a UTF-8 JSON body made by GsonUtils. The Flowable is
 * returned for the caller to subscribe. The commentType given to getTalkData picks the query
 * endpoint, while the type given to addTalk goes into the body.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.CommentContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddTalkBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddTalkNoReplyBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.DynamicDetailBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ThumbsUpBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommentModel implements CommentContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> delComment(long id) {
        return HomeApi.getInstance().getService().delComment(id);
    }

    @Override
    public Flowable<ResponseEntity<List<CommentEntity>>> getTalkData(String commentType, long dataId, int pageSize, int pageNum) {
        // This one body of content id, comment type and paging is used by both query endpoints
        // below.
        DynamicDetailBean bean = new DynamicDetailBean();
        bean.setCommentType(commentType);
        bean.setPageNum(pageNum);
        bean.setDataId(dataId);
        bean.setPageSize(pageSize);
        String content = GsonUtils.toJsonString(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        LogUtil.d("POEQW123EQWE", content);
        // "CLASS" routes to queryClassCommont and every other type routes to queryComment. The
        // match is case-sensitive, and calling equals on commentType means a null type throws
        // NullPointerException before any request is made.
        if (commentType.equals("CLASS")) {
            return HomeApi.getInstance().getService().queryClassCommont(body);
        } else {
            return HomeApi.getInstance().getService().queryComment(body);
        }
    }

    @Override
    public Flowable<ResponseEntity<CommentEntity>> addTalk(String content,long dataId, long replyCommentId, String type, long rootCommentId) {
        LogUtil.d("POOWEQWE",replyCommentId+"  "+rootCommentId);
        // rootCommentId 0 marks a new top-level comment, sent as AddTalkNoReplyBean. Any other
        // value marks a reply in that thread, sent as AddTalkBean. Both go to addComment.
        if(rootCommentId!=0){
            AddTalkBean bean=new AddTalkBean();
            bean.setContent(content);
            bean.setDataId(dataId);
            bean.setType(type);
            // A zero replyCommentId is not set. For example, root 12 with reply 0 is a reply to
            // the thread root that carries only the root id.
            if(replyCommentId!=0){
                bean.setReplyCommentId(replyCommentId);
            }
            bean.setRootCommentId(rootCommentId);
            String contents=GsonUtils.toJsonString(bean);
            LogUtil.d("KLASJDKASDJ",contents);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),contents);
            return  HomeApi.getInstance().getService().addComment(body);
        }else{
            AddTalkNoReplyBean bean =new AddTalkNoReplyBean();
            bean.setContent(content);
            bean.setDataId(dataId);
            // rootCommentId is 0 on this branch and is still written into the body.
            bean.setRootCommentId(rootCommentId);
            bean.setType(type);
            String contents=GsonUtils.toJsonString(bean);
            LogUtil.d("KLASJDKASDJ",contents);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),contents);
            return HomeApi.getInstance().getService().addComment(body);
        }


    }

    @Override
    public Flowable<ResponseEntity<String>> thumbsUpAdd(long id, String type) {
        // The like body is the data id plus the like type; thumbsUpCancel sends an identical body
        // to a different endpoint.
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
