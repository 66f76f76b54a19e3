/*
 * Sends an SMS to the View's phone number. The View also has progress, resend and countdown hooks,
 * plus a getCode getter that no call in this contract uses.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface ForgetPasswordContract {
    interface Model {
        Flowable<ResponseEntity<String>> sendSms(String phone);
    }

    interface View extends BaseView {
        void onSendSmsSuccess(String str);

        String getPhone();

        String getCode();

        void showSendSmsProgress();

        void showAgainSendSms();

        void showCountDown();
    }

    interface Presenter {
        void sendSms();
    }
}
