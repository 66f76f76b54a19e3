/*
 * Contract for a paged activity list plus a city list: the View supplies paging, the filter and
 * the location through getters and gets each list back, and both Presenter calls take no
 * arguments.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CityEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ActiveItemContract {
    interface View extends BaseView{
        int pageNum();
        int pageSize();
        boolean isOnLine();
        String offlineActivityQuery();
        double lon();
        double lat();
        long adcode();

        void onSuccessGetData(List<ActiveEntity> activeEntities);
        void onSuccessGetCityAll(List<CityEntity> cityEntities);
    }

    interface Model{
        /**
         * Takes lat before lon, the reverse of the View's getter order; both are doubles, so a
         * swap compiles unnoticed.
         */
        Flowable<ResponseEntity<List<ActiveEntity>>> getData(int pageNum, int pageSize, String offlineActivityQuery,	boolean isOnLine, long adcode, double lat, double lon);
        Flowable<ResponseEntity<List<CityEntity>>> getCityAll();
    }

    interface  Presenter{
        void getData();
        void getCityAll();
    }
}
