/*
 * Contract for adding a class to training: the Model gets the id from the View's getClazId, and
 * success comes back with no data.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface ClassVideoContract {

    interface View extends BaseView{
        long getClazId();
        void onAddTrainingSuccess();
    }

    interface Presenter {
        void addTraining();
    }

    interface Model {
        Flowable<ResponseEntity<String>> addTraining(long clazId);
    }
}
