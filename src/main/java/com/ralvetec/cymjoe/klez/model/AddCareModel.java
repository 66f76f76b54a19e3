/*
 * Supplies the paged user list for the care screen by choosing one of two service endpoints with a
 * flag, and hands back the Flowable without subscribing to it.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.AddCareContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

import java.util.List;

public class AddCareModel implements AddCareContract.Model{


    @Override
    public Flowable<ResponseEntity<List<UserEntity>>> getSubscriber(int pageNum, int pageSize, boolean isCare) {
        // When isCare is true the request goes to subscriberUserIn, otherwise to subscriberUserCu;
        // both receive the same pageNum and pageSize.
        if(isCare){
            return HomeApi.getInstance().getService().subscriberUserIn(pageNum,pageSize);

        }else{
            return HomeApi.getInstance().getService().subscriberUserCu(pageNum,pageSize);

        }
    }
}
