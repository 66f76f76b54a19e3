/*
 * Presenter that fetches topic categories and checks existence for an id and name pair through a
 * CreateTopicModel. Both methods return early when no view is attached. Otherwise they compose the
 * stream with RxScheduler.Flo_io_main() and the view's bindAutoDispose(), and send failures to
 * onError.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.CreateTopicContract;
import com.ralvetec.cymjoe.klez.model.CreateTopicModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicTypeEntity;

import java.util.List;

public class CreateTopicPresenter extends BasePresenter<CreateTopicContract.View> implements CreateTopicContract.Presenter {

    CreateTopicContract.Model model = new CreateTopicModel();

    @Override
    public void sbjCategorys() {
        if (!isViewAttached()) {
            return;
        }
        // The arguments 1 and 100000 are fixed literals, so this request reads nothing from the
        // view and sends the same arguments each time; the list goes to onSuccessForCategorys
        // unchanged.
        model.sbjategorys(1, 100000)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<TopicTypeEntity>>() {
                    @Override
                    public void onSuccess(List<TopicTypeEntity> entity) {
                        mView.onSuccessForCategorys(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void checkExist() {
        if (!isViewAttached()) {
            return;
        }
        // The check is wrapped in showLoading, and hintLoading runs in both callbacks before the
        // result or error is delivered. The Boolean from the model reaches onSuccessForCheck
        // unchanged.
        mView.showLoading();
        model.checkExist(mView.id(), mView.name())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Boolean>() {
                    @Override
                    public void onSuccess(Boolean entity) {
                        mView.hintLoading();
                        mView.onSuccessForCheck(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }
}
