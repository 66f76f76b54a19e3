/*
 * Supports picking an avatar. avatarBoxList reads the available items from HomeApi, and
 * updateProperty saves the choice by posting a JSON SetHeadImgBean to MineApi's updateHeadImg.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.MineHeadImgContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.SetHeadImgBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HeadEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 选择头像
 */
public class MineHeadImgModel implements MineHeadImgContract.Model {
    @Override
    public Flowable<ResponseEntity<List<HeadEntity>>> avatarBoxList() {
        return HomeApi.getInstance().getService().avatarBoxList();
    }

    /**
     * headId is stored as the bean's avatarboxId and value as its headImg. Both are sent together
     * in one body, so changing only one still sends the other as given.
     */
    @Override
    public Flowable<ResponseEntity<String>> updateProperty(long headId, String value) {
        SetHeadImgBean bean=new SetHeadImgBean();
        bean.setAvatarboxId(headId);
        bean.setHeadImg(value);
        String json = GsonUtils.toJsonString(bean);
        LogUtil.d("ADSADAS",json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return MineApi.getInstance().getService().updateHeadImg(body);
    }
}
