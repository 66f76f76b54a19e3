/*
 * Gives the class screen its list of class data when a view is attached.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MineClassContract;
import com.ralvetec.cymjoe.klez.model.MineClassModel;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;

import java.util.ArrayList;
import java.util.List;

public class MineClassPresenter extends BasePresenter<MineClassContract.View> implements MineClassContract.Presenter {
    MineClassContract.Model model = new MineClassModel();

    @Override
    public void getData(int pageNo, int pageSize) {
        if (!isViewAttached()) {
            return;
        }
        // Each call hands the view a new empty list. pageNo and pageSize are not read, and the
        // model is not called.
        List<ClassDataEntity> list = new ArrayList<>();
        mView.onGetClassTypeSuccess(list);
    }
}
