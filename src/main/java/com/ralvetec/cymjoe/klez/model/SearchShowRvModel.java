/*
 * Fetches the combined search result for one keyword with a single SearchApi call, sending the
 * keyword as given, with no paging or location.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.SearchShowRvContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.SearchApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchRvEntity;

import io.reactivex.Flowable;

public class SearchShowRvModel implements SearchShowRvContract.Model {
    @Override
    public Flowable<ResponseEntity<SearchRvEntity>> getSearch(String keyword) {
        return SearchApi.getInstance().getService().searchAll(keyword);
    }
}
