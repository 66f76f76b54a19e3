/*
 * Supplies the find screen's pager with its fragments and tab titles. The fragment list is kept on
 * the instance and built lazily.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.FindContract;
import com.ralvetec.cymjoe.klez.ui.fragment.find.HomeCollectionFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.find.HomeRecommendFragment;

import java.util.ArrayList;
import java.util.List;

public class FindModel implements FindContract.Model {
    HomeRecommendFragment homeRecommendFragment;
    HomeCollectionFragment homeCollectionFragment;
    List<Fragment> fragments = new ArrayList<>();


    /**
     * Each fragment is created at most once per model and appended to the shared list. Repeated
     * calls therefore return the same list without duplicates, with recommend first and collection
     * second.
     */
    @Override
    public List<Fragment> initFragment() {
        if (homeRecommendFragment == null) {
            homeRecommendFragment = new HomeRecommendFragment();
            fragments.add(homeRecommendFragment);
        }

        if (homeCollectionFragment == null) {
            homeCollectionFragment = new HomeCollectionFragment();
            fragments.add(homeCollectionFragment);
        }

        return fragments;
    }

    @Override
    public List<String> getFragmentTitle() {
        // The titles are rebuilt on each call. There are two entries, and they must stay in the
        // same order as the fragments from initFragment.
        List<String> titles = new ArrayList<>();
        titles.add("推荐");
        titles.add("关注");
        return titles;
    }


}
