/*
 * Submits activity forms and loads the list of activity types. addActivity and activityPut read
 * about twenty form fields from the view at call time and send them, along with an uploaded
 * picture reference, to the model. activityPut additionally sends the id of an existing activity.
 * Both report success through the same view callback, and both hide loading on either outcome.
 * getActiveType fetches the type icons with no loading indicator.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ReleaseActiveContract;
import com.ralvetec.cymjoe.klez.model.ReleaseActiveModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseIconEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import java.util.List;

public class ReleaseActivePresenter extends BasePresenter<ReleaseActiveContract.View> implements ReleaseActiveContract.Presenter {
    /**
     * Shared by the three methods and created with the presenter.
     */
    ReleaseActiveContract.Model model = new ReleaseActiveModel();

    /**
     * The pic argument is the one value not read from the view. Every other field is pulled from
     * mView at the moment of the call, so the form must already be filled in. Loading is not shown
     * here, but it is hidden on both outcomes.
     */
    @Override
    public void addActivity(String pic) {
        if (!isViewAttached())
            return;
        // activityType() is concatenated with an empty string so it reaches the model as a String.
        // All other values are passed as the view returns them, and the argument order must match
        // the model's parameter order exactly.
        model.releaseActive(mView.activityAddress(), mView.activityType() + "", pic, mView.endTime(),
                mView.intro(), mView.getActiveName(), mView.price(), mView.signUpEndTime(),
                mView.startTime(), mView.adcode(), mView.address(), mView.latitude(), mView.longitude()
                , mView.startHour(), mView.startMinute(), mView.endHour(), mView.endMinute(),
                mView.weekNums(), mView.audit(), mView.isOnLine(), mView.asCycle())
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessAddActivity(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    /**
     * Shows loading, then sends the same field list as addActivity with the activity id appended
     * as the last argument. Success goes to onSuccessAddActivity as well, so the view cannot tell
     * the two outcomes apart by callback.
     */
    @Override
    public void activityPut(String pic, long id) {
        if (!isViewAttached())
            return;
        mView.showLoading();
        LogUtil.d("klakdksa", mView.adcode() + "");
        // The argument order must stay identical to addActivity's apart from the trailing id,
        // because both model methods take the fields positionally.
        model.activityPut(mView.activityAddress(), mView.activityType() + "", pic, mView.endTime(),
                mView.intro(), mView.getActiveName(), mView.price(), mView.signUpEndTime(),
                mView.startTime(), mView.adcode(), mView.address(), mView.latitude(), mView.longitude()
                , mView.startHour(), mView.startMinute(), mView.endHour(), mView.endMinute(),
                mView.weekNums(), mView.audit(), mView.isOnLine(), mView.asCycle(), id)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<String>() {
                    @Override
                    public void onSuccess(String entity) {
                        mView.hintLoading();
                        mView.onSuccessAddActivity(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.hintLoading();
                        mView.onError(e);
                    }
                });
    }

    /**
     * No loading indicator is involved. The ExerciseIconEntity list goes to onSuccessGetIcon and
     * failures to onError.
     */
    @Override
    public void getActiveType() {
        if (!isViewAttached())
            return;
        model.getActiveType()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<ExerciseIconEntity>>() {
                    @Override
                    public void onSuccess(List<ExerciseIconEntity> entity) {
                        mView.onSuccessGetIcon(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }
}
