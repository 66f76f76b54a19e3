/*
 * Provides version information for the about screen by returning the Flowable from HomeApi's
 * getVersion, always called with the fixed argument 2.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.AboutUsContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.VersionEntity;

import io.reactivex.Flowable;

public class AboutUsModel implements AboutUsContract.Model {
    @Override
    public Flowable<ResponseEntity<VersionEntity>> getVersion() {
        return HomeApi.getInstance().getService().getVersion(2);
    }
}
