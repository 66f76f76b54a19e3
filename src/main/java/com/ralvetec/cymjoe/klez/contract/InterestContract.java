/*
 * Declares the roles for a paged, filtered ClassDataEntity list: the View supplies paging, an int
 * type id and a type string, and it gets the list back in onGetClassTypeSuccess.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface InterestContract {
    interface View extends BaseView{
        int pageNum();
        int pageSize();
        int getClassTypeId();
        String classType();
        void onGetClassTypeSuccess(List<ClassDataEntity> list);
    }

    /**
     * In getData, pageSize comes before pageNum, which is the reverse of the order the View
     * declares them in.
     */
    interface Model{
        /**
         * The View holds every argument: pageNum, pageSize, getClassTypeId for typeId and
         * classType.
         */
        Flowable<ResponseEntity<List<ClassDataEntity>>> getData(int pageSize,int pageNum,int typeId,String classType);
    }

    interface Presenter{
        void getData();
    }


}
