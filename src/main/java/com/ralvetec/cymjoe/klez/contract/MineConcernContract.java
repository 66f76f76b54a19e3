/*
 * Declares the view, presenter and model for a screen that builds a list of fragments and their
 * tab titles for one user. View.uid supplies the value for the uid parameter of
 * Model.initFragment.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;

import java.util.List;

public interface MineConcernContract {
    interface View extends BaseView {
        void initFragment(List<Fragment> fragmentList);

        long uid();
    }

    interface Presenter {

        void initFragment();

        List<String> getFragmentTitle();
    }

    interface Model {
        List<Fragment> initFragment(long uid);

        List<String> getFragmentTitle();
    }
}
