/*
 * Loads the available anonymous head images and binds a chosen one to the user. bindingUserImg
 * wraps the chosen value in a JSON body before posting it.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.AnonymousChooseHeadContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.BindingUserImgBean;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AnonymousChooseHeadModel implements AnonymousChooseHeadContract.Model{
    @Override
    public Flowable<ResponseEntity<List<String>>> getHead() {
        return HomeApi.getInstance().getService().getHeadAnonymous();
    }

    @Override
    public Flowable<ResponseEntity<String>> bindingUserImg(String header) {
        // The header string is set on a BindingUserImgBean, serialized with GsonUtils and sent as
        // a UTF-8 JSON RequestBody, because the endpoint takes a body rather than a plain
        // parameter.
        BindingUserImgBean bindingUserImgBean = new BindingUserImgBean();
        bindingUserImgBean.setHeaderImg(header);
        String s = GsonUtils.toJsonString(bindingUserImgBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),s);
        return HomeApi.getInstance().getService().bindingUserImg(body);
    }
}
