/*
 * Loads the stored user's profile and the full list of cities, and sends single-field profile
 * updates. Requests go through LoginApi and MineApi and come back as Flowables. A property update
 * names the field to change and carries its new value in a JSON body, so one endpoint serves every
 * field.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.PersonalDataContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.LoginApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.UpdatePropertyBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CityEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;
import com.ralvetec.cymjoe.klez.utils.PreferenceUtil;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PersonalDataModel implements PersonalDataContract.Model {
    @Override
    public Flowable<ResponseEntity<UserEntity>> getUserData() {
        // The user id is read from the user entity stored in preferences when this method runs, so
        // a user must already be saved there.
        return LoginApi.getInstance().getService().getUserData(PreferenceUtil.getUserEntity().getId());
    }

    @Override
    public Flowable<ResponseEntity<List<CityEntity>>> getCityAll() {
        return MineApi.getInstance().getService().areaAll();
    }

    @Override
    public Flowable<ResponseEntity<Integer>> updateProperty(String type, String content) {
        // The field name goes in userProperty and the new text in value. Gson serializes the bean,
        // and the JSON is logged and then posted as a UTF-8 body.
        UpdatePropertyBean updatePropertyBean = new UpdatePropertyBean();
        updatePropertyBean.setUserProperty(type);
        updatePropertyBean.setValue(content);
        String json = GsonUtils.toJsonString(updatePropertyBean);
        LogUtil.d("ADSADAS",json);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        return MineApi.getInstance().getService().updateProperty(requestBody);
    }
}
