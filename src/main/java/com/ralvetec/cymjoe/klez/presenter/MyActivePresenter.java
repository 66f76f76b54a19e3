/*
 * Supplies the tab titles and fragment list for a tabbed screen from MyActiveModel, with no
 * network request involved.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MyActiveContract;
import com.ralvetec.cymjoe.klez.model.MyActiveModel;

import java.util.List;

public class MyActivePresenter extends BasePresenter<MyActiveContract.View> implements MyActiveContract.Presenter {

    MyActiveContract.Model model = new MyActiveModel();

    @Override
    public List<String> getFragmentTitle() {
        // Returns null rather than an empty list when no view is attached, so callers must check
        // for null.
        if (!isViewAttached()) {
            return null;
        }
        return model.getFragmentTitle();
    }

    @Override
    public void initFragment() {
        if (!isViewAttached()) {
            return;
        }
        // The built list is handed straight to the view and the presenter keeps no reference to
        // it.
        List<Fragment> fragmentList = model.initFragment();
        mView.initFragment(fragmentList);
    }
}
