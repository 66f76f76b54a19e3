/*
 * Loads one page of exercise entries for the attached view and deletes a batch of downloaded
 * classes, each as one request through the model and an RxJava pipeline. getData reads the ids,
 * page number and page size from the view when it is called, so the view must hold them by then.
 * delete turns the selected items into numeric ids before it sends the request.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.bean.ClassDownLoadData;
import com.ralvetec.cymjoe.klez.contract.MineExerciseItemContract;
import com.ralvetec.cymjoe.klez.model.MineExerciseItemModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineExerciseEntity;

import java.util.List;

public class MineExerciseItemPresenter extends BasePresenter<MineExerciseItemContract.View> implements MineExerciseItemContract.Presenter{
    /**
     * Each presenter instance creates its own model and nothing here reassigns it, so every
     * request in this class goes through this one object.
     */
    MineExerciseItemContract.Model model = new MineExerciseItemModel();
    @Override
    public void getData() {
        if (!isViewAttached()) return;
        model.getData(mView.getIds(),mView.pageNum(),mView.pageSize()).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<MineExerciseEntity>>() {
                    @Override
                    public void onSuccess(List<MineExerciseEntity> entity) {
                        mView.onSuccessGetData(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void delete(List<ClassDownLoadData> data) {
        if (!isViewAttached()) return;
        // The array has the same length as the selection, so an empty list still sends a request
        // with a zero-length array.
        Long[] objects = new Long[data.size()];
        for (int i = 0; i < data.size(); i++) {
            // Each class id must be a decimal string within long range, or Long.parseLong throws
            // NumberFormatException here before any request is made.
            objects[i] = Long.parseLong(data.get(i).getClass_id());
        }

        // Only failures reach the view; a successful delete produces no callback from this
        // presenter.
        model.delData(objects).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {

                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
