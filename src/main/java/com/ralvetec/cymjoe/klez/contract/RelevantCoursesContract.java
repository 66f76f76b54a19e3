/*
 * Declares the contract for a course's related-course list and for unlocking a course.
 * getClassList loads the list for getClassId and returns it through onSuccessGetClassList.
 * Model.unLock takes only the id, so the presenter must keep the position itself to pass it back
 * to onSuccessLock.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface RelevantCoursesContract {
    interface View extends BaseView{

        void onSuccessLock(long coursesId, int position);

        //成功拿到关联课程列表
        void onSuccessGetClassList(List<ClassListEntity> data);

        //页码
        int getPageNum();
        //每页数量
        int getPageSize();
        //课程id
        long getClassId();

    }

    interface Model{
        Flowable<ResponseEntity<String>> unLock(long id);

        //获取关联课程列表
        Flowable<ResponseEntity<List<ClassListEntity>>> getClassList(long id);

    }

    interface Presenter{

        //获取关联课程列表
        void getClassList();

        void unLock(long coursesId, int position);
    }
}
