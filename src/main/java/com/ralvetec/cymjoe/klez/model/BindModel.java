/*
 * Binds or unbinds a Wx account for the current user through the home service. Binding takes the
 * Wx user info as a JSON string and re-wraps it inside a WxLoginBean request.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.BindContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.WxLoginBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BindModel implements BindContract.Model{
    @Override
    public Flowable<ResponseEntity<String>> unBindWx() {
        return HomeApi.getInstance().getService().delUnionId();
    }

    @Override
    public Flowable<ResponseEntity<UserEntity>> bindWx(String bean) {
        // The incoming string is parsed into a WxUserInfoBean and nested under wxUserInfo, so its
        // keys must match that bean's fields. The wrapper is serialized twice, once for the log
        // and once for the request body.
        WxLoginBean wxLoginBean = new WxLoginBean();
        WxLoginBean.WxUserInfoBean wxUserInfo =GsonUtils.fromJson(bean, WxLoginBean.WxUserInfoBean.class);
        wxLoginBean.setWxUserInfo(wxUserInfo);
        LogUtil.d("DDSADA",GsonUtils.toJsonString(wxLoginBean));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJsonString(wxLoginBean));
        return HomeApi.getInstance().getService().bindWx(body);
    }
}
