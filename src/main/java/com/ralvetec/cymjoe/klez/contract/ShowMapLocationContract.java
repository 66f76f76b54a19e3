/*
 * Declares the MVP contract for a screen that lists articles and records a sport session. The
 * Model wraps each server call in an RxJava Flowable of ResponseEntity. The View exposes callbacks
 * for results plus getters for step, distance, duration, calorie and the plan ids. The Presenter's
 * methods take at most an image URL.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ShowMapLocationContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        Flowable<ResponseEntity<List<ArticlesEntity>>> articles(int currentPage, int pageSize, long id, String keyword, String type);

        /**
         * sportWorkLog takes both planItemId and planId and yields an Integer, while
         * sportWorkLogStep drops planItemId and yields a String.
         */
        Flowable<ResponseEntity<Integer>> sportWorkLog(int step, int metres, int timeOfSecond, double calorie, String trailImgUrl, long planItemId,  long planId);

        Flowable<ResponseEntity<String>> sportWorkLogStep(int step, int metres, int timeOfSecond, double calorie, String trailImgUrl , long planId);
    }
    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        void onSuccessForGetArticlesList(List<ArticlesEntity> list);

        /**
         * This is the only error callback in the contract, and it pairs with the article list.
         */
        void onGetArticlesError(Throwable t);

        void onSportWorkLogSuccess(Integer result);

        double getCalorie();

        int getStep();

        int getMetres();

        int getTimeOfSecond();

        long planId();

        long planItemId();
    }
    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        void getArticles();

        /**
         * Only imgUrl is passed in. Metres, step, time, calorie and the plan ids come from the
         * View getters.
         */
        void sportWorkLog(String imgUrl);

        void sportWorkLogStep(String imgUrl);
    }
}
