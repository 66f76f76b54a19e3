/*
 * Handles an activity's member list: it pages members with an optional name search, loads one
 * user's profile, removes selected members and follows or unfollows a user. Member and follow
 * calls go to HomeApi and the profile lookup to MineApi. Each method returns the service's
 * Flowable directly.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.ActivePersonContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.api.MineApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserSimpleInfoEntity;

import io.reactivex.Flowable;

import java.util.List;

public class ActivePersonModel implements ActivePersonContract.Model {

    @Override
    public Flowable<ResponseEntity<List<UserSimpleInfoEntity>>> getUserData(int pageNum, int pageSize, String searchName, long activityId) {
        // activityId is passed before searchName, following the service's order rather than this
        // method's.
        return HomeApi.getInstance().getService().memberQuery(pageNum, pageSize, activityId, searchName);
    }

    @Override
    public Flowable<ResponseEntity<UserEntity>> getUserInfo(long uid) {
        return MineApi.getInstance().getService().obtainUserInfo(uid);
    }

    @Override
    public Flowable<ResponseEntity<String>> deletePerson(List<Long> memberIds) {
        // Builds the boxed Long[] that memberDel takes by copying each id by index; an empty list
        // sends an empty array.
        Long[] ids = new Long[memberIds.size()];
        for (int i = 0; i < memberIds.size(); i++) {
            ids[i] = memberIds.get(i);
        }
        return HomeApi.getInstance().getService().memberDel(ids);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberAdd(long id) {
        return HomeApi.getInstance().getService().subscriberAdd(id);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberCancel(long id) {
        return HomeApi.getInstance().getService().subscriberCancel(id);
    }
}
