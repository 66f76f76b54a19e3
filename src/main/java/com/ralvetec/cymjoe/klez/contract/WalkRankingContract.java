/*
 * Contract for a ranking screen with tabs, day rankings by user or by location, a recommended user
 * list, follow toggles and likes. The Model builds tab titles and Fragments as plain lists and
 * returns each network result as a Flowable. The View supplies userId and a page number. It
 * receives rankings, lists, follow status and like results by row position.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.RankingBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RankDayEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SubscriberRecommendEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface WalkRankingContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        List<String> getFragmentTitle();

        List<Fragment> initFragment();

        Flowable<ResponseEntity<RankDayEntity>> getWalkRanking(long userId);

        /**
         * The order is userId, pageSize, pageNum, then latitude, longitude and an int areaCode;
         * the Presenter's version takes only pageSize and pageNum, in the same order.
         */
        Flowable<ResponseEntity<RankDayEntity>> getWalkRankingByAddress(long userId, int pageSize, int pageNum, double latitude, double longitude, int areaCode);

        Flowable<ResponseEntity<List<SubscriberRecommendEntity>>> getData(RankingBean bean);

        Flowable<ResponseEntity<List<SubscriberRecommendEntity>>> getDataNear(RankingBean bean);

        Flowable<ResponseEntity<String>> subscriberAdd(long id);

        Flowable<ResponseEntity<String>> subscriberCancel(long id);

        Flowable<ResponseEntity<String>> thumbsUpAdd(long commentId, String resourceType);

        Flowable<ResponseEntity<String>> thumbsUpCancel(long commentId, String resourceType);
    }

    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        void onSuccessGetWalkRanking(RankDayEntity rankDayEntity);

        long userId();

        int getPageNum();

        void onSuccessData(List<SubscriberRecommendEntity> list);

        void OnSubscriberAdd(String subscribeStatus);

        void OnSubscriberCancel();

        void onSuccessZan(int position);

        void onCancelZan(int position);
    }

    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        void getWalkRanking();

        void getWalkRankingByAddress(int pageSize, int pageNum);

        /**
         * isNear selects between the Model's getData and getDataNear. Both take the same
         * RankingBean and return the same list type.
         */
        void getData(RankingBean bean, boolean isNear);

        /**
         * A boolean flag plus a user id faces the Model's subscriberAdd and subscriberCancel,
         * which take only the id.
         */
        void subscriber(boolean isSubscribed, long userId);

        /**
         * The position has no Model counterpart; onSuccessZan and onCancelZan each take an int
         * position.
         */
        void thumbsUpAdd(long commentId, String resourceType, int position);

        void thumbsUpCancel(long commentId, String resourceType, int position);
    }
}
