/*
 * Declares a plan detail screen keyed by View.id. It covers plan dates, a paged CircleNewEntity
 * feed, today's sign status, a paged rank of PushCardRankEntity items, and the start, restart and
 * end actions. The plan dates drive the fragment list: the presenter's initFragment takes the
 * DateSignedBean list from a PlanDateEntity, and the model builds fragments from that list
 * together with the View's start and end times. Each load reports through its own onSuccess
 * callback.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanDateEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanTodaySignEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PushCardRankEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface PlanDetailContract {

    interface Presenter {

        void getPlanDates();

        void getData();

        void planTodaySigned();

        /**
         * Receives the date list, while Model.initFragment also needs the start and end times.
         */
        void initFragment(List<PlanDateEntity.DateSignedBean> dateList);

        void getRank();

        void startPlan();

        void restart();

        void endPlan();
    }

    interface View extends BaseView {
        int pageNum();

        int pageSize();

        /**
         * Supplies the value for the id and programId parameters of the model calls.
         */
        long id();

        long startTime();

        long endTime();

        void onSuccessForPlanDate(PlanDateEntity planDateEntity);

        void initFragment(List<Fragment> fragmentList);

        void onSuccessForGetData(List<CircleNewEntity> data);

        void onSuccessForPlanTodaySigned(PlanTodaySignEntity signEntity);

        void onSuccessForRank(List<PushCardRankEntity> data);

        void onSuccessForStartPlan(String message);

        void onSuccessForRestart(String message);

        void onSuccessForEndPlan(String message);
    }

    interface Model {
        Flowable<ResponseEntity<PlanDateEntity>> getPlanDates(long id);

        /**
         * Order is pageSize, pageNum, id.
         */
        Flowable<ResponseEntity<List<CircleNewEntity>>> getData(int pageSize, int pageNum, long id);

        /**
         * startTime and endTime come from the View getters of the same names.
         */
        List<Fragment> initFragment(long startTime, long endTime, List<PlanDateEntity.DateSignedBean> dateList);

        Flowable<ResponseEntity<PlanTodaySignEntity>> planTodaySigned(long id);

        /**
         * Order is id, pageSize, pageNum; all three are numbers, so mixing up the two orders can
         * still compile.
         */
        Flowable<ResponseEntity<List<PushCardRankEntity>>> getRank(long id, int pageSize, int pageNum);

        /**
         * startPlan, restart and endPlan share one shape, a program id in and a String message
         * out. The View receives that message in the matching onSuccessFor callback.
         */
        Flowable<ResponseEntity<String>> startPlan(long programId);

        Flowable<ResponseEntity<String>> restart(long programId);

        Flowable<ResponseEntity<String>> endPlan(long programId);
    }
}
