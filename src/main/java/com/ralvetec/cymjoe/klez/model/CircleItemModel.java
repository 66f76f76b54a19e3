/*
 * Serves one category tab of the circle feed: paged loading, subscribing to and unsubscribing from
 * an id, and adding or removing a thumbs-up. The thumbs-up and feed calls each fill a small
 * request bean, turn it into JSON with GsonUtils and post it to the home service as a RequestBody.
 * The subscribe calls pass the id directly.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.CircleItemContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.CircleBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ThumbsUpBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CircleItemModel implements CircleItemContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> subscriberAdd(long id) {
        return HomeApi.getInstance().getService().subscriberAdd(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberCancel(long id) {
        return HomeApi.getInstance().getService().subscriberCancel(id);
    }


    @Override
    public Flowable<ResponseEntity<String>> thumbsUpAdd(long id, String type) {
        // Add and cancel build the same body from id and type, so only the endpoint tells the
        // server which action is meant. type is sent as the thumbs-up kind exactly as the caller
        // gives it.
        ThumbsUpBean thumbsUpBean = new ThumbsUpBean();
        thumbsUpBean.setDataId(id);
        thumbsUpBean.setThumbasUpType(type);
        String content = GsonUtils.toJsonString(thumbsUpBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);

        return HomeApi.getInstance().getService().thumbsUpAdd(body);
    }

    @Override
    public Flowable<ResponseEntity<String>> thumbsUpCancel(long id, String type) {
        // The body is identical to thumbsUpAdd's, so a change to ThumbsUpBean affects both calls
        // alike.
        ThumbsUpBean thumbsUpBean = new ThumbsUpBean();
        thumbsUpBean.setDataId(id);
        thumbsUpBean.setThumbasUpType(type);
        String content = GsonUtils.toJsonString(thumbsUpBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return HomeApi.getInstance().getService().thumbsUpCancel(body);
    }

    @Override
    public Flowable<ResponseEntity<List<CircleEntity>>> getData(String categoryId, int pagSize, int currPage) {
        CircleBean bean = new CircleBean();
        // The category goes out as a string. pagSize and currPage become pageSize and pageNum, so
        // page 2 of 10 sends pageNum 2 and pageSize 10.
        bean.setCategory(categoryId);
        bean.setPageNum(currPage);
        bean.setPageSize(pagSize);
        String content = GsonUtils.toJsonString(bean);
        // The JSON is logged under a fixed tag before sending.
        LogUtil.d("AAAA", content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return HomeApi.getInstance().getService().getCircleData(body);
    }
}
