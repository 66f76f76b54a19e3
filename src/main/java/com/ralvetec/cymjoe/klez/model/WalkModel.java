/*
 * Supplies the walk screen's data: the walk index, the list of walk entries and the daily ranking,
 * each a direct call on the HomeApi service that returns its Flowable. The ranking call reads the
 * stored user's id from PreferenceUtil each time it runs instead of taking it as an argument.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.WalkContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RankDayEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkIndexEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

import java.util.List;

public class WalkModel implements WalkContract.Model {
    @Override
    public Flowable<ResponseEntity<WalkIndexEntity>> walkIndex() {
        return HomeApi.getInstance().getService().walkIndex();
    }

    @Override
    public Flowable<ResponseEntity<List<WalkEntity>>> getWalkEntity() {
        return HomeApi.getInstance().getService().getWalkEntity();
    }

    @Override
    public Flowable<ResponseEntity<RankDayEntity>> getWalkRanking() {
        return HomeApi.getInstance().getService().rankDay(PreferenceUtil.getUserEntity().getId());
    }

}
