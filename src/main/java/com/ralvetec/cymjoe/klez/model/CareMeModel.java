/*
 * Reads and answers care requests through the mine service. One call lists applications, one sends
 * a verdict on an application by id, and one pages through care records. Only the verdict call
 * builds a JSON body; the other two pass their values directly.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.CareMeContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.CareApplyBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ApplyEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CareMeEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CareMeModel implements CareMeContract.Model {
    @Override
    public Flowable<ResponseEntity<List<ApplyEntity>>> getApplyData() {
        // Asks for page 1 with a size of 1000, so the whole list comes back in one page as long as
        // it holds at most 1000 entries.
        return MineApi.getInstance().getService().queryCareApply(1, 1000);
    }

    @Override
    public Flowable<ResponseEntity<String>> getAgree(long id, boolean state) {
        CareApplyBean bean = new CareApplyBean();
        // state is sent as the pass flag, and id picks the application the verdict applies to.
        bean.setPass(state);
        bean.setId(id);
        String content = GsonUtils.toJsonString(bean);
        // The serialized body is logged under a fixed tag before it is sent.
        LogUtil.d("POWQE", content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return MineApi.getInstance().getService().verifyCareQpply(body);
    }

    @Override
    public Flowable<ResponseEntity<List<CareMeEntity>>> careMe(int pageNum, int pageSize) {
        return MineApi.getInstance().getService().careMe(pageSize,pageNum);
    }
}
