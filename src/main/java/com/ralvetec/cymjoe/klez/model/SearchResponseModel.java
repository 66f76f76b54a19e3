/*
 * Supplies the four tabs of the search result screen: one SearchResponseFragment per result type,
 * each built with the keyword, plus the tab titles in matching order.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.SearchResponseContract;
import com.ralvetec.cymjoe.klez.ui.fragment.SearchResponseFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchResponseModel implements SearchResponseContract.Model {
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public List<Fragment> initFragment(String keyword) {
        // The list is filled only on the first call. Later calls return the same fragments even if
        // a different keyword is passed.
        if (fragments.size() == 0) {
            // Positions 0 to 3 get type codes 1, 4, 2 and 3, so position 1 carries type 4; the
            // titles below must keep this order.
            for (int i = 0; i < 4; i++) {
                if (i == 0) {
                    fragments.add(SearchResponseFragment.newInstance(1, keyword));
                } else {
                    if(i==1){
                        fragments.add(SearchResponseFragment.newInstance(4,keyword));
                    }else{
                        if(i==2){
                            fragments.add(SearchResponseFragment.newInstance(2,keyword));
                        }else{
                            fragments.add(SearchResponseFragment.newInstance(3,keyword));
                        }
                    }
                }
            }
        }
        return fragments;
    }

    @Override
    public List<String> getFragmentTitle() {
        // A new list of four titles is built on every call, and its indexes line up with the
        // fragments.
        List<String> mTitles = new ArrayList<>();
        mTitles.add("锻炼");
        mTitles.add("用户");
        mTitles.add("课程");
        mTitles.add("活动");
        return mTitles;
    }
}
