/*
 * Declares loading a list of HeadEntity items through Model.avatarBoxList and saving one choice as
 * an id and a path through updateProperty. The result of each model call reaches the View through
 * the matching onSuccess callback.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.HeadEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface MineHeadImgContract {
    interface View extends BaseView {
        void onSuccessForGetData(List<HeadEntity> data);

        void onSuccessUpdateProperty(String message);
    }

    interface Presenter {
        void getData();

        void updateProperty(long id, String path);
    }

    interface Model {
        Flowable<ResponseEntity<List<HeadEntity>>> avatarBoxList();

        Flowable<ResponseEntity<String>> updateProperty(long id, String path);

    }
}
