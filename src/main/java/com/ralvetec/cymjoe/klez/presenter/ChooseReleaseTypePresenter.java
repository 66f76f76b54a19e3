/*
 * Loads the types a release can be filed under and submits a release built by the view. getType
 * converts server entities into ChooseTypeBean items for the view. release sends the view's
 * ReleaseDynamicBean and reports success without a payload. Both requests go through the shared
 * scheduler transformer and the view's auto-dispose binding, and failures go to onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.bean.ChooseTypeBean;
import com.ralvetec.cymjoe.klez.bean.ReleaseDynamicBean;
import com.ralvetec.cymjoe.klez.contract.ChooseReleaseTypeContract;
import com.ralvetec.cymjoe.klez.model.ChooseReleaseTypeModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ChooseTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class ChooseReleaseTypePresenter extends BasePresenter<ChooseReleaseTypeContract.View> implements ChooseReleaseTypeContract.Presenter {

    ChooseReleaseTypeContract.Model model = new ChooseReleaseTypeModel();

    @Override
    public void getType() {
        if (!isViewAttached()) return;
        model.getType()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ChooseTypeEntity>>() {
                    @Override
                    public void onSuccess(List<ChooseTypeEntity> entity) {
                        // Each entity becomes a bean of its name and its id as a string, in list
                        // order. For example, an entity with id 42 yields id "42", and an empty
                        // response yields an empty list.
                        List<ChooseTypeBean> beans = new ArrayList<>();
                        for (ChooseTypeEntity e : entity){
                            beans.add(new ChooseTypeBean(e.getName(),""+e.getId()));
                        }
                        mView.onSuccessGetType(beans);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void release() {
        if (!isViewAttached()) return;
        // The bean is read from the view at call time and passed to the model as it is.
        ReleaseDynamicBean bean = mView.getBean();
        model.release(bean)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // The server's string reply is not used; the view is only told that the
                        // release succeeded.
                        mView.onSuccessForRelease();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
