/*
 * Contract for a paged list of message details, with the page number and size exposed by the View.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface SystemDetailMessageContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        /**
         * The order here is pageSize then pageNum, the reverse of the View's getters; both are
         * int, so a swap still compiles.
         */
        Flowable<ResponseEntity<List<MessageDetailEntity>>> getMessage(int pageSize, int pageNum);
    }
    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        void onSuccessForGetMessage(List<MessageDetailEntity> list);

        int pageNum();

        int pageSize();
    }
    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        void getMessage();
    }
}
