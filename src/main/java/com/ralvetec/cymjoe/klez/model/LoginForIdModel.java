/*
 * Wraps the LoginApi calls for a login by id and password: password login, wxLogin, fetching the
 * user's data, and updating the phone token and the register id. It keeps no state, and each
 * method returns the service Flowable for the caller.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.LoginForIdContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.LoginApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class LoginForIdModel implements LoginForIdContract.Model {
    @Override
    public Flowable<ResponseEntity<LoginEntity>> loginPassword(String stringId, String password) {
        return LoginApi.getInstance().getService().passwordLogin(stringId, password);
    }


    @Override
    public Flowable<ResponseEntity<LoginEntity>> wxLogin(RequestBody body) {
        return LoginApi.getInstance().getService().wxLogin(body);
    }

    @Override
    public Flowable<ResponseEntity<UserEntity>> getUserData() {
        // The id comes from the user entity held by PreferenceUtil at call time, not from a
        // parameter.
        return LoginApi.getInstance().getService().getUserData(PreferenceUtil.getUserEntity().getId());
    }

    @Override
    public Flowable<ResponseEntity<String>> updateToken(String phoneToken) {
        // The constant "ANDROID" is sent with the token on every call.
        return LoginApi.getInstance().getService().updatePhoneToken(phoneToken, "ANDROID");
    }

    @Override
    public Flowable<ResponseEntity<String>> updateRegisterId(String id) {
        // The register id is written to the debug log before the request is made.
        LogUtil.d("KJDASL", id);
        return LoginApi.getInstance().getService().updateRegisterId(id);
    }
}
