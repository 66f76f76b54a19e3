/*
 * Loads one page of active-list strings for an id supplied by the view and returns the result or
 * error to that view. Two guards run before any request: the view must be attached and the id must
 * be non-empty. The request is scheduled and lifecycle-bound like the other presenters' calls.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.HomeContract;
import com.ralvetec.cymjoe.klez.model.HomeModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {
    HomeContract.Model model = new HomeModel();

    @Override
    public void getActiveList(int pageNum, int size) {
        if (!isViewAttached()) {
            return;
        }
        String id = mView.getSid();
        // An empty id shows a toast and returns without any model call; pageNum and size are
        // otherwise passed through unchanged.
        if (ToolsUtil.isEmpty(id)) {
            mView.showToast("aaaaa");
            return;
        }
        model.getActiveList(id, pageNum, size)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<String>>() {
                    @Override
                    public void onSuccess(List<String> entity) {
                        mView.onGetActiveListSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
