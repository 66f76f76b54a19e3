/*
 * Serves one training category tab. getData posts categoryId, pageNum and pageSize as a JSON
 * MineExerciseBean through MineApi. delData removes entries through HomeApi instead, so the two
 * calls use different API singletons.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.MineExerciseItemContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.MineExerciseBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineExerciseEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 我的训练item
 */
public class MineExerciseItemModel implements MineExerciseItemContract.Model {
    @Override
    public Flowable<ResponseEntity<List<MineExerciseEntity>>> getData(long categoryId, int pageNum, int pageSize) {
        MineExerciseBean bean = new MineExerciseBean();
        bean.setCategoryId(categoryId);
        bean.setPageNum(pageNum);
        bean.setPageSize(pageSize);
        String json = GsonUtils.toJsonString(bean);
        LogUtil.d("PPPPPASDA",json);
        // This uses the same media type as the other JSON posts in these models: application/json
        // with a UTF-8 charset.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return MineApi.getInstance().getService().trainingClassCategory(body);
    }

    /**
     * Every id in the varargs goes to delMyTraining in one request.
     */
    @Override
    public Flowable<ResponseEntity<String>> delData(Long... ids) {
        return HomeApi.getInstance().getService().delMyTraining(ids);
    }
}
