package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Contract for loading articles on the share card screen.
 */
public interface ShareCardContract {
    interface View extends BaseView{
        void onSuccessForGetArticlesList(List<ArticlesEntity> data);
    }

    /**
     * genre is a long and type a String, placed either side of keyword, so argument order matters.
     */
    interface Model{
        //文章列表
        Flowable<ResponseEntity<List<ArticlesEntity>>> articles(int pageNum , int pageSize, long userId, String keyword, String type);

    }

    interface Presenter{
        /**
         * Takes no arguments, although the Model articles call needs paging, userId, keyword and
         * type.
         */
        void getArticles();
    }
}
