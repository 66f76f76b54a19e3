/*
 * Contract for a sport data screen that loads weekly data, a header summary and a paged walk log.
 * The Presenter's methods take no arguments. The View's pageNum, pageSize and userId getters have
 * the same types as getWalkLog's paging values and id.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HomeSportEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportWalkEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportWeekEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface SportDataContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        Flowable<ResponseEntity<List<SportWeekEntity>>> getWeek();

        Flowable<ResponseEntity<HomeSportEntity>> getHomeSport();

        /**
         * The order is currentPage, pageSize, then the long id.
         */
        Flowable<ResponseEntity<List<SportWalkEntity>>> getWalkLog(int currentPage, int pageSize, long id);
    }
    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        void onSuccessForWeek(List<SportWeekEntity> list);

        void onSuccessForGetSport(HomeSportEntity homeSportEntity);

        void onSuccessForWalkLog(List<SportWalkEntity> walkEntityList);

        int pageNum();

        int pageSize();

        long userId();
    }
    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        void getWeekData();

        void getHeadData();

        void getWalkLog();
    }
}
