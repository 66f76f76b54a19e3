package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ShareCardContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ArticlesEntity;

import io.reactivex.Flowable;

import java.util.List;

public class ShareCardModel implements ShareCardContract.Model {
    /**
     * Fetches one page of articles. userId fills the same service slot that ShowMapLocationModel
     * fills with a user id.
     */
    @Override
    public Flowable<ResponseEntity<List<ArticlesEntity>>> articles(int pageNum, int pageSize, long userId, String keyword, String type) {
        return HomeApi.getInstance().getService().articles(pageNum, pageSize, userId, keyword, type);
    }
}
