/*
 * Fetches a page of message details through MineApi's service and keeps no state of its own.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.SystemDetailMessageContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;

import io.reactivex.Flowable;

import java.util.List;

public class SystemDetailMessageModel implements SystemDetailMessageContract.Model{
    @Override
    public Flowable<ResponseEntity<List<MessageDetailEntity>>> getMessage(int pageSize, int pageNum) {
        return MineApi.getInstance().getService().systemMessageAll(2,pageNum,pageSize);
    }
}
