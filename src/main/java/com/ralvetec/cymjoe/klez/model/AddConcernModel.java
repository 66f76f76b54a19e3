/*
 * Builds and caches the two child fragments of the concern screen and supplies their tab titles.
 * The titles and the fragments line up by index.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.AddConcernContract;
import com.ralvetec.cymjoe.klez.ui.fragment.ConcernFragment;
import com.ralvetec.cymjoe.klez.ui.fragment.NearConcernFragment;

import java.util.ArrayList;
import java.util.List;

public class AddConcernModel implements AddConcernContract.Model{

    ConcernFragment concernFragment;

    NearConcernFragment nearConcernFragment;


    List<Fragment> fragments = new ArrayList<>();

    @Override

    public List<Fragment> initFragment() {
        // The list is filled only while it is empty, so repeated calls return the same list with
        // the same two fragment instances instead of adding duplicates.
        if(fragments.size()==0){
            concernFragment = new ConcernFragment();

            fragments.add(concernFragment);
            nearConcernFragment = new NearConcernFragment();
            fragments.add(nearConcernFragment);

        }
        return fragments;


    }

    @Override
    public List<String> getFragmentTitle() {
        // A new title list is built on each call, and its order must match the order in which
        // initFragment adds the fragments.
        List<String> list = new ArrayList<>();
        list.add("推荐");
        list.add("附近");

        return list;
    }
}
