/*
 * Supplies the sport data screen with three server reads, each passed straight to MineApi's shared
 * service and returned as that Flowable unchanged. The class holds no state, so the calls can come
 * in any order.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.SportDataContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HomeSportEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportWalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportWeekEntity;

import io.reactivex.Flowable;

import java.util.List;

public class SportDataModel implements SportDataContract.Model {


    @Override
    public Flowable<ResponseEntity<List<SportWeekEntity>>> getWeek() {
        return MineApi.getInstance().getService().sportWeek();
    }

    @Override
    public Flowable<ResponseEntity<HomeSportEntity>> getHomeSport() {
        return MineApi.getInstance().getService().homeSport();
    }

    /**
     * Arguments are forwarded in the order they arrive: page number, page size, then user id.
     */
    @Override
    public Flowable<ResponseEntity<List<SportWalkEntity>>> getWalkLog(int pageNo, int pageSize, long userId) {
        return MineApi.getInstance().getService().walkLog(pageNo,pageSize, userId);
    }
}
