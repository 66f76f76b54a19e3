/*
 * Declares the view, presenter and model for a screen that syncs a register id, reads and clears
 * red-point counts, and loads a HomeSportEntity and a FourNumberEntity. Each Model method returns
 * a Flowable of ResponseEntity, and the View has one onSuccess callback per kind of result. Only
 * updateRegisterId takes an argument on the Presenter.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FourNumberEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HomeSportEntity;

import io.reactivex.Flowable;

public interface MineContract {
    interface View extends BaseView {
        void onSuccessForRedPoint(int num);

        void onSuccessForUpdateRedPoint(String message);

        void onSuccessForGetSport(HomeSportEntity sportEntity);

        void onSuccessForGetRedPoint(int num);

        void onSuccessGet4Number(FourNumberEntity fourNumberEntity);
    }

    interface Presenter {
        /**
         * Neither this call nor clearSpecialConcernRedPoint has a matching View callback, so their
         * String results do not reach the View through this contract.
         */
        void updateRegisterId(String registerId);

        void getSpecialConcernRedPoint();

        void updateRedPoint();

        void getRedPoint();

        /**
         * There is no Model method with this name; Model.getHomeSport returns the HomeSportEntity
         * that View.onSuccessForGetSport takes.
         */
        void getHeadData();

        void clearSpecialConcernRedPoint();

        void get4Number();
    }

    interface Model {
        Flowable<ResponseEntity<String>> updateRegisterId(String registerId);

        Flowable<ResponseEntity<Integer>> getSpecialConcernRedPoint();

        Flowable<ResponseEntity<String>> updateRedPoint();

        Flowable<ResponseEntity<Integer>> getRedPoint();

        Flowable<ResponseEntity<HomeSportEntity>> getHomeSport();

        Flowable<ResponseEntity<String>> clearSpecialConcernRedPoint();

        Flowable<ResponseEntity<FourNumberEntity>> get4Number();
    }
}
