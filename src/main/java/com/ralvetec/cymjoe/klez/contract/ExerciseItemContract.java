/*
 * Loads a two-level exercise menu. getIconList fetches ExerciseIconEntity items for the View's top
 * id, and getBottomMsg fetches ExerciseBottomEntity items for a given id, each reported through
 * its own View callback.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseIconEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ExerciseItemContract {
    interface Model {
        Flowable<ResponseEntity<List<ExerciseIconEntity>>> getSecond(int topid);

        /**
         * Only the second-level category id is passed. There is no paging in this call.
         */
        Flowable<ResponseEntity<List<ExerciseBottomEntity>>> getThird(int secondLevelCategoryId);
    }

    interface View extends BaseView {
        int getTopId();

        void onSuccessGetBottomList(List<ExerciseBottomEntity> data);

        void onSuccessGetIconList(List<ExerciseIconEntity> data);
    }

    interface Presenter {
        void getIconList();

        /**
         * The id is passed in directly rather than read from the View, unlike getIconList.
         */
        void getBottomMsg(int id);
    }
}
