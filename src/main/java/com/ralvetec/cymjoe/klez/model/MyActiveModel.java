/*
 * Supplies the my-activities screen with three MineActiveFragment tabs and their titles.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.MyActiveContract;
import com.ralvetec.cymjoe.klez.ui.fragment.MineActiveFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动的model
 */
public class MyActiveModel implements MyActiveContract.Model {
    List<Fragment> fragments=new ArrayList<>();
    @Override
    public List<Fragment> initFragment() {
               // The list is filled once, while empty, and the fragment at index i is created with
               // argument i (0, 1, 2). getFragmentTitle lists its three titles in the same index
               // order, so the two lists must be changed together.
               if (fragments.size() == 0) {
                   fragments.add(MineActiveFragment.newInstance(0));
                   fragments.add(MineActiveFragment.newInstance(1));
                   fragments.add(MineActiveFragment.newInstance(2));
               }
               return fragments;
           }

    @Override
    public List<String> getFragmentTitle() {
        List<String> list=new ArrayList<>();
        list.add("未开始");
        list.add("进行中");
        list.add("已结束");
        return list;
    }
}
