/*
 * Builds activity create and update requests from the view's form getters, and loads
 * classification icons for the same screen. Each public method first checks that a view is
 * attached, then calls the model, applies RxScheduler.Flo_io_main, binds the stream with the
 * view's bindAutoDispose and reports the outcome through view callbacks. createActive and
 * updateActive make the same start/end time choice and pass the same argument order. They differ
 * only in the model call and in the trailing id.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ReleaseActivesContract;
import com.ralvetec.cymjoe.klez.model.ReleaseActivesModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseIconEntity;

import java.util.List;

public class ReleaseActivesPresenter extends BasePresenter<ReleaseActivesContract.View> implements ReleaseActivesContract.Presenter {

    /**
     * Created once in the constructor as a ReleaseActivesModel; every request method in this class
     * goes through this one instance.
     */
    ReleaseActivesContract.Model model;

    public ReleaseActivesPresenter() {
        this.model = new ReleaseActivesModel();
    }

    @Override
    public void getClassification() {
        // Without an attached view nothing is requested, because mView supplies both the lifecycle
        // binding and the callbacks.
        if (!isViewAttached()) return;

        model
                .getClassification()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ExerciseIconEntity>>() {
                    @Override
                    public void onSuccess(List<ExerciseIconEntity> entity) {
                        // The icon list is handed straight to the view, and neither path of this
                        // request makes any loading call.
                        mView.onSuccessGetIcon(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void createActive(String pic) {
        if (!isViewAttached()) return;

        String startTime;
        String endTime;
        // The cycle flag decides which pair of view times fills startTime and endTime: a cycle
        // activity sends the cycle start and end times, and any other activity sends the single
        // activity start and end times.
        if (mView.isCycle()) {
            startTime = mView.cycleStartTime();
            endTime = mView.cycleEndTime();
        } else {
            startTime = mView.activeStartTime();
            endTime = mView.activeEndTime();
        }





        // The argument order must match releaseActive's parameters; endTime comes before startTime
        // here. The cycle hour and minute fields, weekNums and isCycle are sent in both modes, so
        // the model receives every field whichever time pair was chosen.
        model
                .releaseActive(
                        mView.address(),
                        mView.signStartTime(),
                        pic,
                        endTime,
                        mView.intro(),
                        mView.activeName(),
                        mView.price(),
                        mView.signEndTime(),
                        startTime,
                        mView.adcode(),
                        mView.address(),
                        mView.latitude(),
                        mView.longitude(),
                        mView.cycleStartHour(),
                        mView.cycleStartMinute(),
                        mView.cycleEndHour(),
                        mView.cycleEndMinute(),
                        mView.weekNums(),
                        mView.audit(),
                        mView.isOnLine(),
                        mView.isCycle())
               .compose(RxScheduler.Flo_io_main())
               .as(mView.bindAutoDispose())
               .subscribe(new CustomSuccessConsumer<String>() {
                   @Override
                   public void onSuccess(String entity) {
                       // hintLoading is called before the result callback, both here and in the
                       // failure path.
                       mView.hintLoading();
                       mView.onSuccess(entity);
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
    public void updateActive(String pic, int id) {
        // Same flow as createActive, except that the model call is activityPut and the id of the
        // activity being changed is passed last.
        if (!isViewAttached()) return;

        String startTime;
        String endTime;
        if (mView.isCycle()) {
            startTime = mView.cycleStartTime();
            endTime = mView.cycleEndTime();
        } else {
            startTime = mView.activeStartTime();
            endTime = mView.activeEndTime();
        }

        // This argument list mirrors the releaseActive call in createActive field for field, with
        // id appended at the end. Keeping the two lists aligned keeps both requests sending the
        // same fields in the same positions.
        model
                .activityPut(
                        mView.address(),
                        mView.signStartTime(),
                        pic,
                        endTime,
                        mView.intro(),
                        mView.activeName(),
                        mView.price(),
                        mView.signEndTime(),
                        startTime,
                        mView.adcode(),
                        mView.address(),
                        mView.latitude(),
                        mView.longitude(),
                        mView.cycleStartHour(),
                        mView.cycleStartMinute(),
                        mView.cycleEndHour(),
                        mView.cycleEndMinute(),
                        mView.weekNums(),
                        mView.audit(),
                        mView.isOnLine(),
                        mView.isCycle(),
                        id)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccess(entity);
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
