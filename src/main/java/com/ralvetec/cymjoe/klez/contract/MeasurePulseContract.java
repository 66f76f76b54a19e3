/*
 * Declares the roles for uploading one pulse rate: the View reports it through getPulse, the Model
 * sends it as pulseRate, and the Integer reply fits View.onSuccess.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;

import io.reactivex.Flowable;

public interface MeasurePulseContract {
    interface View extends BaseView{

        int getPulse();
        void onSuccess(Integer response);
    }

    interface Model{

        Flowable<ResponseEntity<Integer>> uploadPulse(int pulseRate);

    }

    interface Presenter{
        void uploadPulse();
    }
}
