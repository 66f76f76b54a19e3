/*
 * Fetches the search history and the hot search terms from SearchApi's service. Both calls take no
 * arguments and return lists of strings unchanged.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.SearchContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.SearchApi;

import io.reactivex.Flowable;

import java.util.List;

public class SearchModel implements SearchContract.Model {
    @Override
    public Flowable<ResponseEntity<List<String>>> searchHistory(){
        return SearchApi.getInstance().getService().searchHistory();
    }

    @Override
    public Flowable<ResponseEntity<List<String>>> searchHot(){
        return SearchApi.getInstance().getService().searchHot();
    }
}
