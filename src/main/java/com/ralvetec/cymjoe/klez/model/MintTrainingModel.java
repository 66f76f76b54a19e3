/*
 * Backs the detail page inside a training item. It loads a class by id and related articles from
 * HomeApi, reports watched time for an action through MineApi, and adds an entry by posting a JSON
 * AddAbortBean to HomeApi's abortAdd. Apart from addAbort, each method passes its arguments on
 * unchanged and returns the service's Flowable.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.bean.AddAbortBean;
import com.ralvetec.cymjoe.klez.contract.MintTrainingContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 我的训练item--内部的详情页面
 */
public class MintTrainingModel implements MintTrainingContract.Model {
    @Override
    public Flowable<ResponseEntity<SportClaszEntity>> getSportClasz(long id) {
        return HomeApi.getInstance().getService().getSportClasz(id);
    }

    /**
     * time and actionId are passed to updateVideoStep as given, with no unit conversion here.
     */
    @Override
    public Flowable<ResponseEntity<Integer>> updateTimeForSport(long time, long actionId) {
        return MineApi.getInstance().getService().updateVideoStep(time,actionId);
    }

    @Override
    public Flowable<ResponseEntity<List<ArticlesEntity>>> articles(int pageNum, int pageSize, long userId, String keyword, String type) {
        return HomeApi.getInstance().getService().articles(pageNum, pageSize, userId, keyword, type);
    }

    /**
     * classId and title go into an AddAbortBean, which GsonUtils serializes and which is sent as a
     * UTF-8 JSON body after a debug log.
     */
    @Override
    public Flowable<ResponseEntity<String>> addAbort(long classId, String title) {
        AddAbortBean bean=new AddAbortBean();
        bean.setClassId(classId);
        bean.setTitle(title);
        String jsonString = GsonUtils.toJsonString(bean);
        LogUtil.d("KDSADMKASD",jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return HomeApi.getInstance().getService().abortAdd(body);
    }


}
