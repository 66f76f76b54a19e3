/*
 * Supplies the find screen's tab titles and fragments directly from the model, with no network
 * call. Fragments are pushed to the view, while titles are returned to the caller.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.FindContract;
import com.ralvetec.cymjoe.klez.model.FindModel;

import java.util.List;

public class FindPresenter extends BasePresenter<FindContract.View> implements FindContract.Presenter {


    FindContract.Model model;
    public FindPresenter() {
      this.model=new FindModel();
    }

    @Override
    public List<String> getFragmentTitle() {
        // Returns null rather than an empty list when no view is attached, so callers must check
        // the result for null.
        if(!isViewAttached()) return null;

        return model.getFragmentTitle();
    }

    @Override
    public void initFragment() {
        if(!isViewAttached()) return;

        List<Fragment> fragments = model.initFragment();
        mView.initFragment(fragments);
    }
}
