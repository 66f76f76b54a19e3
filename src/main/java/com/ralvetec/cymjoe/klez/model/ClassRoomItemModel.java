/*
 * Fetches one page of classes for a category item. It fills a ClassDataBean, turns it into JSON
 * with GsonUtils and posts it to HomeApi's classList. The Flowable comes back unsubscribed, so the
 * caller chooses threading and subscription.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.bean.ClassDataBean;
import com.ralvetec.cymjoe.klez.contract.ClassRoomItemContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ClassRoomItemModel implements ClassRoomItemContract.Model {
    /**
     * Requests one page of classes of the category and media type, in a UTF-8 JSON body posted to
     * classList.
     */
    @Override
    public Flowable<ResponseEntity<List<ClassDataEntity>>> getData(int pageSize, int pageNum, int categoryId, String classType) {
        // The setters are independent, so their order does not matter. pageNum and pageSize are
        // passed through unchecked, so zero or negative values reach the server as given.
        ClassDataBean bean=new ClassDataBean();
        bean.setPageNum(pageNum);
        bean.setPageSize(pageSize);
        bean.setCategoryId(categoryId);
        bean.setMediaType(classType);
        String content = GsonUtils.toJsonString(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return HomeApi.getInstance().getService().classList(body);

    }
}
