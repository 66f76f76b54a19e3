/*
 * Declares the roles for a paged ClassPartEntity log with deletion: the View supplies pageNum and
 * pageSize, and results arrive in onGetQueryLearnSuccess.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassPartEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface MineClassQueryContract {
    interface View extends BaseView{

        int pageNum();

        int pageSize();

        void onGetQueryLearnSuccess(List<ClassPartEntity> list);
    }

    interface Model{
        /**
         * Takes varargs Long ids, while deleteMineClass receives a List<Long>; the list can be
         * converted with toArray(new Long[0]).
         */
        Flowable<ResponseEntity<String>> delData(Long... ids);

        Flowable<ResponseEntity<List<ClassPartEntity>>> queryLearnLog(int pageSize, int pageNum);
    }

    interface Presenter{
        void queryLearnLog();

        void deleteMineClass(List<Long> mIdsList);
    }


}
