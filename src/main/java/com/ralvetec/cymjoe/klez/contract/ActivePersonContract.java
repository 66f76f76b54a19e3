/*
 * Contract for a paged participant list of one activity, with deletion, a profile lookup and
 * follow toggles. The View supplies paging, a name filter, the activity id and a uid, and each
 * outcome has its own callback. Both Presenter follow methods take a boolean and an id, while the
 * Model declares just one add and one cancel call.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserSimpleInfoEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ActivePersonContract {
    interface View extends BaseView{
        int pageNum();
        int pageSize();
        String getPersonName();
        long getActiveId();
        long getUid();
        void onSuccessGetPerson(List<UserSimpleInfoEntity> data);
        void onSuccessForDel(String str);
        void onSuccessForUserInfo(UserEntity entity);
        /**
         * Add callbacks receive a String and cancel callbacks receive nothing, for plain follows
         * and release-user follows alike.
         */
        void OnSubscriberAdd(String subscribeStatus);
        void OnSubscriberCancel();
        void OnSubscriberForReleaseUserAdd(String message);
        void OnSubscriberForReleaseUserCancel();
    }

    interface Model{
        /**
         * Takes pageNum before pageSize, in the same order as the View's getters, then the name
         * filter and the activity id.
         */
        Flowable<ResponseEntity<List<UserSimpleInfoEntity>>> getUserData(int pageNum, int pageSize, String personName, long activeId);
        Flowable<ResponseEntity<String>> deletePerson(List<Long> userIdList);
        Flowable<ResponseEntity<UserEntity>> getUserInfo(long uid);
        /**
         * id is passed to the add call as well as the cancel call; it identifies the
         * same party in both.
         */
        Flowable<ResponseEntity<String>> subscriberAdd(long id);
        Flowable<ResponseEntity<String>> subscriberCancel(long id);
    }

    interface  Presenter{
        void getData();
        void deletePerson(List<Long> userIdList);
        void getUserInfo();
        void subscriber(boolean care, long id);
        void subscriberReleaseUser(boolean care, long id);
    }
}
