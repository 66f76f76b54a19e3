/*
 * Loads the detail of an item to be forwarded and sends a forward request, both through HomeApi.
 * forwardDetail turns zero ids into null before the call. forward fills RequestForwardBean only
 * with nonzero ids, and with a cover image only when one is given, then posts the bean as JSON.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ForwardContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ForwardDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RequestForwardBean;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ForwardModel implements ForwardContract.Model {
    /**
     * commentId and transmitId must be non-null, because intValue is called on both before the
     * zero check.
     */
    @Override
    public Flowable<ResponseEntity<ForwardDetailEntity>> forwardDetail(long postId, Integer commentId, Integer transmitId) {

        // An id of 0 means "not set" and is sent as null
        if (commentId.intValue() == 0) {
            commentId = null;
        }
        if (transmitId.intValue() == 0) {
            transmitId = null;
        }

        return HomeApi.getInstance().getService().forwardDetail(postId, commentId, transmitId);
    }

    @Override
    public Flowable<ResponseEntity<String>> forward(long commentId, String content, String coverImg, long postId,
                                                    long transmitUserId, String type, Integer transmitId) {
        RequestForwardBean requestForwardBean = new RequestForwardBean();

        // A nonzero commentId wins, and transmitId is then ignored. transmitId is set only when
        // commentId is 0 and transmitId is nonzero. For example, commentId 0 with transmitId 12
        // sends transmit id 12, while commentId 5 with transmitId 12 sends only comment id 5.
        if (commentId != 0) {
            requestForwardBean.setCommentId((int) commentId);
        } else {
            // transmitId is unboxed only on this branch, so it must be non-null whenever commentId
            // is 0.
            if (transmitId.intValue() != 0) {
                requestForwardBean.setTransmitId(transmitId);
            }
        }
        requestForwardBean.setContent(content);
        if (!ToolsUtil.isEmpty(coverImg)) {
            requestForwardBean.setCoverImg(coverImg);
        }
        // postId is always set. Like the comment and transmit user ids, it is narrowed from long
        // to int, so these ids must fit in int range.
        requestForwardBean.setPostId((int) postId);
        if (transmitUserId != 0) {
            requestForwardBean.setTransmitUserId((int) transmitUserId);
        }
        requestForwardBean.setType(type);
        String s = GsonUtils.toJsonString(requestForwardBean);
        LogUtil.d("KKDSADAS", s);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        return HomeApi.getInstance().getService().forward(body);
    }
}
