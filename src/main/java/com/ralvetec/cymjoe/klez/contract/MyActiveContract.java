/*
 * Declares a tab setup in which the model builds the fragment list and the titles with no input,
 * and the view receives the fragments.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;

import java.util.List;

public interface MyActiveContract {
    interface View extends BaseView {
        void initFragment(List<Fragment> fragmentList);
    }

    interface Presenter {

        void initFragment();

        List<String> getFragmentTitle();
    }

    interface Model {
        List<Fragment> initFragment();

        List<String> getFragmentTitle();
    }
}
