/*
 * Contract for a paged list of ClassDataEntity items of one class type. The argument-free
 * Presenter.getData reads the type id, class type and paging from the View.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ClassRoomItemContract {

    interface View extends BaseView{
        /**
         * An int, unlike the String classType; the Model takes both at once.
         */
        int getClassTypeId();
        int pageNum();
        int pageSize();
        String classType();
        void onGetClassTypeSuccess(List<ClassDataEntity> beans);
    }

    interface Presenter {
        void getData();
    }

    interface Model {
        /**
         * pageSize, pageNum and typeId are positional ints. classType is the only String.
         */
        Flowable<ResponseEntity<List<ClassDataEntity>>> getData(int pageSize, int pageNum, int typeId, String classType);
    }
}
