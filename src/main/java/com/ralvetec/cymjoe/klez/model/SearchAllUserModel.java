/*
 * Searches users by keyword through MineApi and calls subscriberAdd or subscriberCancel through
 * HomeApi. Each method returns the service Flowable unchanged.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.SearchAllUserContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SearchUserEntity;

import io.reactivex.Flowable;

public class SearchAllUserModel implements SearchAllUserContract.Model {
    @Override
    public Flowable<SearchUserEntity> search(int pageSize, int pageNum, String keyword) {
        // The service takes pageNum before pageSize, the reverse of this method's parameter order.
        // Its result is not wrapped in ResponseEntity.
        return MineApi.getInstance().getService().searchKeyWord(pageNum, pageSize, keyword);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberCancel(long subscriberId) {
        return HomeApi.getInstance().getService().subscriberCancel(subscriberId);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberAdd(long subscriberId) {
        return HomeApi.getInstance().getService().subscriberAdd(subscriberId);
    }


}
