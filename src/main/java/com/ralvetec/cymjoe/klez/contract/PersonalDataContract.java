/*
 * Declares loading the user's profile and the full city list, and updating one profile field as a
 * key and value pair.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CityEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface PersonalDataContract {
    interface View extends BaseView {
        void onGetUserSuccess(UserEntity data);

        void onSuccessUpdateProperty(Integer data);

        void onSuccessGetCityAll(List<CityEntity> data);
    }

    interface Presenter {
        void getUserData();

        void updateProperty(String key, String value);

        void getCityAll();
    }

    interface Model {
        Flowable<ResponseEntity<List<CityEntity>>> getCityAll();

        Flowable<ResponseEntity<UserEntity>> getUserData();

        /**
         * The Integer result reaches View.onSuccessUpdateProperty as its data. Key and value are
         * both Strings, so the compiler does not check their order.
         */
        Flowable<ResponseEntity<Integer>> updateProperty(String key, String value);
    }
}
