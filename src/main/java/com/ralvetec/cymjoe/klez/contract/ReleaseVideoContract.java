/*
 * Declares the contract for saving a video. Presenter.save and Model.save take the same path,
 * cosPath and title, and the server's Long is passed on to onSuccessForUpload.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface ReleaseVideoContract {
    interface Presenter{
        void save(String path,String cosPath,String title);
    }
    interface Model{
        /**
         * The third argument is the video title, as on the Presenter.
         */
        Flowable<ResponseEntity<Long>> save(String path, String cosPath, String title);
    }
    interface View extends BaseView{
        void onSuccessForUpload(Long result);
    }

}
