/*
 * Declares the contract for publishing a dynamic post. The View packs all input into one
 * ReleaseDynamicBean through getBean, the Model sends it, and onSuccessForRelease signals success
 * without receiving the returned String.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.bean.ReleaseDynamicBean;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface ReleaseDynamicContract {
    interface Model{
        Flowable<ResponseEntity<String>> release(ReleaseDynamicBean bean);
    }
    interface View extends BaseView{
        /**
         * 发布成功
         */
        void onSuccessForRelease();


        ReleaseDynamicBean getBean();
    }

    interface Presenter{
        /**
         * release
         */
        void release();
    }
}
