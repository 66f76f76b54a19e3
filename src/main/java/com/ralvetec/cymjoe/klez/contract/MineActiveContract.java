/*
 * Declares the roles for a paged ActiveEntity list, filtered by the View's activityEnd value, and
 * for deleting entries from it.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface MineActiveContract {
    interface View extends BaseView{
        //全部成功
        void onSuccessActivity(List<ActiveEntity> response);

        int pageNum();
        int pageSize();
        int activityEnd();
    }

    interface Model{
        /**
         * Takes varargs of boxed Long ids, while Presenter.delete takes the ActiveEntity objects
         * themselves, so the ids have to be pulled out between the two.
         */
        Flowable<ResponseEntity<String>> delData(Long... ids);

        Flowable<ResponseEntity<List<ActiveEntity>>> getActiveList(int activityEnd, int pageSize, int pageNum);
    }

    interface Presenter{
        void queryMyActive();

        void delete(List<ActiveEntity> list);
    }
}
