/*
 * Handles contact-list work: subscribing to or cancelling a user by id through HomeApi, plus three
 * MineApi lookups that each send a list of phone numbers. Each lookup copies the numbers with
 * spaces removed into a RequestPhoneBean. It then serializes the bean with Gson and posts it as a
 * UTF-8 JSON body. The three lookups differ only in the endpoint they call.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.MailListContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.RequestPhoneBean;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RegUserEntity;
import com.ralvetec.cymjoe.klez.utils.GsonUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MailListModel implements MailListContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> subscriberCancel(long id) {
        return HomeApi.getInstance().getService().subscriberCancel(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberAdd(long id) {
        return HomeApi.getInstance().getService().subscriberAdd(id);
    }

    @Override
    public Flowable<ResponseEntity<List<RegUserEntity>>> reguserInvite(List<String> list) {
        // The cleaned numbers go into a new list, leaving the caller's list unchanged. Each entry
        // loses every space, so "138 0013 8000" becomes "13800138000". Only the space character is
        // removed, not tabs or dashes, and an empty input sends an empty phone list.
        List<String> entities = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            entities.add(list.get(i).replaceAll(" ", ""));
        }
        RequestPhoneBean bean = new RequestPhoneBean();
        bean.setPhoneList(entities);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJsonString(bean));
        return MineApi.getInstance().getService().reguserInvite(body);
    }

    @Override
    public Flowable<ResponseEntity<List<RegUserEntity>>> reguserFind(List<String> list) {
        // Same cleaning and body as reguserInvite; only the endpoint differs.
        List<String> entities = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            entities.add(list.get(i).replaceAll(" ", ""));
        }
        RequestPhoneBean bean = new RequestPhoneBean();
        bean.setPhoneList(entities);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJsonString(bean));
        return MineApi.getInstance().getService().reguserFind(body);
    }

    @Override
    public Flowable<ResponseEntity<List<RegUserEntity>>> reguserSubscriber(List<String> list) {
        // Same cleaning and body again, sent to the reguserSubscriber endpoint.
        List<String> entities = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            entities.add(list.get(i).replaceAll(" ", ""));
        }
        RequestPhoneBean bean = new RequestPhoneBean();
        bean.setPhoneList(entities);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJsonString(bean));
        return MineApi.getInstance().getService().reguserSubscriber(body);
    }
}
