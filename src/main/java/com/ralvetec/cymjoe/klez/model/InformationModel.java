/*
 * Passes a paged video list request straight to the HomeApi service and returns its Flowable,
 * forwarding pageSize and pageNum unchecked.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.InformationContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VideoEntity;

import io.reactivex.Flowable;

import java.util.List;

public class InformationModel implements InformationContract.Model {
    @Override
    public Flowable<ResponseEntity<List<VideoEntity>>> videoInfoList(int pageSize, int pageNum) {
        return HomeApi.getInstance().getService().videoInfoList(pageSize,pageNum);
    }
}
