/*
 * Fetches the care list and the invite list from MineApi and answers one invite by posting a JSON
 * body. Each method keeps no state and returns the service Flowable for the caller to subscribe
 * to.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ICareContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.CareApplyBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ApplyEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ICareEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ICareModel implements ICareContract.Model {
    @Override
    public Flowable<ResponseEntity<List<ICareEntity>>> getICare(int pageNum, int pageSize) {
        return MineApi.getInstance().getService().iCare(pageSize, pageNum);
    }

    @Override
    public Flowable<ResponseEntity<List<ApplyEntity>>> getInviteData() {
        // Takes no paging input. The fixed arguments 1 and 1000 are sent on every call.
        return MineApi.getInstance().getService().queryInviteNot(1, 1000);
    }

    @Override
    public Flowable<ResponseEntity<String>> getAgree(long specialCardId, boolean pass) {
        CareApplyBean applyBean = new CareApplyBean();
        applyBean.setPass(pass);
        applyBean.setId(specialCardId);
        String str = GsonUtils.toJsonString(applyBean);
        LogUtil.d("POWQE", str);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        return MineApi.getInstance().getService().verifyCareInvite(body);
    }
}
