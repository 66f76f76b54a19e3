/*
 * Declares the contract for an activity's full camera album: getPicAll fetches the album for the
 * View's activityId, password sends a new password with that id, and the results arrive at
 * onSuccessForAll and onSuccessForPassword.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveDetailEntity;

import io.reactivex.Flowable;

public interface ShowAllCameraPicContract {
    interface View extends BaseView {
        /**
         * Activity ids are int here, while SendPrivateOneKeyContract uses a long activityId.
         */
        int activityId();

        void onSuccessForPassword(String data);

        void onSuccessForAll(ActiveDetailEntity.ActivityPhotoAalbumBean data);
    }

    interface Model {
        //活动相机相册 - 查看全部
        Flowable<ResponseEntity<ActiveDetailEntity.ActivityPhotoAalbumBean>> getPicAll(int id);
        /**
         * 修改口令
         */
        Flowable<ResponseEntity<String>> password(String password, int activityId);

    }

    interface Presenter {
        /**
         * 获取所有的相机相册
         */
        void getPicAll();

        /**
         * 修改口令
         */
        void password(String password);
    }
}
