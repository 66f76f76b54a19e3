/*
 * Contract for two lists and an approval action. getApplyData loads ApplyEntity items, and careMe
 * loads one page of CareMeEntity items using the View's pageNum and pageSize. agree sends an id
 * with a boolean status.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ApplyEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CareMeEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface CareMeContract {

    interface View extends BaseView{
        void onIcareSuccess(List<CareMeEntity> beans);
        void onSuccessForGetApply(List<ApplyEntity> beans);
        int pageNum();
        int pageSize();
        void onSuccessForAgree();
    }

    interface Presenter {
        void getApplyData();
        void careMe();
        void agree(long id, boolean status);
    }

    interface Model {
        Flowable<ResponseEntity<List<ApplyEntity>>> getApplyData();
        Flowable<ResponseEntity<List<CareMeEntity>>> careMe(int pageNum, int pageSize);
        /**
         * Named getAgree here but agree in the Presenter; onSuccessForAgree has no parameter, so
         * the String body has no route to the View.
         */
        Flowable<ResponseEntity<String>> getAgree(long id, boolean status);
    }
}
