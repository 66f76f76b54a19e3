/*
 * Builds the tabs of the concern screen. The titles come straight from the model; the model also
 * creates the fragments for the user id the view supplies, and these are passed back to the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MineConcernContract;
import com.ralvetec.cymjoe.klez.model.MineConcernModel;

import java.util.List;

public class MineConcernPresenter extends BasePresenter<MineConcernContract.View> implements MineConcernContract.Presenter {
    MineConcernContract.Model model = new MineConcernModel();

    @Override
    public List<String> getFragmentTitle() {
        // Returns null when no view is attached.
        if (!isViewAttached()) {
            return null;
        }
        return model.getFragmentTitle();
    }

    @Override
    public void initFragment() {
        if (!isViewAttached()){
            return;
        }
        List<Fragment> list = model.initFragment(mView.uid());
        mView.initFragment(list);
    }
}
