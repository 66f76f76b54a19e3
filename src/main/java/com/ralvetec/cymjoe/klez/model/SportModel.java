/*
 * Backs the sport screen in two ways: it builds and caches three tab fragments with their titles,
 * and it turns workout totals and location data into JSON bodies posted through HomeApi's service.
 * The fragment fields and list persist on the instance, so the tabs are created once per model.
 * Three category reads pass through unchanged, the second and third taking an id.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.SportContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.SportWorkLogBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.UpdateLatlngBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseLeftEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.sport.ExerciseFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.sport.PlanFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.sport.WalkFragment;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SportModel implements SportContract.Model {

    ExerciseFragment exerciseFragment;
    PlanFragment planFragment;
    WalkFragment walkFragment;
    /**
     * Shared across calls: initFragment appends a fragment only while its field is still null, so
     * repeated calls do not add duplicates.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * The first call creates plan, walk and exercise in that order, at indexes 0, 1 and 2. A
     * second call finds all three fields set and returns the same list instance, still of size
     * three.
     */
    @Override
    public List<Fragment> initFragment() {
        if (null == planFragment) {
            planFragment = new PlanFragment();
            fragments.add(planFragment);
        }
        if (null == walkFragment) {
            walkFragment = new WalkFragment();
            fragments.add(walkFragment);
        }
        if (null == exerciseFragment) {
            exerciseFragment = new ExerciseFragment();
            fragments.add(exerciseFragment);
        }
        return fragments;
    }

    @Override
    public List<String> getFragmentTitle() {
        List<String> strings = new ArrayList<>();
        strings.add("计划");
        strings.add("行走");
        strings.add("动作库");
        return strings;
    }

    @Override
    public Flowable<ResponseEntity<Integer>> sportWorkLog(int step, int mileage, int time, double consume, String pic) {
        SportWorkLogBean sportWorkLogBean = new SportWorkLogBean();
        sportWorkLogBean.setKcal(consume);
        sportWorkLogBean.setMetres(mileage);
        sportWorkLogBean.setStep(step);
        sportWorkLogBean.setTimeOfSecond(time);
        sportWorkLogBean.setTrailImgUrl(pic);
        String json = GsonUtils.toJsonString(sportWorkLogBean);
        LogUtil.d("jkdlasjdlka", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().sportWorkLog(body);
    }

    @Override
    public Flowable<ResponseEntity<List<ExerciseLeftEntity>>> categoryFirsts() {
        return HomeApi.getInstance().getService().categoryFirsts();
    }

    @Override
    public Flowable<ResponseEntity<List<ExerciseLeftEntity>>> categorySeconds(long id) {
        return HomeApi.getInstance().getService().categorySeconds(id);
    }

    @Override
    public Flowable<ResponseEntity<List<ExerciseBottomEntity>>> categoryThird(long id) {
        return HomeApi.getInstance().getService().categoryThird(id);
    }

    /**
     * Coordinates become decimal strings, e.g. 31.23 becomes "31.23". areaId must parse as an int;
     * otherwise Integer.parseInt throws NumberFormatException right here, before any Flowable is
     * returned.
     */
    @Override
    public Flowable<ResponseEntity<String>> updateLatlng(double lat, double lng,  String areaId, String cityName, int citycode, String desc, String districtName, String provinceName) {
        UpdateLatlngBean updateLatlngBean = new UpdateLatlngBean();
        updateLatlngBean.setLat(String.valueOf(lat));
        updateLatlngBean.setLon(String.valueOf(lng));
        updateLatlngBean.setAreaCode(Integer.parseInt(areaId));
        updateLatlngBean.setCitycode(citycode);
        updateLatlngBean.setCityName(cityName);
        updateLatlngBean.setDesc(desc);
        updateLatlngBean.setDistrictName(districtName);
        updateLatlngBean.setProvinceName(provinceName);
        String json = GsonUtils.toJsonString(updateLatlngBean);
        LogUtil.d("MKSDAL", json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().updateLatlng(body);
    }
}
