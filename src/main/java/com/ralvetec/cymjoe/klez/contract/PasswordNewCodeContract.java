/*
 * Declares a password reset flow. It sends an SMS code, with View hooks for the countdown, resend
 * and progress states, and then submits the phone, the new password and the code.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface PasswordNewCodeContract {
    interface View extends BaseView {
        void showCountDown();

        void showAgainSendSms();

        void showSendSmsProgress();

        void onSuccessForSend(String message);

        void showLoginProgress();

        void hintLoginProgress();

        void onSuccessForUpdate(String message);
    }

    interface Presenter {

        void sendSms();

        void takeNewPassword(String phone, String password, String code);

        /**
         * Takes only a phone, and Model has no method of this name; the only update call in Model
         * is updatePwdCode.
         */
        void updatePassword(String phone);
    }

    interface Model {
        Flowable<ResponseEntity<String>> sendSms();

        /**
         * Argument order is phone, password, code, the same as takeNewPassword; all are
         * Strings, so a swap still compiles.
         */
        Flowable<ResponseEntity<String>> updatePwdCode(String phone, String password, String code);
    }
}
