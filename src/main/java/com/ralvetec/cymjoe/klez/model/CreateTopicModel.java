/*
 * Supports creating a topic through HomeApi. sbjategorys pages the topic categories, and
 * checkExist asks the server whether a name already exists in a category.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.CreateTopicContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PreviewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicTypeEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CreateTopicModel implements CreateTopicContract.Model {
    @Override
    public Flowable<ResponseEntity<List<TopicTypeEntity>>> sbjategorys(int pageNum, int pageSize) {
        return HomeApi.getInstance().getService().sbjCategorys(pageNum, pageSize);
    }

    @Override
    public Flowable<ResponseEntity<Boolean>> checkExist(long id, String name) {
        // checkExist uses PreviewEntity as its request. It fills the category id and name and sets
        // the anonymity flag to 0; no other field is set here.
        PreviewEntity bean=new PreviewEntity();
        bean.setCateId(id);
        bean.setSbjName(name);
        bean.setFlgAnonymity(0);
        String contents= GsonUtils.toJsonString(bean);
        // Logs the request JSON at debug level before it is sent.
        LogUtil.d("KKDSADAS",contents);
        RequestBody body  = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),contents);
        return HomeApi.getInstance().getService().checkExist(body);
    }
}
