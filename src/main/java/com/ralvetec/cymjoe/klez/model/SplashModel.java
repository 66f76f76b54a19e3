/*
 * Loads the banner list for a category code through HomeApi; the code is passed unchanged and the
 * result is a list of BannerEntity inside a ResponseEntity.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.SplashContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;

import io.reactivex.Flowable;

import java.util.List;

public class SplashModel implements SplashContract.Model {
    @Override
    public Flowable<ResponseEntity<List<BannerEntity>>> getBanner(String cateCode) {
        return HomeApi.getInstance().getService().getBanner(cateCode);
    }
}
