/*
 * Creates the four anonymous home tabs once and supplies their titles in matching order.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.AnonymousHomeContract;
import com.ralvetec.cymjoe.klez.ui.fragment.AnonymousHomeFragment;

import java.util.ArrayList;
import java.util.List;

public class AnonymousHomeModel implements AnonymousHomeContract.Model{
    List<Fragment> fragments = new ArrayList<>();
    @Override
    public List<Fragment> initFragment() {
        // Fragments are built only when the list is empty, so later calls return the same
        // instances. Each fragment gets its index, 0 to 3, through newInstance, which lines it up
        // with the title at the same position.
        if(fragments.size()==0){
            fragments.add(AnonymousHomeFragment.newInstance(0));
            fragments.add(AnonymousHomeFragment.newInstance(1));
            fragments.add(AnonymousHomeFragment.newInstance(2));
            fragments.add(AnonymousHomeFragment.newInstance(3));
        }
        return fragments;
    }

    @Override
    public List<String> getFragmentTitle() {
        // A new title list is returned on each call, and its four entries must stay in the same
        // order as the fragments.
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("热门");
        list.add("我的");
        list.add("关注");
        return list;
    }
}
