/*
 * Pages recommended posts. getData reads pageNum and pageSize from the View and returns
 * CircleNewEntity items through onSuccessForGetData.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface FindRecommendContract {
    interface Model {
        /**
         * pageSize comes before pageNum in this signature, the reverse of the View getters.
         */
        Flowable<ResponseEntity<List<CircleNewEntity>>> getData(int pageSize, int pageNum);
    }

    interface View extends BaseView {
        int pageNum();

        int pageSize();

        void onSuccessForGetData(List<CircleNewEntity> circleNewEntities);
    }

    interface Presenter {
        void getData();
    }
}
