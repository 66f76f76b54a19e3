/*
 * Fetches one page of activities, choosing between two service queries by the isOnline flag, and
 * loads the full city list from MineApi. The online query sends only paging and the condition
 * string. The offline one also sends the stored user's id, the area code, latitude and longitude.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ActiveItemContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CityEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

import java.util.List;

public class ActiveItemModel implements ActiveItemContract.Model {
    @Override
    public Flowable<ResponseEntity<List<ActiveEntity>>> getData(int pageNum, int pageSize, String condition, boolean isOnline, long adcode, double lat, double lon) {
        LogUtil.d("mlkasdja21", pageNum + "  " + pageSize + "   " + condition);
        // The offline branch calls getId() on PreferenceUtil.getUserEntity(), so a stored user
        // entity must exist there; the online branch never reads it and does not send adcode, lat
        // or lon.
        if (isOnline) {
            return HomeApi.getInstance().getService().activityOn(pageNum, pageSize, condition);
        } else {
            return HomeApi.getInstance().getService().activityOff(PreferenceUtil.getUserEntity().getId(), pageNum, pageSize, condition, adcode, lat, lon);
        }
    }

    @Override
    public Flowable<ResponseEntity<List<CityEntity>>> getCityAll() {
        return MineApi.getInstance().getService().areaAll();
    }
}
