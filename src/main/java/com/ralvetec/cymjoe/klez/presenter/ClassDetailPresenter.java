/*
 * Presenter for the class detail screen, driving scoring, favorites, the set of child fragments
 * and study-history reporting through ClassDetailModel. Requests use the same chain as the other
 * presenters: a model stream, RxScheduler.Flo_io_main(), the view's bindAutoDispose, then a
 * success or failure callback into the view. Fragment building is synchronous: initFragment and
 * switchFragment both ask the model for a list built from the view's class id, positions and ids,
 * and pass that list on. Every method returns early when no view is attached.
 */
package com.ralvetec.cymjoe.klez.presenter;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ClassDetailContract;
import com.ralvetec.cymjoe.klez.model.ClassDetailModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class ClassDetailPresenter extends BasePresenter<ClassDetailContract.View> implements ClassDetailContract.Presenter {

    ClassDetailContract.Model model = new ClassDetailModel();

    @Override
    public void scoreClass(long classPartId, int classScore) {
        if (!isViewAttached()) return;
        // Same guard as in the fragment presenter: 0 counts as no rating, so a toast replaces the
        // request and showLoading is never reached.
        if (classScore == 0) {
            mView.showToast("请选择评分");
            return;
        }
        mView.showLoading();

        model.scoreClass(mView.getClassId(), classPartId, classScore)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<Double>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Double>() {
                    @Override
                    public void onSuccess(Double entity) {
                        mView.hintLoading();
                        mView.onSuccessForScoreClass(entity);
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
    public void addFavorite() {
        if (!isViewAttached()) return;
        // The favorite target is described by the view's dataId and type; the Long from the server
        // is passed back as is.
        model.addFavorite(mView.dataId(), mView.type())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<Long>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Long>() {
                    @Override
                    public void onSuccess(Long entity) {
                        mView.onAddFavoriteSuccess(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void delFavorite(List<Long> dataIds) {
        if (!isViewAttached()) return;
        // Removes every id in dataIds in one request; the view is told only that it succeeded,
        // with no argument naming the ids.
        model.delFavorite(dataIds)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.<String>bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.onDelFavoriteSuccess();
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void switchFragment(int position) {
        if (!isViewAttached()) return;
        // The list is rebuilt from the model on each switch rather than kept in a field, so
        // position indexes a list built from the view's current values.
        List<Fragment> fragmentList = model.initFragment(mView.getClassId(), mView.getPositions(), mView.getIds());
        mView.switchFragment(position, fragmentList);
    }

    @Override
    public void initFragment() {
        if (!isViewAttached()) return;
        List<Fragment> fragmentList = model.initFragment(mView.getClassId(), mView.getPositions(), mView.getIds());
        mView.initFragment(fragmentList);
    }

    @Override
    public void addStudyHistory() {
        if (!isViewAttached()) return;
        // Study history is sent only when a non-empty ACCESS_TOKEN is stored; with the default
        // empty string the request is skipped and the view gets no callback.
        String token = PreferenceUtil.getString("ACCESS_TOKEN", "");
        if (!ToolsUtil.isEmpty(token)) {
            model.addStudyHistory(mView.getClassId(), mView.getIds(), mView.getLearnSeconds())
                    .compose(RxScheduler.Flo_io_main())
                    .as(mView.<String>bindAutoDispose())
                    .subscribe(new CustomSuccessConsumer<String>() {
                        // Success needs no view update, so the result is ignored.
                        @Override
                        public void onSuccess(String entity) {
                        }
                    }, new CustomErrorConsumer() {
                        @Override
                        public void onFail(Throwable e) {
                            // Guards both a null Throwable and a null mView before reporting,
                            // unlike the other callbacks in this class.
                            if (e==null || mView ==null) return;
                            mView.onError(e);
                        }
                    });
        }
    }
}
