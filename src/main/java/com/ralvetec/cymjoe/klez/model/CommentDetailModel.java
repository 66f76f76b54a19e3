/*
 * Backs the reply thread of one root comment: it pages child replies, posts replies, deletes
 * comments and toggles likes. Every method except delComment builds a request bean, turns it into
 * a UTF-8 JSON body with GsonUtils and returns the unsubscribed Flowable from HomeApi or MineApi.
 * delComment sends only the bare id. getTalkData reads the current user from PreferenceUtil, so a
 * user entity must be stored before it runs.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.CommentDetailContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddTalkBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddTalkNoReplyBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.CommentDetailBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ThumbsUpBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommentDetailModel implements CommentDetailContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> delComment(long id) {
        return HomeApi.getInstance().getService().delComment(id);
    }

    @Override
    public Flowable<ResponseEntity<List<CommentEntity.ChildBean>>> getTalkData(String commentType, long dataId, int pageSize, int pageNum, long rootCommentId) {
        // The bean carries the content id, comment type, root comment id and paging, so one
        // request returns one page of that thread's children.
        CommentDetailBean bean = new CommentDetailBean();
        bean.setCommentType(commentType);
        bean.setPageNum(pageNum);
        bean.setDataId(dataId);
        bean.setPageSize(pageSize);
        bean.setRootCommentId(rootCommentId);
        // The user id is read from the stored user entity at call time and goes into the query
        // along with the thread keys.
        bean.setUserId(PreferenceUtil.getUserEntity().getId());
        String content = GsonUtils.toJsonString(bean);
        // Logs the whole request body at debug level, user id included.
        LogUtil.d("JLADKASJD", content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return MineApi.getInstance().getService().getQueryMsgChildComment(body);
    }

    @Override
    public Flowable<ResponseEntity<CommentEntity>> addTalk( String content, long dataId, long replyCommentId, String type, long rootCommentId) {
        LogUtil.d("POOWEQWE",replyCommentId+"  "+rootCommentId);
        // A nonzero rootCommentId marks a reply inside a thread and uses AddTalkBean. Zero marks a
        // new top-level comment and uses AddTalkNoReplyBean. Both branches post to the same
        // addComment endpoint.
        if(rootCommentId!=0){
            AddTalkBean bean=new AddTalkBean();
            bean.setContent(content);
            bean.setDataId(dataId);
            bean.setType(type);
            // replyCommentId is set only when nonzero. For example, root 12 with reply 0 sends a
            // reply that carries the root id but no reply target set by this code.
            if(replyCommentId!=0){
                bean.setReplyCommentId(replyCommentId);
            }
            bean.setRootCommentId(rootCommentId);
            String contents=GsonUtils.toJsonString(bean);
            LogUtil.d("POOWEQWE",contents);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),contents);
            return  HomeApi.getInstance().getService().addComment(body);
        }else{
            AddTalkNoReplyBean bean =new AddTalkNoReplyBean();
            bean.setContent(content);
            bean.setDataId(dataId);
            // On this branch rootCommentId is always 0, and that zero is still written into the
            // body.
            bean.setRootCommentId(rootCommentId);
            bean.setType(type);
            String contents=GsonUtils.toJsonString(bean);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),contents);
            return HomeApi.getInstance().getService().addComment(body);
        }


    }

    @Override
    public Flowable<ResponseEntity<String>> thumbsUpAdd(long id, String type) {
        // thumbsUpAdd and thumbsUpCancel build the same body of data id and like type; only the
        // endpoint differs.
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
