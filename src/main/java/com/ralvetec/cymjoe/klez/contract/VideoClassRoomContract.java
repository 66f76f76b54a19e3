/*
 * Contract for a class-room screen that builds tab Fragments for a class id, switches between
 * them, and adds or removes favourites.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface VideoClassRoomContract {
    // 所有对Model的抽象方法的集合
    interface Model {

        /**
         * Unlike the View's and Presenter's initFragment, this one takes a classRoomId; the View's
         * only long getter is getIds.
         */
        List<Fragment> initFragment(long classRoomId);

        Flowable<ResponseEntity<Long>> addFavorite(long id, String type);

        Flowable<ResponseEntity<String>> delFavorite(List<Long> list);
    }

    // 所有对View的抽象方法的集合
    interface View extends BaseView {

        void initFragment(List<Fragment> list);

        long getIds();

        String type();

        void onAddFavoriteSuccess(long id);

        void onDelFavoriteSuccess();

        /**
         * The View's switchFragment takes the position and a Fragment list, while the Presenter's
         * takes only the position.
         */
        void switchFragment(int position, List<Fragment> lastForePage);
    }

    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        void initFragment();

        void addFavorite();
        
        void delFavorite(List<Long> list);
        
        /**
         * getClassDetail has no matching Model call or View callback in this contract.
         */
        void getClassDetail();

        void switchFragment(int position);
    }
}
