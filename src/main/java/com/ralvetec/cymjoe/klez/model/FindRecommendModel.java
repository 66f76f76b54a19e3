/*
 * Fetches a page of hot entries for the find screen's recommend tab. It calls hotRecommendHome
 * with the fixed query type HOT and a trailing 0, the same call HomeFragmentModel makes for query
 * type 0.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.FindRecommendContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;

import io.reactivex.Flowable;

import java.util.List;

public class FindRecommendModel implements FindRecommendContract.Model {
    @Override
    public Flowable<ResponseEntity<List<CircleNewEntity>>> getData(int pageSize, int pageNum) {
        return HomeApi.getInstance().getService().hotRecommendHome("HOT", pageSize, pageNum, 0);
    }
}
