/*
 * Declares the contract for one search-result page, where the View's type selects the kind of
 * result. The Model has a paged query for each kind (users, sport, classes, topics, circles,
 * activities) plus getData for the combined column, and each query takes the View's paging, type
 * and keyword. The Presenter exposes only getData and subscriber, and subscriber pairs with the
 * Model's subscriberAdd and subscriberCancel and with the View's two subscribe callbacks.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchRightEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface SearchNewResponseFragmentContract {
    interface View extends BaseView {
        /**
         * Carries nothing, while OnSubscriberAdd receives the new subscribe status.
         */
        void OnSubscriberCancel();

        void OnSubscriberAdd(String subscribeStatus);

        String keyword();

        int pageNum();

        int pageSize();

        /**
         * The same type value is passed to every query, so choosing which query to run is left to
         * the presenter's getData.
         */
        int type();

        /**
         * Each result kind has its own callback, so adding a kind needs both a Model query and a
         * callback here.
         */
        void onSuccessForUsers(List<UserEntity> data);

        void onSuccessForSport(List<ExerciseBottomEntity.SportClaszListBean> data);
        void onSuccessForClass(List<ClassDataEntity> data);
        void onSuccessForTopic(List<TopicEntity> data);
        void onSuccessForCircle(List<CircleNewEntity> data);
        void onSuccessForActive(List<ActiveEntity> data);
    }

    /**
     * All queries take pageSize, pageNum, type, keyword in that order. Three are adjacent ints, so
     * a swap compiles silently. SearchResponseFragmentContract puts keyword first.
     */
    interface Model{
        /**
         * 查询用户的数据
         */
        Flowable<ResponseEntity<List<UserEntity>>> getUsers(int pageSize, int pageNum, int type, String keyword);

        Flowable<ResponseEntity<List<ExerciseBottomEntity.SportClaszListBean>>> getSport(int pageSize, int pageNum, int type, String keyword);

        Flowable<ResponseEntity<List<ClassDataEntity>>> getClass(int pageSize, int pageNum, int type, String keyword);

        Flowable<ResponseEntity<List<TopicEntity>>> getTopic(int pageSize, int pageNum, int type, String keyword);

        Flowable<ResponseEntity<List<CircleNewEntity>>> getCircle(int pageSize, int pageNum, int type, String keyword);

        Flowable<ResponseEntity<List<ActiveEntity>>> getActive(int pageSize, int pageNum, int type, String keyword);

        /**
         * 获取综合搜索栏目的数据
         */
        Flowable<ResponseEntity<List<SearchRightEntity>>> getData(int pageSize, int pageNum, int type, String keyword);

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
         * Takes no arguments, so keyword, paging and type can come only from the View's getters.
         */
        void getData();

        /**
         * Neither Model subscription call takes isCheck, so the flag has to be acted on inside the
         * presenter.
         */
        void subscriber(boolean isCheck, long userId);
    }
}
