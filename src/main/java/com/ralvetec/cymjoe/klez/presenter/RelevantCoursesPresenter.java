/*
 * Lists the courses of a class and unlocks single courses. getClassList reads the class id from
 * the view and returns the course list. unLock sends a course id and, on success, reports that id
 * together with the list position the caller passed, so the view knows which row the result
 * belongs to.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.RelevantCoursesContract;
import com.ralvetec.cymjoe.klez.model.RelevantCoursesModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;

import java.util.List;

public class RelevantCoursesPresenter extends BasePresenter<RelevantCoursesContract.View> implements RelevantCoursesContract.Presenter {

    RelevantCoursesContract.Model model;

    public RelevantCoursesPresenter() {
        this.model = new RelevantCoursesModel();
    }

    @Override
    public void unLock(long id, int position) {
        if (!isViewAttached()) return;


        // position is never sent to the server; the callback holds it and echoes it back. For
        // example, unLock(42, 3) requests id 42 and later calls onSuccessLock(42, 3).
        model
                .unLock(id)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // The string body of the unlock response is not used.
                        mView.onSuccessLock(id, position);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });

    }

    @Override
    public void getClassList() {
        if (!isViewAttached()) return;
        // The class id is read from the view once, before the request starts.
        long classId = mView.getClassId();
        model
                .getClassList(classId)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ClassListEntity>>() {
                    @Override
                    public void onSuccess(List<ClassListEntity> entity) {
                        mView.onSuccessGetClassList(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
