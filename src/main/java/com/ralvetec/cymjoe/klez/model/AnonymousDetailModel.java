/*
 * Backs the anonymous post detail screen: it fetches and deletes a post, deletes comments, votes
 * on the post or on a comment, adds comments and pages through comments. Every vote and add
 * request is built the same way: fill a request bean, serialize it with GsonUtils, log the JSON
 * and wrap it as a UTF-8 JSON RequestBody. Votes on posts and votes on comments go to two separate
 * endpoints. Up and down votes share an endpoint and differ only in the type string. Comment
 * paging uses MineApi and every other call uses HomeApi.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.bean.RequestThumbBean;
import com.ralvetec.cymjoe.klez.bean.ThumbEntity;
import com.ralvetec.cymjoe.klez.contract.AnonymousDetailContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddTalkBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.AddTalkNoReplyBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.AnonymousTalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CommentEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AnonymousDetailModel implements AnonymousDetailContract.Model{
    @Override
    public Flowable<ResponseEntity<AnonymousEntity>> getData(long id) {
        return HomeApi.getInstance().getService().getAnonymousEntity(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> del(long id) {
        return HomeApi.getInstance().getService().delAnonymous(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> deleteTalk(long id) {
        return HomeApi.getInstance().getService().delComment(id);
    }

    @Override
    public Flowable<ResponseEntity<ThumbEntity>> thumbUp(long id) {
        // The post's own id becomes dataId, and the type "THUMP_UP" tells the shared vote endpoint
        // which direction is being voted.
        RequestThumbBean requestThumbBean = new RequestThumbBean();
        requestThumbBean.setDataId(id);
        requestThumbBean.setThumpUpType("THUMP_UP");
        String json  = GsonUtils.toJsonString(requestThumbBean);
        LogUtil.d("KKDSADAS",json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        return HomeApi.getInstance().getService().thumbUpSbjpost(body);
    }

    @Override
    public Flowable<ResponseEntity<ThumbEntity>> thumbDown(long id) {
        // Builds the same request and uses the same endpoint as thumbUp; only the type
        // "THUMP_DOWN" differs, so the server tells up from down by that string alone.
        RequestThumbBean requestThumbBean = new RequestThumbBean();
        requestThumbBean.setDataId(id);
        requestThumbBean.setThumpUpType("THUMP_DOWN");
        String json  = GsonUtils.toJsonString(requestThumbBean);
        LogUtil.d("KKDSADAS",json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        return HomeApi.getInstance().getService().thumbUpSbjpost(body);
    }

    @Override
    public Flowable<ResponseEntity<ThumbEntity>> thumbUpComment(long id, long commentId) {
        // For comment votes the dataId is commentId, and the request goes to the separate comment
        // vote endpoint rather than the post one.
        RequestThumbBean requestThumbBean = new RequestThumbBean();
        requestThumbBean.setDataId(commentId);
        requestThumbBean.setThumpUpType("THUMP_UP");
        String json  = GsonUtils.toJsonString(requestThumbBean);
        LogUtil.d("KKDSADAS",json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        return HomeApi.getInstance().getService().thumbUpSbjpostComment(body);
    }

    @Override
    public Flowable<ResponseEntity<ThumbEntity>> thumbDownComment(long id, long commentId) {
        // Mirrors thumbUpComment with the type "THUMP_DOWN"; it uses the same comment endpoint and
        // the same commentId as dataId.
        RequestThumbBean requestThumbBean = new RequestThumbBean();
        requestThumbBean.setDataId(commentId);
        requestThumbBean.setThumpUpType("THUMP_DOWN");
        String json  = GsonUtils.toJsonString(requestThumbBean);
        LogUtil.d("KKDSADAS",json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        return HomeApi.getInstance().getService().thumbUpSbjpostComment(body);
    }



    @Override
    public Flowable<ResponseEntity<CommentEntity>> addTalk(String content, long dataId, long replyCommentId, String type, long rootCommentId) {
        // A replyCommentId of 0 means there is no comment being replied to. For example, 12 sends
        // an AddTalkBean that carries replyCommentId 12, while 0 sends an AddTalkNoReplyBean with
        // no reply field. Both carry content, dataId, type and rootCommentId to the same
        // addComment endpoint.
        if(replyCommentId!=0){
            AddTalkBean addTalkBean = new AddTalkBean();
            addTalkBean.setContent(content);
            addTalkBean.setDataId(dataId);
            addTalkBean.setType(type);
            addTalkBean.setReplyCommentId(replyCommentId);
            addTalkBean.setRootCommentId(rootCommentId);
            String s = GsonUtils.toJsonString(addTalkBean);
            LogUtil.d("MCSKADLASREP",s);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),s);
            return HomeApi.getInstance().getService().addComment(body);
        }else{

            AddTalkNoReplyBean addTalkBean = new AddTalkNoReplyBean();
            addTalkBean.setContent(content);
            addTalkBean.setDataId(dataId);
            addTalkBean.setType(type);
            addTalkBean.setRootCommentId(rootCommentId);
            String s = GsonUtils.toJsonString(addTalkBean);
            LogUtil.d("MCSKADLASREP2",s);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),s);
            return HomeApi.getInstance().getService().addComment(body);
        }
    }

    @Override
    public Flowable<ResponseEntity<List<AnonymousTalkEntity>>> sbjpostComments(int pageSize, int pageNum, long dataId) {
        // Unlike the other calls in this class, comments are paged through MineApi, and pageSize
        // is passed before pageNum.
        return MineApi.getInstance().getService().sbjpostComments(pageSize,pageNum,dataId);
    }
}
