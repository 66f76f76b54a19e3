/*
 * The Model builds both the fragments and their titles. The Presenter returns the titles directly,
 * but its initFragment returns nothing, so the fragments reach the View through View.initFragment.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;

import java.util.List;

public interface AddConcernContract {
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
