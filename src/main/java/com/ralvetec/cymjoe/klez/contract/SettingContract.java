/*
 * Declares the contract for uploading a registration id. The View has no getter for that id and
 * updateRegisterId takes no argument, so the presenter must obtain it by some other route.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface SettingContract {
    interface View extends BaseView{
        void onSuccess();
    }

    interface Model{
        Flowable<ResponseEntity<String>> updateRegisterId(String registerId);
    }

    interface Presenter{
        void updateRegisterId();
    }
}
