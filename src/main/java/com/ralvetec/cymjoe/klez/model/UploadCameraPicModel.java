/*
 * Creates or updates a photo album by wrapping a pictures string and an activity id in a
 * PhotoAlbumBean and posting it as UTF-8 JSON through LoginApi's service.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.bean.PhotoAlbumBean;
import com.ralvetec.cymjoe.klez.contract.UploadCameraPicContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.LoginApi;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadCameraPicModel implements UploadCameraPicContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> createPhotoAlbum(String pics, int id) {
        PhotoAlbumBean photoAlbumBean = new PhotoAlbumBean();
        photoAlbumBean.setActivityId(id);
        photoAlbumBean.setPics(pics);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJsonString(photoAlbumBean));
        return LoginApi.getInstance().getService().addPhotoAlbum(requestBody);
    }

    @Override
    public Flowable<ResponseEntity<String>> updatePhotoAlbum(String pics, int id) {
        PhotoAlbumBean photoAlbumBean = new PhotoAlbumBean();
        photoAlbumBean.setActivityId(id);
        photoAlbumBean.setPics(pics);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJsonString(photoAlbumBean));
        return LoginApi.getInstance().getService().updatePhotoAlbum(requestBody);
    }
}
