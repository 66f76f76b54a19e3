/*
 * Builds the training screen's tabs. getFragmentTitle fetches the category list from MineApi, and
 * initFragment turns a category list into one MineExerciseItemFragment per category id, in list
 * order.
 */
package com.ralvetec.cymjoe.klez.model;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.contract.MineExerciseContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineExerciseTitleEntity;
import com.ralvetec.cymjoe.klez.ui.fragment.mine.MineExerciseItemFragment;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class MineExerciseModel implements MineExerciseContract.Model {
    List<Fragment> fragments=new ArrayList<>();

    @Override
    public List<Fragment> initFragment(List<MineExerciseTitleEntity> entities) {

        // The list is filled only while it is empty, so later calls ignore entities. A first call
        // with an empty list leaves it empty, and the next call builds again. entities must not be
        // null whenever the list is still empty.
        if (fragments.size()==0){
            for(MineExerciseTitleEntity e:entities) {
                fragments.add(MineExerciseItemFragment.newInstance(e.getId()));
            }

        }
        return fragments;
    }

    @Override
    public Flowable<ResponseEntity<List<MineExerciseTitleEntity>>> getFragmentTitle() {
        return MineApi.getInstance().getService().trainingCategory();
    }
}
