/*
 * Splits a version lookup three ways: Model.getVersion returns a Flowable of the wrapped
 * VersionEntity, Presenter.getVersion takes no arguments, and the View receives the entity through
 * onSuccessForVersion.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.VersionEntity;

import io.reactivex.Flowable;

public interface AboutUsContract {
    interface View extends BaseView {
        void onSuccessForVersion(VersionEntity versionEntity);
    }

    interface Model {
        Flowable<ResponseEntity<VersionEntity>> getVersion();

    }

    interface Presenter {
        void getVersion();
    }
}
