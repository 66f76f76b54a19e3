/*
 * Declares loading one RecommendPlanEntity and handing it to the View.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RecommendPlanEntity;

import io.reactivex.Flowable;

public interface PlanContract {
    interface View extends BaseView {
        int getPageSize();

        int getPageNum();

        void onSuccessForGetPlan(RecommendPlanEntity data);
    }

    interface Presenter {

        void getPlan();
    }

    interface Model {

        /**
         * Takes no arguments, so the page size and page number from the View getters are not part
         * of this call.
         */
        Flowable<ResponseEntity<RecommendPlanEntity>> recommendPlan();
    }
}
