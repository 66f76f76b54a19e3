/*
 * Sends two kinds of application through MineApi's service. Each is a CareApplyBean holding the
 * reason text and one id, logged at debug level and posted as UTF-8 JSON.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.VerificationApplyContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.CareApplyBean;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VerificationApplyModel implements VerificationApplyContract.Model {

    @Override
    public Flowable<ResponseEntity<String>> apply(long id, String reason) {
        CareApplyBean careApplyBean = new CareApplyBean();
        careApplyBean.setContent(reason);
        careApplyBean.setSpecialCareId(id);
        // Serialized once and reused for both the debug log and the request body, so the logged
        // JSON matches what is sent.
        String json = GsonUtils.toJsonString(careApplyBean);
        LogUtil.d("POWQE", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return MineApi.getInstance().getService().careApply(body);
    }

    @Override
    public Flowable<ResponseEntity<String>> yqApply(long id, String reason) {
        CareApplyBean careApplyBean = new CareApplyBean();
        careApplyBean.setContent(reason);
        careApplyBean.setInviteUserId(id);
        String json = GsonUtils.toJsonString(careApplyBean);
        LogUtil.d("POWQE", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return MineApi.getInstance().getService().yqApply(body);
    }
}
