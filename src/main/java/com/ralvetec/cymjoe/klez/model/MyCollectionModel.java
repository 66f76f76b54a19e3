/*
 * Supplies the collection screen's tabs from a list of collection types: one CollectionFragment
 * per type id and one title per type.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.bean.CollectionTypeEntity;
import com.ralvetec.cymjoe.klez.contract.MyCollectionContract;
import com.ralvetec.cymjoe.klez.ui.fragment.CollectionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏的m
 */
public class MyCollectionModel implements MyCollectionContract.Model {
    List<Fragment> fragments =new ArrayList<>();

    @Override
    public List<Fragment> initFragment(List<CollectionTypeEntity> entities) {

        // Fragments are built only on the first call with a non-empty list, while titles are
        // rebuilt on every call. Index i therefore matches between the two only while the same
        // list is passed to both methods.
        if (fragments.size()==0){
            for(CollectionTypeEntity e:entities) {
                fragments.add(CollectionFragment.newInstance(e.getId()));
            }
        }
        return fragments;

    }

    @Override
    public List<String> getFragmentTitle(List<CollectionTypeEntity> entities) {
        List<String> lists=new ArrayList<>();
        for(CollectionTypeEntity e:entities) {
            lists.add(e.getType());
        }
        return lists;
    }
}
