/*
 * Fetches the tab titles for the exercise screen and builds its fragments from them.
 * getFragmentTitle is asynchronous and hands the titles to the view. initFragment is synchronous
 * and reads the titles back from the view, so it works only with titles the view already holds.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MineExerciseContract;
import com.ralvetec.cymjoe.klez.model.MineExerciseModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineExerciseTitleEntity;

import java.util.List;

public class MineExercisePresenter extends BasePresenter<MineExerciseContract.View> implements MineExerciseContract.Presenter{

    MineExerciseContract.Model model = new MineExerciseModel();

    @Override
    public void getFragmentTitle() {
        if (!isViewAttached()) return;
        // Loading is shown here and hidden in both callbacks before the titles or the error are
        // passed on.
        mView.showLoading();
        model.getFragmentTitle().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<MineExerciseTitleEntity>>() {
                    @Override
                    public void onSuccess(List<MineExerciseTitleEntity> entity) {
                        mView.hintLoading();
                        mView.onSuccessGetTitle(entity);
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
    public void initFragment() {
        if (!isViewAttached()) return;
        // No request is made here: the model turns the view's current title list into fragments,
        // and the view receives them at once.
        mView.initFragment(model.initFragment(mView.getFragmentTitles()));
    }
}
