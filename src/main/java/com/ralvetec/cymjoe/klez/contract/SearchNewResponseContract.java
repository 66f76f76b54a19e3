/*
 * Declares the contract for building the search-result tabs. The presenter passes the category
 * list and the View's keyword to the Model, which returns a Fragment list without any Flowable,
 * for View.initFragment. Presenter.switchFragment takes only a position, so the presenter must
 * keep that list to pass back to the View.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchRvEntity;

import java.util.List;

public interface SearchNewResponseContract {
    interface View extends BaseView {
        String  keyword();

        void initFragment(List<Fragment> fragmentList);

        void switchFragment(int position, List<Fragment> fragmentList);

    }

    interface Model{
        /**
         * 初始化fragment
         */
        List<Fragment> initFragment(List<SearchRvEntity.CategoryVoListBean> data, String keyword);
    }

    interface Presenter{
        /**
         * init frag
         */
        void initFragment(List<SearchRvEntity.CategoryVoListBean> data);

        void switchFragment(int position);
    }
}
