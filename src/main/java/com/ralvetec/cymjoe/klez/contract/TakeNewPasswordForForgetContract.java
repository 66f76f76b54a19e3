package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface TakeNewPasswordForForgetContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        Flowable<ResponseEntity<String>> updatePwdCode(String phone, String password, String code);
    }

    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        void onSuccessForSend(String s);
    }

    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        /**
         * Keep the Model's updatePwdCode order: phone, password, code. Swapping them still
         * compiles because all three are Strings.
         */
        void takeNewPassword(String phone, String password, String code);
    }
}
