/*
 * Contract for saving a picture URL to a photo album for an activity. The View supplies pics and
 * activitysId, and the Presenter's methods take no arguments.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface UploadCameraPicContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        Flowable<ResponseEntity<String>> createPhotoAlbum(String picUrl, int  activityId);

        Flowable<ResponseEntity<String>> updatePhotoAlbum(String picUrl, int  activityId);
    }
    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        String pics();

        int activitysId();

        void createSuccess(String msg);

        void onDeleteSuccess(String msg);
    }
    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        void createPhotoAlbum();

        /**
         * The Model declares only create and update, both taking a picUrl and an int activityId,
         * and there is no Model call for delete.
         */
        void deletePhotoAlbum();

        void updatePhotoAlbum();
    }
}
