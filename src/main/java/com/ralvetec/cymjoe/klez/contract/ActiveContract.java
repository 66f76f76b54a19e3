package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CityEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Presenter methods take no arguments, so the View must expose every value the query needs, from
 * paging to location and filter flags.
 */
public interface ActiveContract {
    interface View extends BaseView{
        int pageNum();
        int pageSize();
        boolean isOnLine();
        int type();
        double lon();
        double lat();
        long adcode();
        int asSignUp();
        int onlineActivityQuery();
        int offlineActivityQuery();

        void onSuccessGetData(List<ActiveEntity> activeEntities);
        void onSuccessGetCityAll(List<CityEntity> cityEntities);

    }

    interface Model{
        /**
         * Latitude comes before longitude here, the reverse of the View's lon() and lat() order.
         * Swapping the two doubles still compiles. offlineActivityQuery is a String, but
         * View.offlineActivityQuery() returns an int, so it must be converted.
         */
        Flowable<ResponseEntity<List<ActiveEntity>>> getData(int pageNum, int pageSize, String offlineActivityQuery,	boolean isOnLine, long adcode, double lat, double lon,int type,int asSignUp);
        Flowable<ResponseEntity<List<CityEntity>>> getCityAll();
    }

    interface  Presenter{
        void getData();
        void getCityAll();
    }
}
