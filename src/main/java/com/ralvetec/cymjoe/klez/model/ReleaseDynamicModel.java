package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.bean.ReleaseDynamicBean;
import com.ralvetec.cymjoe.klez.contract.ReleaseDynamicContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 发布圈子动态：整个 ReleaseDynamicBean 作为 JSON 提交
 */
public class ReleaseDynamicModel implements ReleaseDynamicContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> release(ReleaseDynamicBean bean) {
        String content = GsonUtils.toJsonString(bean);
        LogUtil.d("MKSDALAS", content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return HomeApi.getInstance().getService().addCircle(body);
    }
}
