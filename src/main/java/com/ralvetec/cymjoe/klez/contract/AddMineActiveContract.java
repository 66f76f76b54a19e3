/*
 * Contract for an activity list whose Model declares no methods; Presenter.getData takes no
 * arguments, and the View receives an ActiveEntity list.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;

import java.util.List;

public interface AddMineActiveContract {
    interface View extends BaseView{
        void onSuccessForActive(List<ActiveEntity> userEntity);
    }

    interface Model{
    }

    interface  Presenter{
        void getData();
    }
}
