/*
 * Supplies two FollowFragment tabs for one user, the first created with false and the second with
 * true, with titles in the same order.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.MineConcernContract;
import com.ralvetec.cymjoe.klez.ui.fragment.concern.FollowFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注页面的m
 */
public class MineConcernModel implements MineConcernContract.Model {
    FollowFragment followFragment;
    FollowFragment fansFragment;
    List<Fragment> fragments=new ArrayList<>();
    /**
     * Each fragment is built only while its field is null, so uid is used on the first call only.
     * Later calls return the same list even when given a different uid.
     */
    @Override
    public List<Fragment> initFragment(long uid) {
        if (followFragment==null){
            followFragment=FollowFragment.newInstance(false,uid);
            fragments.add(followFragment);
        }
        if (fansFragment==null){
            fansFragment=FollowFragment.newInstance(true,uid);
            fragments.add(fansFragment);
        }
        return fragments;
    }

    @Override
    public List<String> getFragmentTitle() {
        List<String> list=new ArrayList<>();
        list.add("关注");
        list.add("粉丝");
        return list;
    }
}
