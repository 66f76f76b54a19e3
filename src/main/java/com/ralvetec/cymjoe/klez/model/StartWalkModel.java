/*
 * Posts a finished walk as a JSON workout log through HomeApi's service, optionally tied to a plan
 * item or a plan.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.StartWalkContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.SportWorkLogBean;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StartWalkModel implements StartWalkContract.Model {



    @Override
    public Flowable<ResponseEntity<Integer>> sportWorkLogStep(long planItemId, long planId, int step, int mileage, int time, double consume, String pic) {
        SportWorkLogBean sportWorkLogBean = new SportWorkLogBean();
        sportWorkLogBean.setKcal(consume);
        sportWorkLogBean.setMetres(mileage);
        sportWorkLogBean.setStep(step);
        sportWorkLogBean.setTimeOfSecond(time);
        sportWorkLogBean.setTrailImgUrl(pic);
        // planItemId wins when it is non-zero, and planId is sent only when planItemId is 0; when
        // both are 0, neither is set. E.g. planItemId 5 with planId 9 sends only 5. The int casts
        // keep the low 32 bits of each long.
        if (planItemId != 0) {
            sportWorkLogBean.setPlanItemId((int) planItemId);
        } else if (planId != 0) {
            sportWorkLogBean.setPlanId((int)planId);
        }
        String json = GsonUtils.toJsonString(sportWorkLogBean);
        LogUtil.d("jkdlasjdlka", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().sportWorkLog(body);
    }
}
