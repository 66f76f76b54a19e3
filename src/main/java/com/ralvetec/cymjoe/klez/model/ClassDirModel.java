/*
 * Unlocks a class item by forwarding its id to the home service's unLock call and returning that
 * Flowable.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ClassDirContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;

import io.reactivex.Flowable;

public class ClassDirModel implements ClassDirContract.Model {

    @Override
    public Flowable<ResponseEntity<String>> unLock(long id) {
        return HomeApi.getInstance().getService().unLock(id);
    }
}
