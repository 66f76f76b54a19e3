/*
 * Builds blood-pressure requests for the home service and returns the service's Flowable for each.
 * The two query methods fill a BloodBean, serialize it with GsonUtils and post it as a JSON
 * RequestBody. The save method passes its two readings as plain arguments instead.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.bean.BloodBean;
import com.ralvetec.cymjoe.klez.contract.BloodPressureRecordContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BloodPressureEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BloodPressureRecordModel implements BloodPressureRecordContract.Model {


    @Override
    public Flowable<ResponseEntity<List<BloodPressureEntity>>> getData(int type, long userId) {
        BloodBean bloodBean = new BloodBean();
        bloodBean.setType(type);
        // A userId of 0 means no user filter, so the field is left at BloodBean's default. The
        // cast narrows the long to int, so only ids within int range reach the request unchanged.
        if (userId != 0) {
            bloodBean.setUserId((int) userId);
        }
        String requestString = GsonUtils.toJsonString(bloodBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestString);
        return HomeApi.getInstance().getService().bloodPressure(body);
    }

    @Override
    public Flowable<ResponseEntity<List<BloodPressureEntity>>> getDataAll(int pageNum, int pageSize, long userId) {
        BloodBean bloodBean = new BloodBean();
        // Paging here replaces the type filter used by getData; type is never set on this bean.
        bloodBean.setPageNum(pageNum);
        bloodBean.setPageSize(pageSize);
        if (userId != 0) {
            bloodBean.setUserId((int) userId);
        }
        String requestString = GsonUtils.toJsonString(bloodBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestString);

        return HomeApi.getInstance().getService().bloodAll(body);
    }

    @Override
    public Flowable<ResponseEntity<String>> updateBloodPressure(int mSystolicPressure, int mDiastolicPressure) {
        // The two readings go straight to bloodSave with no JSON body, unlike the query methods
        // above.
        return HomeApi.getInstance().getService().bloodSave(mSystolicPressure, mDiastolicPressure);
    }
}
