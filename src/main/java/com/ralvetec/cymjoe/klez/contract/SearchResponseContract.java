/*
 * Declares the contract for a search-result screen with tabs. The Model builds the tab Fragments
 * for a keyword and the tab titles without any network Flowable, and the Presenter passes the
 * fragments and keyword to View.initFragment.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;

import java.util.List;

public interface SearchResponseContract {

    interface View extends BaseView {
        void initFragment(List<Fragment> fragmentList,String keyword);
    }

    interface Model{
        /**
         * 初始化fragment
         */
        List<Fragment> initFragment(String keyword);

        /**
         * 获取fragment的title
         */
        List<String> getFragmentTitle();
    }

    /**
     * getFragmentTitle returns its list directly rather than through a View callback, unlike
     * initFragment.
     */
    interface Presenter{
        /**
         * 初始化fragment
         */
        void initFragment(String keyword);

        /**
         * 获取fragment的title
         */
        List<String> getFragmentTitle();
    }
}
