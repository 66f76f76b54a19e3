/*
 * Runs the account calls for the newer registration screen. Each call is guarded by the
 * view-attached check and bound to the view's lifecycle converter. getUserData and register show
 * loading and hide it on both outcomes before calling the view. The register-id and token updates
 * run without an indicator and report only failures. The view decides the order of calls, for
 * example registering before fetching user data.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.RegisterNewContract;
import com.ralvetec.cymjoe.klez.model.RegisterNewModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

/**
 * Offers the same user-data, register-id and token calls as RegisterPresenter, with register(password)
 * taking the place of wxLogin.
 */
public class RegisterNewPresenter extends BasePresenter<RegisterNewContract.View> implements RegisterNewContract.Presenter {
    /**
     * Shared by all four methods and created with the presenter.
     */
    RegisterNewContract.Model model = new RegisterNewModel();

    /**
     * Hides loading before handing the UserEntity to onGetUserSuccess or the error to onError, so
     * the indicator is cleared on either outcome.
     */
    @Override
    public void getUserData() {
        if (!isViewAttached())
            return;
        mView.showLoading();
        model.getUserData()
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity entity) {
                        mView.hintLoading();
                        mView.onGetUserSuccess(entity);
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
     * Runs without a loading indicator. The String returned on success is discarded and the view
     * hears nothing, while a failure still reaches onError.
     */
    @Override
    public void updateRegisterId(String registerId) {
        if (!isViewAttached())
            return;
        model.updateRegisterId(registerId)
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

    /**
     * Same flow as updateRegisterId: the success value is discarded and only failures reach the
     * view.
     */
    @Override
    public void updateToken(String phoneToken) {
        if (!isViewAttached())
            return;
        model.updateToken(phoneToken)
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

    /**
     * Sends the password string as given, with no checks here, and delivers the resulting
     * LoginEntity to onSuccessForRegister. Errors go to the general onError rather than a
     * register-specific callback.
     */
    @Override
    public void register(String password) {
        if (!isViewAttached())
            return;
        mView.showLoading();
        model.register(password)
                .compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity entity) {
                        mView.hintLoading();
                        mView.onSuccessForRegister(entity);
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
