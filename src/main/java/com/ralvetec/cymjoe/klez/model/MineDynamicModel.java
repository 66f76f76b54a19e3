/*
 * Loads one page of a user's posts from HomeApi. getData passes pageSize, pageNum and uid to
 * getTieForMine in the order it receives them and does nothing else.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.MineDynamicContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 我的动态子页面的m
 */
public class MineDynamicModel implements MineDynamicContract.Model {
    @Override
    public Flowable<ResponseEntity<List<CircleNewEntity>>> getData(long uid, int pageSize, int pageNum) {
        return HomeApi.getInstance().getService().getTieForMine(pageSize, pageNum ,uid);
    }
}
