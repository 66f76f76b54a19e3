/*
 * Builds one SearchNewResponseFragment per category, passing its type, the search word and its
 * count. The fragments are kept in a list field that later calls reuse.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.SearchNewResponseContract;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchRvEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.SearchNewResponseFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchNewResponseModel implements SearchNewResponseContract.Model {
    List<Fragment> fragments = new ArrayList<>();
    @Override
    public List<Fragment> initFragment(List<SearchRvEntity.CategoryVoListBean> categoryVoList,String word) {
        // The cache is filled only while it is empty, so later calls ignore new categories and
        // words. If the first list was empty, nothing is cached and the next call builds again.
        if (fragments.size() == 0){
            for (int i = 0;i < categoryVoList.size();i++){
                fragments.add(SearchNewResponseFragment.newInstance(categoryVoList.get(i).getType(),word,
                        categoryVoList.get(i).getCount()));
            }
        }
        return fragments;
    }
}
