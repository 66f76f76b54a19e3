/*
 * Loads a class detail and adds or cancels a subscription for an id, reporting results to the
 * view. Class ids are read from the view. The subscription method picks the add or cancel request
 * from its boolean. Neither method shows the loading indicator itself.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.BriefIntroductionContract;
import com.ralvetec.cymjoe.klez.model.BriefIntroductionModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassBaseDetailEntity;

public class BriefIntroductionPresenter extends BasePresenter<BriefIntroductionContract.View> implements BriefIntroductionContract.Presenter {
    BriefIntroductionContract.Model model = new BriefIntroductionModel();

    @Override
    public void getClassDetail() {
        if (!isViewAttached()) return;
        model.getClassDetail(mView.getIds()).compose(RxScheduler.<ClassBaseDetailEntity>Flo_io_main())
                .as(mView.<ClassBaseDetailEntity>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<ClassBaseDetailEntity>() {
                    @Override
                    public void onSuccess(ClassBaseDetailEntity entity) {
                        // Loading is hidden on both outcomes before the detail or the error is
                        // forwarded.
                        mView.hintLoading();
                        mView.onSuccessClassDetail(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void subscriber(boolean isAdd, long id) {
        if (!isViewAttached()) return;
        // isAdd picks the request: true calls subscriberAdd and passes its string reply to the
        // view, false calls subscriberCancel with the same id.
        if (isAdd) {
            model.subscriberAdd(id).compose(RxScheduler.<String>Flo_io_main())
                    .as(mView.<String>bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        @Override
                        public void onSuccess(String entity) {
                            mView.OnSubscriberAdd(entity);
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            mView.onError(e);
                        }
                    });
        } else {
            model.subscriberCancel(id).compose(RxScheduler.<String>Flo_io_main())
                    .as(mView.<String>bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        @Override
                        public void onSuccess(String entity) {
                            // The cancel reply string is dropped; the view is told only that
                            // cancellation succeeded.
                            mView.OnSubscriberCancel();
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            mView.onError(e);
                        }
                    });
        }
    }
}
