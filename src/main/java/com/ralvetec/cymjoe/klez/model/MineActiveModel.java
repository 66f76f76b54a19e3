/*
 * Reads and deletes the user's activities through HomeApi.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.MineActiveContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 我的活动页面的m
 */
public class MineActiveModel implements MineActiveContract.Model {
    /**
     * The interface order (activityEnd, pageSize, pageNum) is reversed for myActivity, which takes
     * pageNum first. Keep this mapping if either signature changes.
     */
    @Override
    public Flowable<ResponseEntity<List<ActiveEntity>>> getActiveList(int activityEnd, int pageSize, int pageNum) {
        return HomeApi.getInstance().getService().myActivity(pageNum,pageSize,activityEnd);
    }

    /**
     * All ids go to delMyActive in a single call as one array.
     */
    @Override
    public Flowable<ResponseEntity<String>> delData(Long... ids) {
        return HomeApi.getInstance().getService().delMyActive(ids);
    }
}
