/*
 * Serves the message screen with list reads, red-dot status and clearing, and deletion, split
 * between HomeApi's and MineApi's services. The class keeps no state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.SystemMessageContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.SystemMessageDelEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

import java.util.List;

public class SystemMessageModel implements SystemMessageContract.Model {
    @Override
    public Flowable<ResponseEntity<List<MessageEntity>>> getMessage( int pageNum,int pageSize) {
        return HomeApi.getInstance().getService().getMessage(pageNum,pageSize);
    }

    @Override
    public Flowable<ResponseEntity<String>> removeRedPoint(long id, int type) {
        return MineApi.getInstance().getService().removeRedPoint(id,type);
    }

    @Override
    public Flowable<ResponseEntity<String>> delData(List<SystemMessageDelEntity> list) {
        String json = GsonUtils.toJsonString(list);
        return HomeApi.getInstance().getService().delPrivateLetter(json);
    }

    @Override
    public Flowable<ResponseEntity<RedEntity>> getRed(int type) {
        return MineApi.getInstance().getService().messageStatus(PreferenceUtil.getUserEntity().getId(),type);
    }

    @Override
    public Flowable<ResponseEntity<String>> removeRedPoint(long senderId, long targetId) {
        return MineApi.getInstance().getService().removePointActive(senderId, targetId);
    }

    @Override
    public Flowable<ResponseEntity<List<MessageDetailEntity>>> getMessageAll( int pageNum,int pageSize) {
        return MineApi.getInstance().getService().systemMessageAll(1,pageNum,pageSize);
    }

}
