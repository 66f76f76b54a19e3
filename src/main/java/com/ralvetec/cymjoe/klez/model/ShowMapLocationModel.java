/*
 * Loads paged articles and posts workout logs through HomeApi. Both log methods pack step count,
 * metres, seconds, calories and the trail image URL into a SportWorkLogBean, then serialize, log
 * and post it as JSON. sportWorkLog also carries the plan id and returns an Integer.
 * sportWorkLogStep carries only the plan item id and returns a string.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ShowMapLocationContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.SportWorkLogBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShowMapLocationModel implements ShowMapLocationContract.Model {
    @Override
    public Flowable<ResponseEntity<List<ArticlesEntity>>> articles(int pageNum, int pageSize, long userId, String keyword, String type) {
        // All five arguments pass straight through to HomeApi's articles call, in the same order.
        return HomeApi.getInstance().getService().articles(pageNum,pageSize,userId,keyword,type);
    }

    @Override
    public Flowable<ResponseEntity<Integer>> sportWorkLog(int step, int metres, int timeOfSecond, double kcal, String trailImgUrl, long planItemId, long planId) {
        SportWorkLogBean sportWorkLogBean = new SportWorkLogBean();
        sportWorkLogBean.setKcal(kcal);
        sportWorkLogBean.setMetres(metres);
        sportWorkLogBean.setStep(step);
        sportWorkLogBean.setTimeOfSecond(timeOfSecond);
        sportWorkLogBean.setTrailImgUrl(trailImgUrl);
        // Both ids are narrowed from long to int when stored in the bean.
        sportWorkLogBean.setPlanItemId((int) planItemId);
        sportWorkLogBean.setPlanId((int) planId);

        // Serialized with Gson and sent as an application/json UTF-8 body; the log tag is shared
        // with sportWorkLogStep.
        String json = GsonUtils.toJsonString(sportWorkLogBean);
        LogUtil.d("jkdlasjdlka",json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().sportWorkLog(requestBody);
    }

    @Override
    public Flowable<ResponseEntity<String>> sportWorkLogStep(int step, int metres, int timeOfSecond, double kcal, String trailImgUrl, long id) {
        SportWorkLogBean sportWorkLogBean = new SportWorkLogBean();
        sportWorkLogBean.setKcal(kcal);
        sportWorkLogBean.setMetres(metres);
        sportWorkLogBean.setStep(step);
        sportWorkLogBean.setTimeOfSecond(timeOfSecond);
        sportWorkLogBean.setTrailImgUrl(trailImgUrl);
        // The single id fills planItemId, and planId keeps the bean's default value.
        sportWorkLogBean.setPlanItemId((int) id);

        String json = GsonUtils.toJsonString(sportWorkLogBean);
        LogUtil.d("jkdlasjdlka",json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().sportWorkLogStep(requestBody);
    }
}
