/*
 * Gets tab titles and the fragments for a follow screen from AddConcernModel without any network
 * request.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.AddConcernContract;
import com.ralvetec.cymjoe.klez.model.AddConcernModel;

import java.util.List;

public class AddConcernPresenter extends BasePresenter<AddConcernContract.View> implements AddConcernContract.Presenter {

    AddConcernContract.Model model = new AddConcernModel();

    @Override
    public List<String> getFragmentTitle() {
        // Returns null instead of the model's titles when no view is attached, so callers must
        // handle null.
        if (!isViewAttached()) return null;
        return model.getFragmentTitle();
    }

    @Override
    public void initFragment() {
        if (!isViewAttached()) return;
        // The model creates the fragment list, and the view receives it unchanged.
        List<Fragment> fragmentList = model.initFragment();
        mView.initFragment(fragmentList);
    }
}
