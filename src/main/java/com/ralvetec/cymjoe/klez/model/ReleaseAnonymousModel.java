/*
 * Makes three calls to HomeApi's service for anonymous posts: it fetches one topic by id, fetches
 * a topic list with fixed arguments, and serialises a post to JSON and sends it. No state is kept
 * between calls.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ReleaseAnonymousContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ReleaseAnonymousBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReleaseAnonymousModel implements ReleaseAnonymousContract.Model {
    @Override
    public Flowable<ResponseEntity<TopicEntity>> subjectAnonymity(long subjectId) {
        return HomeApi.getInstance().getService().subjectAnonymity(subjectId);
    }

    @Override
    public Flowable<ResponseEntity<List<TopicEntity>>> getTopData() {

        // Always passes the fixed arguments 1, 11 and 1 plus an empty string, so every call
        // requests the same list.
        return HomeApi.getInstance().getService().searchTopic(1, 11, 1, "");
    }

    /**
     * Copies each argument into a ReleaseAnonymousBean, with topic becoming subjectId and color
     * becoming bgColor. The JSON is logged and then posted to releaseAnonymity.
     */
    @Override
    public Flowable<ResponseEntity<String>> release(long topic, String color, String msg, String areaCode,
                                                    String areaName, double latitude, double longitude) {
        ReleaseAnonymousBean bean = new ReleaseAnonymousBean();
        bean.setAreaCode(areaCode);
        bean.setAreaName(areaName);
        bean.setContent(msg);
        bean.setLatitude(latitude);
        bean.setLongitude(longitude);
        bean.setSubjectId(topic);
        bean.setBgColor(color);
        String content = GsonUtils.toJsonString(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        LogUtil.d("PPDASDAS", content);
        return HomeApi.getInstance().getService().releaseAnonymity(body);
    }
}
