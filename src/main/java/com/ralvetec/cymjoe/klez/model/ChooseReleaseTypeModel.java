/*
 * Backs the release-type screen by fetching the categories a post can be published under and
 * submitting a new post. The post bean is serialized to JSON with GsonUtils, logged, and sent as
 * the request body of the add-circle call.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.bean.ReleaseDynamicBean;
import com.ralvetec.cymjoe.klez.contract.ChooseReleaseTypeContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ChooseTypeEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ChooseReleaseTypeModel implements ChooseReleaseTypeContract.Model {
    @Override
    public Flowable<ResponseEntity<List<ChooseTypeEntity>>> getType() {
        return HomeApi.getInstance().getService().categoryPublish();
    }

    @Override
    public Flowable<ResponseEntity<String>> release(ReleaseDynamicBean circleBean) {
        // Whatever fields the caller set on circleBean are sent as they are; nothing is checked
        // here.
        String content = GsonUtils.toJsonString(circleBean);
        LogUtil.d("MKSDALAS", content);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return HomeApi.getInstance().getService().addCircle(body);
    }


}
