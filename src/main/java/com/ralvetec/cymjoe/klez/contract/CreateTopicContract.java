/*
 * Loads topic categories into the View and checks a topic name. checkExist sends the View's id and
 * name and reports the answer through onSuccessForCheck.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicTypeEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface CreateTopicContract {
    interface Model {
        Flowable<ResponseEntity<List<TopicTypeEntity>>> sbjategorys(int pageNum, int pageSize);

        /**
         * ResponseEntity holds a boxed Boolean, while onSuccessForCheck takes a primitive boolean,
         * so a null payload cannot be passed through as is.
         */
        Flowable<ResponseEntity<Boolean>> checkExist(long id, String name);
    }

    interface View extends BaseView {
        void onSuccessForCategorys(List<TopicTypeEntity> categorys);

        long id();

        String name();

        void onSuccessForCheck(boolean isExist);
    }

    interface Presenter {
        void sbjCategorys();

        void checkExist();
    }
}
