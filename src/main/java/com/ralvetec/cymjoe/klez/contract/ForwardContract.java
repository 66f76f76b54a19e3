package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ForwardDetailEntity;

import io.reactivex.Flowable;

public interface ForwardContract {
    interface Model {
        /**
         * transmitId is a boxed Integer, so unlike the long ids it can be passed as null.
         */
        Flowable<ResponseEntity<String>> forward(long commentId, String content, String coverImg, long postId, long transmitUserId, String type, Integer transmitId);

        /**
         * commentId is an Integer here but a long in View.commentId(), so values above Integer.MAX_VALUE
         * do not fit.
         */
        Flowable<ResponseEntity<ForwardDetailEntity>> forwardDetail(long postId, Integer commentId, Integer transmitId);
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
