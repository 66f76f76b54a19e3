/*
 * Backs the topic search screen with three HomeApi calls. One checks a topic name under a category
 * id, one searches topics by keyword with paging, and one loads the topic categories.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.SearchTopicContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PreviewEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicTypeEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SearchTopicModel implements SearchTopicContract.Model {
    @Override
    public Flowable<ResponseEntity<Boolean>> checkExist(long cateId, String sbjName) {
        PreviewEntity preview = new PreviewEntity();
        preview.setCateId(cateId);
        preview.setSbjName(sbjName);
        preview.setFlgAnonymity(0);
        String json = GsonUtils.toJsonString(preview);
        LogUtil.d("KKDSADAS", json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return HomeApi.getInstance().getService().checkExist(requestBody);
    }

    @Override
    public Flowable<ResponseEntity<List<TopicEntity>>> searchTopic(String keyword, int pageNum, int pageSize) {
        // The service takes pageNum before pageSize, with a fixed 0 in the third slot and the
        // keyword last.
        return HomeApi.getInstance().getService().searchTopic(pageNum, pageSize, 0, keyword);
    }

    @Override
    public Flowable<ResponseEntity<List<TopicTypeEntity>>> sbjategorys(int pageNum, int pageSize) {
        // Requests page 1 with a page size of 1000 whatever pageNum and pageSize are passed in.
        return HomeApi.getInstance().getService().sbjCategorys(1, 1000);
    }
}
