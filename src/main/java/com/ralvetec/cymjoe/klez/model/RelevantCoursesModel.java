/*
 * Two direct pass-throughs to HomeApi's service: one loads the class list for an id, and the other
 * calls unLock with a data id. Neither builds a body or keeps state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.RelevantCoursesContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;

import io.reactivex.Flowable;

import java.util.List;

public class RelevantCoursesModel implements RelevantCoursesContract.Model {
    @Override
    public Flowable<ResponseEntity<List<ClassListEntity>>> getClassList(long id) {
        return HomeApi.getInstance().getService().getClassList(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> unLock(long dataId) {
        return HomeApi.getInstance().getService().unLock(dataId);
    }
}
