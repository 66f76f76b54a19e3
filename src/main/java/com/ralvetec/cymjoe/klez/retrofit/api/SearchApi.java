/*
 * Keeps one lazily created, double-checked singleton that only builds a search service proxy from
 * a RetrofitClient and hands it out through getService, so callers make and schedule their own
 * calls.
 */
package com.ralvetec.cymjoe.klez.retrofit.api;

import com.ralvetec.cymjoe.klez.retrofit.RetrofitClient;
import com.ralvetec.cymjoe.klez.retrofit.service.SearchService;

public class SearchApi extends APIBase {
    private static volatile SearchApi instance = null;
    SearchService service = new RetrofitClient("https://api.service.example/#/").create(SearchService.class);
    public static SearchApi getInstance() {
        if (instance == null) {
            synchronized (SearchApi.class) {
                if (instance == null) {
                    instance = new SearchApi();
                }
            }
        }
        return instance;
    }

    public SearchService getService() {
        return service;
    }
}
