/*
 * Gathers the calls behind the user's main profile page. Each method passes straight through and
 * returns the service's Flowable. Counts, the sport summary and red-point state come from MineApi,
 * while updateRegisterId goes through LoginApi. Red points come in two separate pairs: getRedPoint
 * with updateRedPoint, and getSpecialConcernRedPoint with clearSpecialConcernRedPoint. Each read
 * returns an Integer.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.MineContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.LoginApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FourNumberEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HomeSportEntity;

import io.reactivex.Flowable;

/**
 * 我的主页的m
 */
public class MineModel implements MineContract.Model {
    @Override
    public Flowable<ResponseEntity<FourNumberEntity>> get4Number() {
        return MineApi.getInstance().getService().mineNumber4();
    }

    @Override
    public Flowable<ResponseEntity<HomeSportEntity>> getHomeSport() {
        return MineApi.getInstance().getService().homeSport();
    }

    /**
     * id is passed on unchanged, with no check here.
     */
    @Override
    public Flowable<ResponseEntity<String>> updateRegisterId(String id) {
        return LoginApi.getInstance().getService().updateRegisterId(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> updateRedPoint() {
        return MineApi.getInstance().getService().updateRedPoint();
    }

    @Override
    public Flowable<ResponseEntity<Integer>> getRedPoint() {
        return MineApi.getInstance().getService().getRedPoint();
    }

    @Override
    public Flowable<ResponseEntity<Integer>> getSpecialConcernRedPoint() {
        return MineApi.getInstance().getService().getSpecialConcernRedPoint();
    }

    @Override
    public Flowable<ResponseEntity<String>> clearSpecialConcernRedPoint() {
        return MineApi.getInstance().getService().clearSpecialConcernRedPoint();
    }


}
