/*
 * Declares the contract for a shared plan identified by the View's id: planShare fetches its
 * PlanShareEntity, restart sends the same id, and each result has its own View callback.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanShareEntity;

import io.reactivex.Flowable;

public interface ShortSharePlanContract {
    interface View extends BaseView{
        long id();

        void onSuccessForPlanShare(PlanShareEntity data);

        void onSuccessForRestart(String result);
    }

    interface Model{
        Flowable<ResponseEntity<PlanShareEntity>> planShare(long id);

        Flowable<ResponseEntity<String>> restart(long id);
    }

    interface Presenter{
        void planShare();

        void restart();
    }
}
