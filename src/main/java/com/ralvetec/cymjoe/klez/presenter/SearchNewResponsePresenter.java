/*
 * Builds the result tabs for a search and switches between them. initFragment asks the model for
 * one fragment per category, using the view's keyword, and keeps that list. switchFragment then
 * passes the kept list back to the view together with the chosen position.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SearchNewResponseContract;
import com.ralvetec.cymjoe.klez.model.SearchNewResponseModel;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchRvEntity;

import java.util.List;

public class SearchNewResponsePresenter extends BasePresenter<SearchNewResponseContract.View> implements SearchNewResponseContract.Presenter {

    SearchNewResponseContract.Model model = new SearchNewResponseModel();

    /**
     * Null until initFragment runs, so if switchFragment is called first, it hands the view a null
     * list.
     */
    List<Fragment> fragmentList;

    @Override
    public void switchFragment(int position) {
        if (!isViewAttached()) return;
        mView.switchFragment(position,fragmentList);
    }

    @Override
    public void initFragment(List<SearchRvEntity.CategoryVoListBean> categoryVoList) {
        if (!isViewAttached()) return;
        fragmentList = model.initFragment(categoryVoList, mView.keyword());
        mView.initFragment(fragmentList);
    }
}
