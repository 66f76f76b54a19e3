/*
 * Declares a paged load of CircleNewEntity items for one user. Presenter.getData takes no
 * arguments, so the uid, page size and page number come from the View getters and go to
 * Model.getData in uid, pageSize, pageNum order.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface MineDynamicContract {

    interface Presenter {

        void getData();

    }


    interface Model {
        Flowable<ResponseEntity<List<CircleNewEntity>>> getData(long uid, int pageSize, int pageNum);
    }

    interface View extends BaseView {
        int pageNum();

        int pageSize();

        long getUid();

        void onSuccessForData(List<CircleNewEntity> circles);

        void onSuccessForNum(int num);
    }

}
