/*
 * Fetches the city list, updates one profile property and loads the current user for the attached
 * view. Each method returns early when no view is attached, calls PersonalDataModel, applies
 * RxScheduler.Flo_io_main and binds the subscription through the view's bindAutoDispose. The
 * result goes to a dedicated callback and any failure to the shared onError. Only getCityAll shows
 * a loading indicator, so the other two run without one.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.PersonalDataContract;
import com.ralvetec.cymjoe.klez.model.PersonalDataModel;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CityEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import java.util.List;

public class PersonalDataPresenter extends BasePresenter<PersonalDataContract.View> implements PersonalDataContract.Presenter {

    PersonalDataContract.Model model = new PersonalDataModel();

    @Override
    public void getCityAll() {
        if (!isViewAttached()) {
            return;
        }
        // The indicator is hidden in both the success and failure handlers before the result or
        // error is delivered, so neither outcome leaves it showing.
        mView.showLoading();
        model.getCityAll().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<CityEntity>>() {
                    @Override
                    public void onSuccess(List<CityEntity> entity) {
                        mView.hintLoading();
                        mView.onSuccessGetCityAll(entity);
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
    public void updateProperty(String type, String value) {
        if (!isViewAttached()) {
            return;
        }
        // type and value are passed to the model unchanged. The Integer result goes straight to
        // onSuccessUpdateProperty without being checked here.
        model.updateProperty(type, value).compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<Integer>() {
                    @Override
                    public void onSuccess(Integer entity) {
                        mView.onSuccessUpdateProperty(entity);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        mView.onError(e);
                    }
                });
    }

    @Override
    public void getUserData() {
        if (!isViewAttached()) {
            return;
        }
        // No loading indicator is shown here, so the view learns of the request only through
        // onGetUserSuccess or onError.
        model.getUserData().compose(RxScheduler.Flo_io_main())
                .as(mView.bindAutoDispose()).subscribe(new CustomSuccessConsumer<UserEntity>() {
            @Override
            public void onSuccess(UserEntity entity) {
                // The whole UserEntity is passed on exactly as the model emitted it.
                mView.onGetUserSuccess(entity);
            }
        }, new CustomErrorConsumer() {
            @Override
            public void onFail(Throwable e) {
                mView.onError(e);
            }
        });
    }
}
