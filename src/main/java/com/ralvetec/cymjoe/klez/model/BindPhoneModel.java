/*
 * Sends a verification SMS through the login service and updates the user's phone through the home
 * service, so the two steps use different API singletons.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.BindPhoneContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.LoginApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

public class BindPhoneModel implements BindPhoneContract.Model{
    @Override
    public Flowable<ResponseEntity<String>> sendSms(String username) {
        return LoginApi.getInstance().getService().sendResetPhone(username);
    }

    @Override
    public Flowable<ResponseEntity<UserEntity>> updatePhone(String username, String sms) {
        // The username and the sms value are sent together to updatePhone, which answers with a
        // UserEntity.
        return HomeApi.getInstance().getService().updatePhone(username,sms);
    }
}
