/*
 * Declares a paged chat message load and a save of one message, both keyed by View.getId. The
 * saved text comes from View.getChatContent.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MsgTalkEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface MsgTalkContract {

    interface Presenter {
        void getData();

        void save();
    }

    interface View extends BaseView {
        int pageNum();

        int pageSize();

        String getChatContent();

        long getId();

        long getTargetId();

        void onSuccess(List<MsgTalkEntity> data);

        void onSuccessForSave(String message);
    }

    interface Model {
        /**
         * Order is id, pageSize, pageNum; the two ints can be swapped without a compile error.
         */
        Flowable<ResponseEntity<List<MsgTalkEntity>>> getData(long id, int pageSize, int pageNum);

        Flowable<ResponseEntity<String>> save(long id, String content);
    }
}
