/*
 * Contract for a single post: fetch it, delete it, and add or remove a favourite. The View
 * supplies the post id and favourite type through getters. The Presenter's fetch, delete and add
 * methods take no arguments.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface TopicListDetailContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        Flowable<ResponseEntity<CircleNewEntity>> getSbjPost(long id);

        Flowable<ResponseEntity<String>> delSbjPost(long id);

        /**
         * The Long result matches onAddFavoriteSuccess's long parameter, and delFavorite takes a
         * List of such Long ids.
         */
        Flowable<ResponseEntity<Long>> addFavorite(long id, String type);

        Flowable<ResponseEntity<String>> delFavorite(List<Long> list);
    }

    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        long id();

        void onSuccess(CircleNewEntity circleNewEntity);

        void onSuccessForDel(String msg);

        String type();

        void onAddFavoriteSuccess(long id);

        void onDelFavoriteSuccess();
    }

    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        void getSbjPost();
        
        void del();

        void addFavorite();

        void delFavorite(List<Long> list);
    }
}
