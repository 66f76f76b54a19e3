/*
 * Builds tab titles and fragments from the view's collection list, delegating both steps to
 * MyCollectionModel.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MyCollectionContract;
import com.ralvetec.cymjoe.klez.model.MyCollectionModel;

import java.util.List;

public class MyCollectionPresenter extends BasePresenter<MyCollectionContract.View> implements MyCollectionContract.Presenter {

    MyCollectionContract.Model model = new MyCollectionModel();

    @Override
    public List<String> getFragmentTitle() {
        // Returns null, not an empty list, when no view is attached.
        if (!isViewAttached()) {
            return null;
        }
        return model.getFragmentTitle(mView.getCollectionList());
    }

    @Override
    public void initFragment() {
        if (!isViewAttached()) {
            return;
        }
        // The collection list is fetched from the view again on each call, so titles and fragments
        // line up only if the view returns the same list both times.
        List<Fragment> fragmentList = model.initFragment(mView.getCollectionList());
        mView.initFragment(fragmentList);
    }
}
