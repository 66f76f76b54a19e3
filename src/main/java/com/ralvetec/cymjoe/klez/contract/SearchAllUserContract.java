package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchUserEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Contract for a paged user search with subscribe actions.
 */
public interface SearchAllUserContract {
    interface View extends BaseView{
        /**
         * Takes the new subscribe status, while the Model subscribe calls take a long userId.
         */
        void OnSubscriberAdd(String subscribeStatus);

        String keyWord();

        int pageSize();

        int pageNum();

        /**
         * Receives the innermost DataBean list nested in SearchUserEntity.
         */
        void onSuccessForSearch(List<SearchUserEntity.DataBeanX.DataBean> data);

        /**
         * count is a plain int total.
         */
        void onSuccessGetAll(int count);
    }


    interface Model{
        /**
         * Unlike the other calls, this is not wrapped in ResponseEntity, so the data list is read
         * out of SearchUserEntity itself.
         */
        Flowable<SearchUserEntity> search(int pageSize, int pageNum, String keyWord);

        /**
         * 订阅 - 添加
         *
         * @param userId 用户id
         */
        Flowable<ResponseEntity<String>> subscriberAdd(long userId);

       /**
         * 订阅 - 取消
         *
         * @param userId 用户id
         */
        Flowable<ResponseEntity<String>> subscriberCancel(long userId);
    }

    interface Presenter{
        /**
         * 搜索用户
         */
        void search();

        /**
         * 订阅
         *
         * @param userId 用户id
         * @param isCheck 是否需要check
         */
        void subscriber(boolean isCheck, long userId);
    }
}
