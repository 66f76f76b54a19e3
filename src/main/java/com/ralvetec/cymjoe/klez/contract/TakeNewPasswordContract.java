/*
 * Contract for checking a password: the Presenter and Model each take the password String, the
 * Model returns a Flowable String result, and the View's onSuccess takes a String message.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface TakeNewPasswordContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        Flowable<ResponseEntity<String>> checkPwd(String password);
    }

    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        void onSuccess(String msg);
    }

    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        void checkPwd(String password);
    }
}
