/*
 * Model for the class-play screen. Each method returns a Flowable from a Retrofit service
 * singleton and keeps no state. Training and completion calls go through HomeApi and the progress
 * update goes through MineApi.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.bean.AddCompleteBean;
import com.ralvetec.cymjoe.klez.contract.ClassPlayContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ClassPlayModel implements ClassPlayContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> addTraining(long claszId) {
        return HomeApi.getInstance().getService().addTraining(claszId);
    }

    /**
     * completeAdd is the only method here that builds a body rather than passing ids straight
     * through.
     */
    @Override
    public Flowable<ResponseEntity<String>> completeAdd(long classId, String title) {
        AddCompleteBean bean=new AddCompleteBean();
        bean.setClassId(classId);
        bean.setTitle(title);
        // The class id and title are serialized with GsonUtils and sent as a UTF-8 JSON body, not
        // as separate parameters.
        String content= GsonUtils.toJsonString(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),content);
        return HomeApi.getInstance().getService().completeAdd(body);
    }

    @Override
    public Flowable<ResponseEntity<Integer>> updateTimeForSport(long time, long actionId) {
        return MineApi.getInstance().getService().updateVideoStep(time,actionId);
    }
}
