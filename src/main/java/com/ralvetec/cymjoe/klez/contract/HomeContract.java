/*
 * Loads an active list of Strings for the View's sid. The Presenter takes page number and size as
 * arguments instead of reading them from the View.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface HomeContract {

    interface Model {

        Flowable<ResponseEntity<List<String>>> getActiveList(String sid, int pageNum, int pagrSize);
    }

    interface View extends BaseView {
        String getSid();

        void onGetActiveListSuccess(List<String> data);
    }

    interface Presenter {

        void getActiveList(int pageNum, int pagrSize);
    }

}
