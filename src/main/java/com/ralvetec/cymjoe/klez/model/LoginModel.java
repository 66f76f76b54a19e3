/*
 * Wraps the LoginApi calls for phone login: sending the SMS code, logging in with phone and code
 * or through wxLogin, fetching user data, and updating the token and the register id. It keeps no
 * state. Its getUserData, updateToken and updateRegisterId make the same service calls as
 * LoginForIdModel's.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.LoginContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.LoginApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.LoginEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class LoginModel implements LoginContract.Model {

    @Override
    public Flowable<ResponseEntity<LoginEntity>> wxLogin(RequestBody body) {
        return LoginApi.getInstance().getService().wxLogin(body);
    }

    @Override
    public Flowable<ResponseEntity<UserEntity>> getUserData() {
        // Reads the id from the user entity held by PreferenceUtil when called, so the caller
        // passes nothing.
        return LoginApi.getInstance().getService().getUserData(PreferenceUtil.getUserEntity().getId());
    }

    @Override
    public Flowable<ResponseEntity<String>> sendSms(String phone) {
        // The phone string is forwarded as given, with no trimming or format check.
        return LoginApi.getInstance().getService().sendLoginValidcode(phone);
    }

    @Override
    public Flowable<ResponseEntity<LoginEntity>> phoneLogin(String phone, String code) {
        return LoginApi.getInstance().getService().phoneLogin(phone, code);
    }

    @Override
    public Flowable<ResponseEntity<String>> updateToken(String phoneToken) {
        // The constant "ANDROID" goes alongside the token on every call.
        return LoginApi.getInstance().getService().updatePhoneToken(phoneToken, "ANDROID");
    }

    @Override
    public Flowable<ResponseEntity<String>> updateRegisterId(String id) {
        LogUtil.d("KJDASL", id);
        return LoginApi.getInstance().getService().updateRegisterId(id);
    }
}
