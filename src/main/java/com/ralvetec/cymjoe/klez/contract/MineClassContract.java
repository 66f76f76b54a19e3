/*
 * Declares the roles for a ClassDataEntity list keyed by the View's classType string. Here the
 * Presenter takes paging as arguments, and the Model declares no methods.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;

import java.util.List;

public interface MineClassContract {
    interface View extends BaseView{
        String classType();

        void onGetClassTypeSuccess(List<ClassDataEntity> list);
    }

    interface Model{

    }

    interface Presenter{
        void getData(int pageNum, int pageSize);
    }


}
