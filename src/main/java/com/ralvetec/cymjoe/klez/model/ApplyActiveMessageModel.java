/*
 * Pages message entries for the apply-active message screen and clears a red-point marker for one
 * entry, both through the mine service.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ApplyActiveMessageContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;

import io.reactivex.Flowable;

import java.util.List;

public class ApplyActiveMessageModel implements ApplyActiveMessageContract.Model{
    @Override
    public Flowable<ResponseEntity<String>> removeRedPoint(long id, int type) {
        return MineApi.getInstance().getService().removeRedPoint(id,type);
    }

    @Override
    public Flowable<ResponseEntity<List<MessageDetailEntity>>> getData(int pageSize, int pageNum) {
        // Sends a fixed first argument of 3, then pageNum before pageSize, which is the reverse of
        // this method's parameter order.
        return MineApi.getInstance().getService().systemMessageAll(3,pageNum,pageSize);
    }
}
