/*
 * Contract for reading and recording blood-pressure entries. The Presenter's getData and
 * getDataAll take no user or paging arguments. The View supplies userId, pageNum and pageSize for
 * the Model calls, and the lists come back through onSuccess or onSuccessAll.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BloodPressureEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface BloodPressureRecordContract {

    interface View extends BaseView{
        void onSuccess(List<BloodPressureEntity> data, int type);
        void onSuccessAll(List<BloodPressureEntity> data);
        void onSuccessForUpdate(String bean);
        int pageNum();
        int pageSize();
        long userId();
    }

    interface Presenter {
        void getData(int type);
        void getDataAll();
        /**
         * heightNum precedes lowNum here and in the Model; both are int, so a swap compiles
         * silently.
         */
        void updateBloodPressure(int heightNum, int lowNum);
    }

    interface Model {
        Flowable<ResponseEntity<List<BloodPressureEntity>>> getData(int type, long userId);
        /**
         * Unlike getData, this call is paged, in the order pageNum, pageSize, userId.
         */
        Flowable<ResponseEntity<List<BloodPressureEntity>>> getDataAll(int pageNum, int pageSize, long userId);
        Flowable<ResponseEntity<String>> updateBloodPressure(int heightNum, int lowNum);
    }
}
