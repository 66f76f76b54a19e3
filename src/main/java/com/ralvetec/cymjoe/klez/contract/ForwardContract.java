package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ForwardDetailEntity;

import io.reactivex.Flowable;

public interface ForwardContract {
    interface Model {
        /**
         * postType is a boxed Integer, so unlike the long ids it can be passed as null.
         */
        Flowable<ResponseEntity<String>> forward(long userId, String content, String coverImg, long id, long postId, String type, Integer postType);

        /**
         * postId is an Integer here but a long in View.postId(), so values above Integer.MAX_VALUE
         * do not fit.
         */
        Flowable<ResponseEntity<ForwardDetailEntity>> forwardDetail(long id, Integer postId, Integer postType);
    }

    interface View extends BaseView {
        long postId();

        long commentId();

        String type();

        long transmitId();

        long transmitUserId();

        String content();

        String coverImg();

        void onSuccessForWard(String data);

        void onSuccessForForwardDetail(ForwardDetailEntity data);
    }

    interface Presenter {
        void forward();

        void forwardDetail();
    }
}
