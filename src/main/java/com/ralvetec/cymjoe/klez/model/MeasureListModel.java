/*
 * Builds the requests behind the morning pulse list. pulseReset calls HomeApi with no arguments.
 * The two getMeasureMorning overloads each fill a small request bean, serialize it with GsonUtils,
 * log it, and post it as a UTF-8 JSON body. The paged overload posts to morningpulseMy and the
 * days overload posts to morningpulseMyEver. Every method returns the service's Flowable as is, so
 * subscribing and threading are up to the caller.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.MeasureListContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.Page2DayBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.PageDayBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MorningPulseEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 晨脉的model
 */
public class MeasureListModel implements MeasureListContract.Model {

    @Override
    public Flowable<ResponseEntity<String>> pulseReset() {
        return HomeApi.getInstance().getService().pulseReset();
    }

    /**
     * Paged form: pageNum, pageSize and userId become the three fields of a Page2DayBean.
     */
    @Override
    public Flowable<ResponseEntity<List<MorningPulseEntity>>> getMeasureMorning(int pageNum, int pageSize, long userId) {
        Page2DayBean bean=new Page2DayBean();
        bean.setPageNum(pageNum);
        bean.setPageSize(pageSize);
        bean.setUserId(userId);
        String jsonString = GsonUtils.toJsonString(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        LogUtil.d("012J3ADA",jsonString);
        return HomeApi.getInstance().getService().morningpulseMy(body);
    }

    /**
     * Window form: only days and userId are sent, through a PageDayBean, to a different endpoint
     * than the paged form.
     */
    @Override
    public Flowable<ResponseEntity<List<MorningPulseEntity>>> getMeasureMorning(int days, long userId) {
        PageDayBean bean=new PageDayBean();
        bean.setDays(days);
        bean.setUserId(userId);
        String jsonString = GsonUtils.toJsonString(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        LogUtil.d("012J3ADA",jsonString);
        return HomeApi.getInstance().getService().morningpulseMyEver(body);
    }
}
