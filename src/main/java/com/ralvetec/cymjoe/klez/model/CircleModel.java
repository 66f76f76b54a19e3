/*
 * Loads the circle screen's category list from the home service and builds one CircleItemFragment
 * per category. The fragments are kept in a field so that later calls reuse them.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.CircleContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseTitleEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.interest.CircleItemFragment;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class CircleModel implements CircleContract.Model {
    /**
     * Filled once by initFragment and returned by reference on every call.
     */
    List<Fragment> classFragment = new ArrayList<>();

    @Override
    public List<Fragment> initFragment(List<ExerciseTitleEntity> titleList) {
        // Fragments are built only while the list is empty, so a later call with a different title
        // list returns the first set unchanged. An empty titleList leaves the list empty, so the
        // next call builds again.
        if (classFragment.size() == 0) {
            for (ExerciseTitleEntity entity : titleList) {
                // The id is turned into a string by concatenation, so id 12 becomes "12".
                classFragment.add(CircleItemFragment.newInstance(entity.getId() + ""));
            }
        }
        return classFragment;
    }

    @Override
    public Flowable<ResponseEntity<List<ExerciseTitleEntity>>> getScreen() {
        return HomeApi.getInstance().getService().categoryQuery();
    }
}
