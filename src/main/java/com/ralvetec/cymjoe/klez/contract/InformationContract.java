/*
 * Declares the roles for a paged VideoEntity list: the View reports pageNum and pageSize and
 * receives the list in onSuccessForGetList, and the Presenter's single method takes no arguments.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.VideoEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface InformationContract {

    interface View extends BaseView{
        int pageNum();
        int pageSize();
        void onSuccessForGetList(List<VideoEntity> response);
    }

    interface Model{
        /**
         * Takes pageSize before pageNum, which is the reverse of the order the View declares them
         * in.
         */
        Flowable<ResponseEntity<List<VideoEntity>>> videoInfoList(int pageSize, int pageNum);
    }

    interface Presenter{
        void getVideoInfoList();
    }

}
