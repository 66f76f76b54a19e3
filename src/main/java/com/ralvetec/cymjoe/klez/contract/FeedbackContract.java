/*
 * Submits feedback and lists feedback options. postData takes a remark, images, question type,
 * data id and type, and getList fetches FeedBackEntity items by an int type.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.bean.FeedBackEntity;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface FeedbackContract {
    interface Model {

        /**
         * Only a type is passed. There is no paging.
         */
        Flowable<ResponseEntity<List<FeedBackEntity>>> feedList(int type);

        /**
         * questionType is a long here, but the View's questionType() returns a String, so it must
         * be converted before this call.
         */
        Flowable<ResponseEntity<String>> postData(String remark, List<String> images, long questionType, long
                dataId, int type);
    }

    interface View extends BaseView {

        String questionType();

        int type();

        long dataId();

        String msg();

        List<String> listPic();

        long chooseId();

        void onSuccess(String data);

        void onSuccessForList(List<FeedBackEntity> list);

    }

    interface Presenter {
        void postData();

        void getList();
    }
}
