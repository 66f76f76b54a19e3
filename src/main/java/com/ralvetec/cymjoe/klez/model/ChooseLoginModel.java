/*
 * Wraps login-service calls for the login choice screen: uploading a push token, the wx login with
 * a body the caller builds, fetching the stored user's profile and updating a register id. Each
 * method returns the service's Flowable.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ChooseLoginContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.LoginApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class ChooseLoginModel implements ChooseLoginContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> updateToken(String token) {
        // The platform string "ANDROID" is sent with every token update.
        return LoginApi.getInstance().getService().updatePhoneToken(token,"ANDROID");
    }

    @Override
    public Flowable<ResponseEntity<LoginEntity>> wxLogin(RequestBody body) {
        return LoginApi.getInstance().getService().wxLogin(body);
    }

    @Override
    public Flowable<ResponseEntity<UserEntity>> getUserData() {
        // The user id is read from PreferenceUtil when the call is built, so a user entity must
        // already be stored there.
        return LoginApi.getInstance().getService().getUserData(PreferenceUtil.getUserEntity().getId());
    }

    @Override
    public Flowable<ResponseEntity<String>> updateRegisterId(String id) {
        return LoginApi.getInstance().getService().updateRegisterId(id);
    }
}
