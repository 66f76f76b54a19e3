/*
 * Loads the city list and pages activities through a single activityAll query. That query carries
 * type, the stored user's id, paging, condition, area code, coordinates and asSignUp.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ActiveContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CityEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

import java.util.List;

public class ActiveModel implements ActiveContract.Model {
    @Override
    public Flowable<ResponseEntity<List<CityEntity>>> getCityAll() {
        return MineApi.getInstance().getService().areaAll();
    }

    @Override
    public Flowable<ResponseEntity<List<ActiveEntity>>> getData(int pageNum, int pageSize, String condition, boolean isOnline, long adcode,
                                                                double lat, double lon, int type, int asSignUp) {
        LogUtil.d("mlkasdja21", pageNum + "  " + pageSize + "   " + condition);
        // getUserEntity() must return a user because getId() is called on it; the service receives
        // type first, then the user id, with asSignUp last.
        return HomeApi.getInstance().getService().activityAll(type, PreferenceUtil.getUserEntity().getId(), pageNum, pageSize, condition, adcode, lat, lon, asSignUp);

    }

}
