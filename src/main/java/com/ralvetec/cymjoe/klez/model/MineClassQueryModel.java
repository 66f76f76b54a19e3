/*
 * Lists and deletes the user's learned-course log entries through HomeApi.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.MineClassQueryContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassPartEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 我学习过的课程的model
 */
public class MineClassQueryModel implements MineClassQueryContract.Model {
    /**
     * Arguments arrive as (pageSize, pageNum), but partMyClass takes pageNum first, so they are
     * swapped here.
     */
    @Override
    public Flowable<ResponseEntity<List<ClassPartEntity>>> queryLearnLog(int pageSize, int pageNum) {
        return HomeApi.getInstance().getService().partMyClass(pageNum, pageSize);
    }

    /**
     * The varargs ids are passed together as one array to delLearnLog.
     */
    @Override
    public Flowable<ResponseEntity<String>> delData(Long... ids) {
        return HomeApi.getInstance().getService().delLearnLog(ids);
    }
}
