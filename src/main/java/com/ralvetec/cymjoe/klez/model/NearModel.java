/*
 * Supplies the network calls for a nearby screen through the shared HomeApi service, returning
 * each request as a Flowable. It offers a paged recommendation list alongside the same nearby, add
 * and cancel calls that NearConcernModel makes. The nearby call serializes the whole bean to JSON,
 * while the other calls pass plain arguments.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.NearContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.RankingBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SubscriberRecommendEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NearModel implements NearContract.Model {

    @Override
    public Flowable<ResponseEntity<List<SubscriberRecommendEntity>>> getData(RankingBean rankingBean) {
        // Only the page number and page size are read from the bean, and they go as separate
        // arguments in that order (number first). The nearby call below instead serializes every
        // field of the bean.
        return HomeApi.getInstance().getService().subscriberRecommend(rankingBean.getPageNum(),rankingBean.getPageSize());
    }

    @Override
    public Flowable<ResponseEntity<List<SubscriberRecommendEntity>>> getDataNear(RankingBean rankingBean) {
        String json = GsonUtils.toJsonString(rankingBean);
        LogUtil.d("KLSKDLAS",json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        return HomeApi.getInstance().getService().subscriberNearBy(requestBody);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberAdd(long userId) {
        return HomeApi.getInstance().getService().subscriberAdd(userId);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberCancel(long userId) {
        return HomeApi.getInstance().getService().subscriberCancel(userId);
    }
}
