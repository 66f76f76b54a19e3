package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface StartWalkContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        Flowable<ResponseEntity<Integer>> sportWorkLogStep(long planItemId, long planId, int step, int metres, int timeOfSecond, double calorie, String imgUrl );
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
         * The Model also needs planItemId and planId. These are not parameters here; they line up
         * with the View's planItemId and planId.
         */
        void sportWorkLogStep(int step, int metres, int timeOfSecond, double calorie, String imgUrl );
    }
}
