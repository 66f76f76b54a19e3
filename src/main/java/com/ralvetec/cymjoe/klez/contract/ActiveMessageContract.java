/*
 * Contract for a paged activity-message list with deletion and red-point handling: the View
 * supplies paging and gets the list or a RedEntity back, and the Presenter mirrors the Model's
 * four calls with paging left to the View.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ActiveMessageContract {
    interface View extends BaseView{
        int pageNum();
        int pageSize();
        void onSuccessForActive(List<MessageDetailEntity> activity);
        /**
         * Presenter.getRedPoint passes only a type, and that type is handed back here.
         */
        void onSuccessForGetRedPoint(RedEntity redEntity,int type);
    }

    interface Model{
        /**
         * Takes pageSize before pageNum, the reverse of the View's getter order; both are ints, so
         * a swap compiles unnoticed.
         */
        Flowable<ResponseEntity<List<MessageDetailEntity>>> getData(int pageSize, int pageNum);
        Flowable<ResponseEntity<String>> delete(List<MessageDetailEntity> entities);
        Flowable<ResponseEntity<String>> removeRedPoint(long id,int type);
        Flowable<ResponseEntity<RedEntity>> getRed(int type);
    }

    interface  Presenter{
        void getData();
        void delete(List<MessageDetailEntity> entities);
        void removeRedPoint(long id,int type);
        void getRedPoint(int type);
    }
}
