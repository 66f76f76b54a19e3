/*
 * Declares the roles for loading one PlanShareEntity by id: the View provides id(), the
 * Presenter's planShare takes nothing, and the Model's planShare takes that long and returns a
 * Flowable of the wrapped entity.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PlanShareEntity;

import io.reactivex.Flowable;

public interface LongSharePlanContract {
    interface View extends BaseView {
        long id();

        void onSuccessForPlanShare(PlanShareEntity response);
    }

    interface Model {
        Flowable<ResponseEntity<PlanShareEntity>> planShare(long id);
    }

    interface Presenter {
        void planShare();
    }
}
