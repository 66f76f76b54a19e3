/*
 * Declares a paged rank of PushCardRankEntity items for one plan.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.PushCardRankEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface PunchCardRankContract {
    interface View extends BaseView {
        long planId();

        int pageNum();

        int pageSize();

        void onSuccessForRank(List<PushCardRankEntity> data);
    }

    interface Presenter {

        /**
         * Takes no arguments; each call reads the current planId, pageNum and pageSize from the
         * View and passes them to Model.getRank.
         */
        void getRank();
    }

    interface Model {
        /**
         * View.planId is passed as id, and the paging values follow in pageSize, pageNum order.
         */
        Flowable<ResponseEntity<List<PushCardRankEntity>>> getRank(long id, int pageSize, int pageNum);
    }
}
