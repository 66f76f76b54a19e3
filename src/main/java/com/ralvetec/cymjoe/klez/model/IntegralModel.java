/*
 * Groups the points screen's requests: points records and header data go to MineApi, while the
 * sign list, share images, lottery and blessing go to HomeApi. Every method takes no arguments,
 * holds no state and returns the service's Flowable unchanged. Calls may therefore come in any
 * order, and subscription and threading stay with the caller.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.contract.IntegralContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FuCardEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.IntegralEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.IntegralHeadEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ShareImageEntity;

import io.reactivex.Flowable;

import java.util.List;

public class IntegralModel implements IntegralContract.Model {
    @Override
    public Flowable<ResponseEntity<List<IntegralEntity>>> getData() {
        return MineApi.getInstance().getService().getIntegral();
    }

    @Override
    public Flowable<ResponseEntity<List<SignWeekEntity>>> userSignList() {
        return HomeApi.getInstance().getService().userSignList();
    }

    @Override
    public Flowable<ResponseEntity<List<ShareImageEntity>>> shareImg() {
        return HomeApi.getInstance().getService().shareImg();
    }

    @Override
    public Flowable<ResponseEntity<IntegralHeadEntity>> getHeadData() {
        return MineApi.getInstance().getService().getIntegralHeadData();
    }

    @Override
    public Flowable<ResponseEntity<Integer>> lottery() {
        // The result arrives wrapped as an Integer. Its meaning is left to the service and the
        // caller.
        return HomeApi.getInstance().getService().lottery();
    }

    @Override
    public Flowable<ResponseEntity<FuCardEntity>> blessing() {
        return HomeApi.getInstance().getService().blessing();
    }
}
