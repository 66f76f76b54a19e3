/*
 * Contract for a tabbed screen with red-point badges. The Model builds the tab titles and Fragment
 * list as plain lists. It fetches, updates or clears red-point state through Flowable-wrapped
 * server calls. The View receives the fragments and the red-point results through callbacks.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedPointEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface SpecialConcernContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        List<String> getFragmentTitle();

        List<Fragment> initFragment();

        Flowable<ResponseEntity<RedPointEntity>> getRedPoint();

        Flowable<ResponseEntity<String>> updateRedPoint(int type);

        Flowable<ResponseEntity<String>> clearSpecialConcernRedPoint();
    }

    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        void initFragment(List<Fragment> list);

        void onSuccessForRedPoint(RedPointEntity redPointEntity);

        /**
         * This callback takes an int type, matching updateRedPoint's argument, rather than the
         * String that the Model's updateRedPoint returns.
         */
        void onSuccessForUpdateRedPoint(int type);
    }

    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        List<String> getFragmentTitle();

        void getRedPoint();

        void initFragment();

        void updateRedPoint(int type);

        /**
         * It has the same int signature as updateRedPoint, and the Model declares no separate
         * method for it.
         */
        void updateRedPointFirst(int type);

        void clearSpecialConcernRedPoint();
    }
}
