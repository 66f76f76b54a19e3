/*
 * Supplies the search results screen with its tab titles and with tab fragments built for a
 * keyword, both produced by the model. With no view attached, getFragmentTitle returns null and
 * initFragment does nothing.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SearchResponseContract;
import com.ralvetec.cymjoe.klez.model.SearchResponseModel;

import java.util.List;

public class SearchResponsePresenter extends BasePresenter<SearchResponseContract.View> implements SearchResponseContract.Presenter {

    SearchResponseContract.Model model = new SearchResponseModel();

    @Override
    public List<String> getFragmentTitle() {
        if (!isViewAttached()){
            return null;
        }
        return model.getFragmentTitle();
    }

    @Override
    public void initFragment(String keyword) {
        if (!isViewAttached()){
            return;
        }
        List<Fragment> fragments = model.initFragment(keyword);
        // The keyword goes back to the view together with the fragments built for it.
        mView.initFragment(fragments, keyword);
    }

}
