/*
 * Contract for the fragment that lists a class's parts. getClassList and getBaseClass take no
 * argument, so the class id for the Model comes from the View's getClassId. unLock sends only the
 * id to the Model, and the id and position return together through onSuccessLock. Rating and
 * subscription match the other class contracts.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassBaseDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ClassListEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ClassDetailFragmentContract {

    interface View extends BaseView{
        int getPageNum();
        int getPageSize();
        void onSuccessGetClassList(List<ClassListEntity> beans);
        void onSuccessGetBaseClass(ClassBaseDetailEntity bean);
        void onSuccessLock(long id, int position);
        long getClassId();
        void onSuccessForScoreClass(double bean);
        void OnSubscriberAdd(String subscribeStatus);
        void OnSubscriberCancel();
    }

    interface Presenter {
        void getClassList();
        void getBaseClass();
        void unLock(long id, int position);
        void scoreClass(long classPartId, int score);
        void subscriber(boolean isSubscribe, long userId);

    }

    interface Model {
        Flowable<ResponseEntity<List<ClassListEntity>>> getClassList(long classId);
        Flowable<ResponseEntity<ClassBaseDetailEntity>> getClassBaseDetail(long classId);
        Flowable<ResponseEntity<String>> unLock(long id);
        /**
         * The same signature as ClassDetailContract.Model.scoreClass, with a Double result that is
         * given to onSuccessForScoreClass.
         */
        Flowable<ResponseEntity<Double>> scoreClass(long classId, long classPartId, int score);
        Flowable<ResponseEntity<String>> subscriberAdd(long userId);
        Flowable<ResponseEntity<String>> subscriberCancel(long userId);
    }
}
