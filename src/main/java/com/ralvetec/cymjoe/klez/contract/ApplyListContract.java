/*
 * Contract for the applicant list of one activity: the View supplies paging, a name filter and the
 * activity id, and applicants are agreed to or deleted in batches by a list of user ids.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserSimpleInfoEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ApplyListContract {
    interface View extends BaseView{
        int pageNum();
        int pageSize();
        String getPersonName();
        long getActiveId();
        void onSuccessGetPerson(List<UserSimpleInfoEntity> data);
        /**
         * Delete success carries no message while agree success carries one, although both Model
         * calls return a String.
         */
        void onSuccessDelete();
        void onSuccessAgree(String message);
    }

    interface Model{
        Flowable<ResponseEntity<List<UserSimpleInfoEntity>>> getUserData(int pageNum, int pageSize, String personName, long activeId);
        Flowable<ResponseEntity<String>> agreePerson(List<Long> userIdList);
        Flowable<ResponseEntity<String>> deletePerson(List<Long> userIdList);
    }

    interface  Presenter{
        void getData();
        void agreePerson(List<Long> userIdList);
        void deletePerson(List<Long> userIdList);
    }
}
