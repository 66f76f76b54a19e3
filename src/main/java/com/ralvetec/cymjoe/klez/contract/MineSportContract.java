/*
 * Declares two loads: a weekly sport total for the user given by View.userId, delivered as a
 * MineHomeSportEntity, and a walking ranking delivered as a RankDayEntity.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineHomeSportEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RankDayEntity;

import io.reactivex.Flowable;

public interface MineSportContract {

    interface Presenter {
        void getData();

        /**
         * The user id comes in as an argument rather than from View.userId, and it goes to the
         * model as currentUserId, the first of six positional values.
         */
        void getWalkRanking(long currentUserId);
    }

    interface View extends BaseView {
        long userId();

        void onSuccessForSport(MineHomeSportEntity sportEntity);

        void onSuccessGetWalkRanking(RankDayEntity rankDayEntitys);
    }

    interface Model {
        Flowable<ResponseEntity<MineHomeSportEntity>> sportWeekTotal(long userId);

        /**
         * pageSize, pageNum, latitude, longitude and areaCode have no View getter; the presenter
         * supplies them. latitude and longitude are doubles.
         */
        Flowable<ResponseEntity<RankDayEntity>> getWalkRanking(long currentUserId, int pageSize, int pageNum,
                                                               double latitude, double longitude, int areaCode);
    }
}
