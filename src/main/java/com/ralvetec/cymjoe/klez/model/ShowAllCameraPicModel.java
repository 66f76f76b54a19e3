/*
 * Two calls for an activity photo album. getPicAll loads the album bean by id through LoginApi,
 * and password sends a password with the activity id through HomeApi, so the two endpoints live on
 * different API services.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ShowAllCameraPicContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.LoginApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveDetailEntity;

import io.reactivex.Flowable;

public class ShowAllCameraPicModel implements ShowAllCameraPicContract.Model {
    @Override
    public Flowable<ResponseEntity<ActiveDetailEntity.ActivityPhotoAalbumBean>> getPicAll(int id) {
        return LoginApi.getInstance().getService().queryPhotoAlbum(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> password(String password, int activityId) {
        return HomeApi.getInstance().getService().password(password, activityId);
    }
}
