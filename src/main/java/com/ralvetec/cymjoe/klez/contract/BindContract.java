/*
 * Defines the MVP contract for binding and unbinding a Wx account. The Presenter starts each
 * action and the Model returns a Flowable of ResponseEntity for it. The View then receives the
 * bound UserEntity, or the String from unbinding.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

public interface BindContract {

    interface View extends BaseView{
        void onSuccessForBindWx(UserEntity bean);

        void onSuccessForUnBindWx(String bean);
    }

    interface Presenter {
        void bindWx(String wxCode);

        void unbindWx();
    }

    interface Model {
        Flowable<ResponseEntity<UserEntity>> bindWx(String wxCode);
        Flowable<ResponseEntity<String>> unBindWx();
    }
}
