/*
 * Backs the sport data page under the user's profile. getWalkRanking posts location and paging as
 * a JSON RankingBean to HomeApi, and sportWeekTotal reads a weekly total for a user from MineApi.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.MineSportContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.RankingBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineHomeSportEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RankDayEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 在我的里面运动数据的主页
 */
public class MineSportModel implements MineSportContract.Model {
    @Override
    public Flowable<ResponseEntity<RankDayEntity>> getWalkRanking(long userId, int pageSize, int pageNum, double latitude, double longitude, int areaCode) {
        // areaCode is sent along with the coordinates, not in place of them.
        RankingBean bean = new RankingBean();
        bean.setAreaCode(areaCode);
        // Coordinates are sent as strings built by concatenation, which uses Double.toString.
        // 30.25 becomes "30.25", but a value below 0.001 in magnitude, such as 0.0005, becomes
        // "5.0E-4".
        bean.setLatitude("" + latitude);
        bean.setLongitude("" + longitude);
        bean.setPageNum(pageNum);
        bean.setPageSize(pageSize);
        bean.setUserId(userId);
        String jsonString = GsonUtils.toJsonString(bean);
        LogUtil.d("KDSADMKASD", jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return HomeApi.getInstance().getService().getWalkRankingByAddress(body);
    }

    @Override
    public Flowable<ResponseEntity<MineHomeSportEntity>> sportWeekTotal(long userId) {
        return MineApi.getInstance().getService().sportWeekTotal(userId);
    }
}
