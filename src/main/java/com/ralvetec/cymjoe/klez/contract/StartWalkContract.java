package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface StartWalkContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        Flowable<ResponseEntity<Integer>> sportWorkLogStep(long id, long walkItemId, int metres, int step, int timeOfSecond, double calorie, String startTime );
    }

    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        void onSportWorkLogSuccess(Integer result);

        long planId();

        long planItemId();
    }

    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        /**
         * The Model also needs id and walkItemId. These are not parameters here; they line up with
         * the View's planId and planItemId.
         */
        void sportWorkLogStep(int metres, int step, int timeOfSecond, double calorie, String startTime );
    }
}
