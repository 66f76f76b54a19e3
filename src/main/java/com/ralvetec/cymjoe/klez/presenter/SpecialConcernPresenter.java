/*
 * Manages the red-point markers and tab pages of the special-concern screen. getRedPoint delivers
 * the marker state to onSuccessForRedPoint. updateRedPoint and updateRedPointFirst send a marker
 * type to the model, and clearSpecialConcernRedPoint clears the screen's marker. All four requests
 * run through RxScheduler.Flo_io_main under the view's bindAutoDispose scope and report failures
 * to onError. getFragmentTitle and initFragment run synchronously and take titles and Fragment
 * instances straight from the model. None of these methods shows a loading indicator.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SpecialConcernContract;
import com.ralvetec.cymjoe.klez.model.SpecialConcernModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedPointEntity;

import java.util.List;

public class SpecialConcernPresenter extends BasePresenter<SpecialConcernContract.View> implements SpecialConcernContract.Presenter {

    SpecialConcernContract.Model model = new SpecialConcernModel();

    @Override
    public void clearSpecialConcernRedPoint() {
        if (!isViewAttached()) return;
        // The success callback is empty, so the view hears about this request only if it fails.
        model.clearSpecialConcernRedPoint()
                .compose(RxScheduler.Flo_io_main())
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

    @Override
    public void updateRedPointFirst(int type) {
        // Sends the same model request as updateRedPoint but does not report success to the view.
        // Use updateRedPoint when the view must react to the change.
        model.updateRedPoint(type)
                .compose(RxScheduler.Flo_io_main())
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

    @Override
    public void getRedPoint() {
        if (!isViewAttached()) return;
        model.getRedPoint()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<RedPointEntity>() {
                    @Override
                    public void onSuccess(RedPointEntity entity) {
                        mView.onSuccessForRedPoint(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void updateRedPoint(final int type) {
        if (!isViewAttached()) return;
        model.updateRedPoint(type)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        // The final type is captured by the callback so the view learns which
                        // marker was updated; the response string itself is discarded.
                        mView.onSuccessForUpdateRedPoint(type);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public List<String> getFragmentTitle() {
        // Returns null when no view is attached, so callers must handle a null list.
        if (!isViewAttached()) return null;
        return model.getFragmentTitle();
    }

    @Override
    public void initFragment() {
        if (!isViewAttached()) return;
        // The model builds the Fragment list and the view receives it directly; the presenter
        // keeps no reference to it.
        List<Fragment> fragmentList = model.initFragment();
        mView.initFragment(fragmentList);
    }
}
