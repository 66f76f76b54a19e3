/*
 * Builds a tabbed page from a fragment list and tab titles that the Model creates. The View
 * receives the fragments through initFragment, while the Presenter returns the titles directly
 * instead of through a callback.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;

import java.util.List;

/**
 * @ClassName FindContract
 */
public interface FindContract {
    interface Model {
        List<Fragment> initFragment();

        List<String> getFragmentTitle();
    }

    interface View extends BaseView {
        void initFragment(List<Fragment> fragments);
    }

    interface Presenter {
        void initFragment();

        List<String> getFragmentTitle();
    }
}
