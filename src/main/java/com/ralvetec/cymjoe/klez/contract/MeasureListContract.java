package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MorningPulseEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface MeasureListContract {
    interface View extends BaseView{
        int pageNum();
        int pageSize();
        int pageSize30();
        void onSuccessForReset();
        void onSuccessGetMeasureMorning(List<MorningPulseEntity> response);

        void onSuccessGetMeasureMorning30(List<MorningPulseEntity> response);

        long userId();
    }

    interface Model{
        Flowable<ResponseEntity<String>> pulseReset();

        Flowable<ResponseEntity<List<MorningPulseEntity>>> getMeasureMorning(int pageNum, int pageSize, long userId);

        /**
         * This overload takes a number of days instead of paging; its result goes to
         * onSuccessGetMeasureMorning30.
         */
        Flowable<ResponseEntity<List<MorningPulseEntity>>> getMeasureMorning(int days, long userId);
    }

    interface Presenter{
        void pulseReset();
        /**
         * getLists takes a number of days, while getList takes none.
         */
        void getLists(int days);

        void getList();
    }
}
