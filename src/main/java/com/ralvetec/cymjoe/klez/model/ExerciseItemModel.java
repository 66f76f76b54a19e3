/*
 * Loads exercise categories one level at a time from HomeApi. getSecond lists the entries under a
 * first-level id, and getThird lists the entries under a second-level id. Going down the tree
 * therefore takes one call per level. Nothing is cached between calls.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ExerciseItemContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseIconEntity;

import io.reactivex.Flowable;

import java.util.List;

public class ExerciseItemModel implements ExerciseItemContract.Model {
    @Override
    public Flowable<ResponseEntity<List<ExerciseIconEntity>>> getSecond(int firstId) {
        return HomeApi.getInstance().getService().categorySecond(firstId);
    }

    @Override
    public Flowable<ResponseEntity<List<ExerciseBottomEntity>>> getThird(int secondLevelCategoryId) {
        return HomeApi.getInstance().getService().categoryThird(secondLevelCategoryId);
    }
}
