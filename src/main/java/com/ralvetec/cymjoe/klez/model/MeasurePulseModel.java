/*
 * Sends one pulse count to the server. uploadPulse wraps the count in an UploadPulseBean,
 * serializes it to JSON and posts it as a UTF-8 JSON body through HomeApi, returning the service's
 * Flowable of an Integer result.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.MeasurePulseContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.UploadPulseBean;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 脉率的model
 */
public class MeasurePulseModel implements MeasurePulseContract.Model {
    @Override
    public Flowable<ResponseEntity<Integer>> uploadPulse(int countOfPulse) {
        // countOfPulse is sent as given, with no range check here.
        UploadPulseBean bean=new UploadPulseBean();
        bean.setCountOfPulse(countOfPulse);
        String jsonString = GsonUtils.toJsonString(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return HomeApi.getInstance().getService().uploadPulse(body);
    }
}
