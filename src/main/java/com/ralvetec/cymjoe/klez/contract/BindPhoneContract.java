/*
 * Contract for changing the bound phone with an SMS code. The Presenter's sendSms and updatePhone
 * take no arguments, while the Model needs the phone, and for the update also the code. The View
 * exposes both through getPhone and getCode.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

public interface BindPhoneContract {

    interface View extends BaseView{
        String getPhone();
        String getCode();
        void showSendSmsProgress();
        void onSendSmsSuccess(String bean);
        void showCountDown();
        void showAgainSendSms();
        void onSuccessForUpdate(UserEntity bean);
    }

    interface Presenter {
        void sendSms();
        void updatePhone();
    }

    interface Model {
        Flowable<ResponseEntity<String>> sendSms(String phone);
        /**
         * Phone comes before code, and both are Strings, so a swap compiles silently; the returned
         * UserEntity matches onSuccessForUpdate.
         */
        Flowable<ResponseEntity<UserEntity>> updatePhone(String phone, String code);
    }
}
