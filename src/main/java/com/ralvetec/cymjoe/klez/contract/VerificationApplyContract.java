/*
 * Contract for two application requests keyed by a long id: apply sends a content String and
 * yqApply sends an invite code.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface VerificationApplyContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        Flowable<ResponseEntity<String>> apply(long id, String content);

        Flowable<ResponseEntity<String>> yqApply(long id, String inviteCode);
    }

    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        long specialCareId();

        String content();

        void onSuccessSendSpecial();
    }

    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        /**
         * Both Presenter calls take no arguments; the View supplies specialCareId and content but
         * declares no invite code getter.
         */
        void apply();

        void yqApply();
    }
}
