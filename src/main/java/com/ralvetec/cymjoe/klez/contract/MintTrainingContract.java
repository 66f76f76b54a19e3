/*
 * Declares a training screen contract. It loads a SportClaszEntity for the class id from
 * View.getClassId, records time for an action, adds an abort with text content, and pages through
 * ArticlesEntity items.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface MintTrainingContract {

    interface Presenter {

        /**
         * Time comes first and action id second.
         */
        void updateTimeForSport(long time, long actionId);

        void getSportClasz();

        /**
         * Only the content is passed here; Model.addAbort also needs a classId, which
         * View.getClassId can supply.
         */
        void addAbort(String content);

        void getArticles();
    }

    interface View extends BaseView {
        long getClassId();

        void onGetSportClaszSuccess(SportClaszEntity claszEntity);

        void onAddAbortSuccess();

        int pageNum();

        int pageSize();

        void onSuccessForGetArticlesList(List<ArticlesEntity> data);
    }

    interface Model {
        /**
         * Takes time first and action id second, as the presenter method does; swapping them
         * still compiles because both are long.
         */
        Flowable<ResponseEntity<Integer>> updateTimeForSport(long time, long actionId);

        Flowable<ResponseEntity<SportClaszEntity>> getSportClasz(long classId);

        Flowable<ResponseEntity<String>> addAbort(long classId, String content);

        /**
         * userId, keyword and type have no View getter, so the presenter has to supply them.
         * pageNum comes before pageSize here, the reverse of several other paged models.
         */
        Flowable<ResponseEntity<List<ArticlesEntity>>> articles(int pageNum, int pageSize, long userId, String keyword, String type);
    }
}
