/*
 * Network calls for the class detail tab: subscribing and unsubscribing, unlocking, scoring a
 * class part, listing a class's entries and loading its base detail, all through the home service.
 * Only scoring builds a JSON body; the other calls forward their id.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ClassDetailFragmentContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.ScoreClassBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassBaseDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ClassDetailFragmentModel implements ClassDetailFragmentContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> subscriberAdd(long id) {
        return HomeApi.getInstance().getService().subscriberAdd(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberCancel(long id) {
        return HomeApi.getInstance().getService().subscriberCancel(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> unLock(long id) {
        // This is the same home-service call that ClassDirModel makes.
        return HomeApi.getInstance().getService().unLock(id);
    }

    @Override
    public Flowable<ResponseEntity<Double>> scoreClass(long interestClassId, long interestClassPartId, int value) {
        // The body names both the class and the part being scored, with value as the score. The
        // Double in the reply is returned unchanged.
        ScoreClassBean bean = new ScoreClassBean();
        bean.setInterestClassId(interestClassId);
        bean.setInterestClassPartId(interestClassPartId);
        bean.setScore(value);
        String content = GsonUtils.toJsonString(bean);
        // Logs the JSON under a fixed tag before sending.
        LogUtil.d("KKDASD", content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return HomeApi.getInstance().getService().scoreClass(body);
    }

    @Override
    public Flowable<ResponseEntity<List<ClassListEntity>>> getClassList(long id) {
        // The id is forwarded unchanged, and the reply carries a list of class entries.
        return HomeApi.getInstance().getService().getClassList(id);
    }

    @Override
    public Flowable<ResponseEntity<ClassBaseDetailEntity>> getClassBaseDetail(long id) {
        return HomeApi.getInstance().getService().classBaseDetail(id);
    }
}
