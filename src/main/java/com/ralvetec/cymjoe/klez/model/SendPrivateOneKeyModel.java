/*
 * Sends the content string and the target id straight to HomeApi's sendOneKey, with no request
 * body, and returns the string reply as a Flowable.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.SendPrivateOneKeyContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;

import io.reactivex.Flowable;

public class SendPrivateOneKeyModel implements SendPrivateOneKeyContract.Model {
    @Override
    public Flowable<ResponseEntity<String>> send(String content,long id) {
        return HomeApi.getInstance().getService().sendOneKey(content,id);
    }


}
