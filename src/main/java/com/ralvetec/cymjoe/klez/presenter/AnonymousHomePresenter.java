/*
 * Builds the tabs of the anonymous home screen by passing through to AnonymousHomeModel.
 * getFragmentTitle returns the model's titles directly, or null when no view is attached.
 * initFragment pushes the model's fragment list into the view.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.AnonymousHomeContract;
import com.ralvetec.cymjoe.klez.model.AnonymousHomeModel;

import java.util.List;

public class AnonymousHomePresenter extends BasePresenter<AnonymousHomeContract.View> implements AnonymousHomeContract.Presenter {
    AnonymousHomeContract.Model model = new AnonymousHomeModel();

    @Override
    public List<String> getFragmentTitle() {
        if(!isViewAttached()){
            return null;
        }
        return model.getFragmentTitle();
    }

    @Override
    public void initFragment() {
        if(!isViewAttached()){
            return;
        }
     List<Fragment> list=  model.initFragment();
     mView.initFragment(list);
    }
}
