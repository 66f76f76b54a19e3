/*
 * Contract for unlocking one entry: the Model gets only the id, and the position from
 * Presenter.unLock comes back with it through onSuccessLock.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface ClassDirContract {

    interface View extends BaseView{
        void onSuccessLock(long id, int position);
    }

    interface Presenter {
        void unLock(long id, int position);
    }

    interface Model {
        Flowable<ResponseEntity<String>> unLock(long id);
    }
}
