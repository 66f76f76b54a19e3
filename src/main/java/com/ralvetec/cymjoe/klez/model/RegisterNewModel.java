/*
 * Registers a user with a password, fetches the stored user's profile, and reports a push client
 * id both as a phone token and as a register id. Every call goes through LoginApi and is returned
 * as a Flowable.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.RegisterNewContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.LoginApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

public class RegisterNewModel implements RegisterNewContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> updateToken(String cid) {
        return LoginApi.getInstance().getService().updatePhoneToken(cid,"ANDROID");
    }

    @Override
    public Flowable<ResponseEntity<String>> updateRegisterId(String cid) {
        LogUtil.d("KJDASL",cid);
        return LoginApi.getInstance().getService().updateRegisterId(cid);
    }

    @Override
    public Flowable<ResponseEntity<UserEntity>> getUserData() {
        // The user id is read from preferences at call time, so a user entity must already be
        // stored.
        return LoginApi.getInstance().getService().getUserData(PreferenceUtil.getUserEntity().getId());
    }

    @Override
    public Flowable<ResponseEntity<LoginEntity>> register(String password) {
        // Only the password is passed to the register endpoint.
        return LoginApi.getInstance().getService().register(password);
    }
}
