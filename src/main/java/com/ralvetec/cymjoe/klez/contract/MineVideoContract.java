/*
 * Declares a paged VideoEntity list for one user. The presenter takes no arguments and reads the
 * page and user values from the View.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VideoEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface MineVideoContract {
    interface View extends BaseView {
        void onSuccessForGetList(List<VideoEntity> data);

        /**
         * Receives a separate int count, apart from the list that onSuccessForGetList receives.
         */
        void onGetNum(int size);

        int pageNum();

        int pageSize();

        long userId();
    }

    interface Presenter {
        void getVideoInfoList();
    }

    interface Model {
        /**
         * View.pageSize feeds the first parameter and View.pageNum the second.
         */
        Flowable<ResponseEntity<List<VideoEntity>>> videoInfoList(int pageSize, int pageNum, long userId);
    }
}
