/*
 * Lists articles by paging, user id, keyword and type, and saves a voice entry. The Presenter
 * methods take no arguments, so every value comes from the View getters.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface EditMsgContract {
    interface Model {
        Flowable<ResponseEntity<List<ArticlesEntity>>> articles(int pageNum, int pageSize, long userId, String keyword, String type);

        /**
         * type is an int here, while articles takes type as a String.
         */
        Flowable<ResponseEntity<String>> saveVoice(long userId, String voice, int type, long times);
    }

    interface View extends BaseView {
        long userId();

        long times();

        int pageNum();

        int pageSize();

        String msg();

        String audioUrl();

        void onSuccessForSendMusic(String url);

        void onSuccessForGetArticlesList(List<ArticlesEntity> articles);
    }

    interface Presenter {
        void saveVoice();

        void getArticles();
    }
}
