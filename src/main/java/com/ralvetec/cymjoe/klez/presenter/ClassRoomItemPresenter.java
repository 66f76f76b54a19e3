/*
 * Loads one page of class items for the view through ClassRoomItemModel and hands the list back
 * unchanged.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ClassRoomItemContract;
import com.ralvetec.cymjoe.klez.model.ClassRoomItemModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassDataEntity;

import java.util.List;

public class ClassRoomItemPresenter extends BasePresenter<ClassRoomItemContract.View> implements ClassRoomItemContract.Presenter {

    ClassRoomItemContract.Model model = new ClassRoomItemModel();

    @Override
    public void getData() {
        if (!isViewAttached()) return;
        // The presenter keeps no paging state: page size, page number, type id and class type are
        // read from the view on each call, so which page loads depends only on what pageNum()
        // returns.
        model.getData(mView.pageSize(), mView.pageNum(), mView.getClassTypeId(), mView.classType())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<List<ClassDataEntity>>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ClassDataEntity>>() {
                    @Override
                    public void onSuccess(List<ClassDataEntity> entity) {

                        // The list goes to the view as received, with no loading indicator shown
                        // around the request.
                        mView.onGetClassTypeSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
