/*
 * Builds a paged, category-filtered class list request as a JSON body, posts it through the
 * HomeApi service and returns its Flowable.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.bean.ClassDataBean;
import com.ralvetec.cymjoe.klez.contract.InterestContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class InterestModel implements InterestContract.Model {
    @Override
    public Flowable<ResponseEntity<List<ClassDataEntity>>> getData(int pageSize, int pageNum, int categoryId, String classType) {
        // The paging fields, category and media type are set on the bean before it is serialized
        // and tagged UTF-8.
        ClassDataBean dataBean = new ClassDataBean();
        dataBean.setPageNum(pageNum);
        dataBean.setPageSize(pageSize);
        dataBean.setCategoryId(categoryId);
        dataBean.setMediaType(classType);
        // Gson turns the filled bean into the JSON string. No argument is checked, so zero or
        // negative paging values are sent as given.
        String str = GsonUtils.toJsonString(dataBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        return HomeApi.getInstance().getService().classList(body);
    }
}
