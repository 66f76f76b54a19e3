/*
 * Contract for a paged list of application messages plus clearing a red point on one of them; the
 * Presenter takes the id and type as arguments because the View has no getters for them.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ApplyActiveMessageContract {
    interface View extends BaseView{
        int pageNum();
        int pageSize();
        void onSuccessForGetData(List<MessageDetailEntity> details);
    }

    interface Model{
        /**
         * Takes pageSize before pageNum, the reverse of the View's getter order; both are ints, so
         * a swap compiles unnoticed.
         */
        Flowable<ResponseEntity<List<MessageDetailEntity>>> getData(int pageSize, int pageNum);
        /**
         * A type travels with the id. The View declares no callback for this call's result.
         */
        Flowable<ResponseEntity<String>> removeRedPoint(long id,int type);
    }

    interface  Presenter{
        void getData();
        void removeRedPoint(long id,int type);
    }
}
