/*
 * Contract for binding a phone number: Presenter.bind hands the phone to Model.bind, whose
 * ResponseEntity of String reaches the View through onSuccessForBind.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface BindErrorContract {

    interface View extends BaseView{
        void onSuccessForBind(String bean);
    }

    interface Presenter {
        void bind(String phone);
    }

    interface Model {
        Flowable<ResponseEntity<String>> bind(String phone);
    }
}
