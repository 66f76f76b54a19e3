/*
 * Contract for a paged user list filtered by the View's isCare flag, plus three no-argument
 * Presenter actions; only getSubscriber has a Model call, and only toMailList has a View
 * counterpart.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface AddCareContract {
    interface View extends BaseView{
        int pageNum();
        int pageSize();
        boolean isCare();
        void onSuccessForAddCare(List<UserEntity> list);
        void toMailList();
    }

    interface Model{
        Flowable<ResponseEntity<List<UserEntity>>> getSubscriber(int pageNum, int pageSize, boolean isCare);
    }

    interface  Presenter{
        void getSubscriber();
        void toMailList();
        void toWx();
        void toQQ();
    }
}
