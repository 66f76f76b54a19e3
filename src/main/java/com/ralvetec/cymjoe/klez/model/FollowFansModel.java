/*
 * Serves the follow and fan lists and the follow and unfollow actions, all through HomeApi and
 * without holding state.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.FollowFansContract;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;

import io.reactivex.Flowable;

import java.util.List;

public class FollowFansModel implements FollowFansContract.Model {
    @Override
    public Flowable<ResponseEntity<List<UserEntity>>> getData(boolean fans, int pageSize, int pageNum, long uid, String keyword) {
        // When fans is true the fan list is queried, and when it is false the followed-user list
        // is queried. Both service calls take keyword, pageNum, pageSize, uid in that order, which
        // differs from this method's own pageSize-then-pageNum order.
        if (fans) {
            return HomeApi.getInstance().getService().subscriberFans(keyword, pageNum, pageSize, uid);
        } else {
            return HomeApi.getInstance().getService().subscriberUser(keyword, pageNum, pageSize, uid);
        }

    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberAdd(long subscriberUserId) {
        return HomeApi.getInstance().getService().subscriberAdd(subscriberUserId);
    }

    @Override
    public Flowable<ResponseEntity<String>> subscriberCancel(long subscriberUserId) {
        return HomeApi.getInstance().getService().subscriberCancel(subscriberUserId);
    }
}
