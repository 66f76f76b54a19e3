package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.PlanDetailContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanDateEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanTodaySignEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PushCardRankEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.CalendarFragment;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的计划详情：计划日期和打卡、计划下的帖子、打卡排行、开始/重新开始/结束计划，
 * 以及按月生成日历页。
 */
public class PlanDetailModel implements PlanDetailContract.Model {

    @Override
    public Flowable<ResponseEntity<PlanDateEntity>> getPlanDates(long id) {
        return HomeApi.getInstance().getService().getPlanDates(id);
    }

    /**
     * PlanDetailPresenter 按 (pageSize, pageNum, id) 的顺序传参，这里按它的顺序接收
     */
    @Override
    public Flowable<ResponseEntity<List<CircleNewEntity>>> getData(int pageSize, int pageNum, long id) {
        return HomeApi.getInstance().getService().sbjPostList(id, pageSize, pageNum);
    }

    /**
     * 从开始时间所在月到结束时间所在月，每月一页日历。
     * PlanDetailPresenter 传入的是计划的开始、结束时间（毫秒），与 MinePlanDetailActivity 的月份标题一一对应。
     */
    @Override
    public List<Fragment> initFragment(long startTime, long endTime, List<PlanDateEntity.DateSignedBean> dateList) {
        List<Fragment> fragments = new ArrayList<>();
        String data = GsonUtils.toJsonString(dateList == null ? new ArrayList<PlanDateEntity.DateSignedBean>() : dateList);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        int month = getMonth(new Date(startTime), new Date(endTime)) + 1;
        for (int i = 0; i < month; i++) {
            // CalendarFragment 要的是 yyyy-MM
            String yearMonth = String.format(Locale.CHINA, "%d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            fragments.add(CalendarFragment.newInstance(yearMonth, startTime, endTime, data));
            calendar.add(Calendar.MONTH, 1);
        }
        return fragments;
    }

    @Override
    public Flowable<ResponseEntity<PlanTodaySignEntity>> planTodaySigned(long id) {
        return HomeApi.getInstance().getService().planTodaySigned(id);
    }

    /**
     * PlanDetailPresenter 传 (id, 3, 1)：3 是每页条数，1 是页码，只取前三名
     */
    @Override
    public Flowable<ResponseEntity<List<PushCardRankEntity>>> getRank(long id, int pageSize, int pageNum) {
        return HomeApi.getInstance().getService().getPushCardRank(id, pageSize, pageNum);
    }

    @Override
    public Flowable<ResponseEntity<String>> startPlan(long programId) {
        return HomeApi.getInstance().getService().startPlan(programId);
    }

    @Override
    public Flowable<ResponseEntity<String>> restart(long programId) {
        return HomeApi.getInstance().getService().restartPlan(programId);
    }

    @Override
    public Flowable<ResponseEntity<String>> endPlan(long programId) {
        return HomeApi.getInstance().getService().endPlan(programId);
    }

    /**
     * 两个日期相差的自然月数（只看年月，不看日）。例：1月31日到2月1日为 1，同月为 0，end 早于 start 时为 0。
     */
    public static int getMonth(Date start, Date end) {
        if (start == null || end == null || end.before(start)) {
            return 0;
        }
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        return (e.get(Calendar.YEAR) - s.get(Calendar.YEAR)) * 12
                + (e.get(Calendar.MONTH) - s.get(Calendar.MONTH));
    }
}
