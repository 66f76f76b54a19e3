/*
 * Feeds the newest-posts list and its actions, all through HomeApi: getData pages posts,
 * subscriberAdd and subscriberCancel act on an id, and the like calls toggle likes. Only the like
 * calls build a JSON body; the others pass ids or fixed values directly. Every method returns the
 * Flowable unsubscribed.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ConcernContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ThumbsUpBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ConcernModel implements ConcernContract.Model {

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
        // Like and unlike send the same data id and type body and differ only in endpoint.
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


    @Override
    public Flowable<ResponseEntity<List<CircleNewEntity>>> getData(int pageNum,int pageSize) {
        // Parameters arrive as pageNum then pageSize, but the service takes pageSize first, so
        // they are reordered here. The list type is fixed to "NEW" and the last argument to 0.
        return HomeApi.getInstance().getService().hotRecommendHome("NEW", pageSize, pageNum, 0);
    }
}
