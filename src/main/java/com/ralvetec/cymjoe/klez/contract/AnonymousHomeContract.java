/*
 * The Model supplies the fragments and titles. Presenter.getFragmentTitle returns the titles
 * directly, while the void Presenter.initFragment leaves the fragments to reach the View through
 * View.initFragment.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;

import java.util.List;

public interface AnonymousHomeContract {
    interface View extends BaseView{
        void initFragment(List<Fragment> fragmentList);
    }

    interface Model{
        List<Fragment> initFragment();
        List<String> getFragmentTitle();
    }

    interface  Presenter{
        void initFragment();
        List<String> getFragmentTitle();
    }
}
