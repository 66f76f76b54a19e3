/*
 * Contract for a class detail screen with switchable fragments, rating, favorites and study
 * history. Presenter calls take few arguments, and the View supplies dataId, getIds, getClassId,
 * getPositions, getLearnSeconds and type for the Model. Model.initFragment builds the fragment
 * list from three ids, and the View switches between fragments by id.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ClassDetailContract {

    interface View extends BaseView{
        void initFragment(List<Fragment> fragmentList);
        void switchFragment(int id, List<Fragment> fragmentList);
        long dataId();
        long getIds();
        long getClassId();
        long getPositions();
        long getLearnSeconds();
        String type();
        void onSuccessForScoreClass(double bean);
        void onAddFavoriteSuccess(long id);
        void onDelFavoriteSuccess();
    }

    interface Presenter {
        void initFragment();
        void switchFragment(int id);
        /**
         * Only the part id and score are passed here; the Model also needs a class id, which the
         * View exposes through getClassId.
         */
        void scoreClass(long classPartId, int score);
        void addFavorite();
        void delFavorite(List<Long> ids);
        void addStudyHistory();
    }

    interface Model {
        /**
         * The three longs are positional and unlabelled, so keep the order interestClassId,
         * interestClassPartId, id.
         */
        List<Fragment> initFragment(long interestClassId, long interestClassPartId, long id);
        Flowable<ResponseEntity<Double>> scoreClass(long classId, long classPartId, int score);

        /**
         * The returned Long is handed to onAddFavoriteSuccess; delFavorite takes a list of such
         * ids.
         */
        Flowable<ResponseEntity<Long>> addFavorite(long classId, String type);
        Flowable<ResponseEntity<String>> delFavorite(List<Long> ids);
        /**
         * Three longs in the order classId, id, learnSeconds; a swap compiles silently.
         */
        Flowable<ResponseEntity<String>> addStudyHistory(long classId, long id, long learnSeconds);
    }
}
