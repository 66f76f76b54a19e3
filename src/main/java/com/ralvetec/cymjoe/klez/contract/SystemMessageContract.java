/*
 * Contract for a message screen with paged message lists, deletion, an all-messages query and
 * red-point badges. Model calls return Flowables. The View receives lists through onSuccess and
 * onSuccessForSystemMessage, and red-point state together with its type.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.SystemMessageDelEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RedEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface SystemMessageContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        /**
         * Here pageNum comes before pageSize.
         */
        Flowable<ResponseEntity<List<MessageEntity>>> getMessage(int pageNum, int pageSize);

        /**
         * delData takes request entities, while the Presenter's delete takes MessageEntity
         * responses, so the two lists have different element types.
         */
        Flowable<ResponseEntity<String>> delData(List<SystemMessageDelEntity> idList);

        Flowable<ResponseEntity<List<MessageDetailEntity>>> getMessageAll(int pageNum, int pageSize);

        /**
         * The two overloads differ only in the second argument, int type versus long targetId. An
         * int argument picks the first overload, so a targetId must be passed as a long.
         */
        Flowable<ResponseEntity<String>> removeRedPoint(long id, int type);

        Flowable<ResponseEntity<String>> removeRedPoint(long senderId, long targetId);

        /**
         * getRed returns a single RedEntity for each int type.
         */
        Flowable<ResponseEntity<RedEntity>> getRed(int type);
    }

    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        void onSuccess(List<MessageEntity> list);

        int pageNum();

        int pageSize();

        void onSuccessForSystemMessage(List<MessageDetailEntity> list);

        /**
         * The type argument lets one callback serve getRedPoint calls for any type.
         */
        void onSuccessForGetRedPoint(RedEntity redEntity, int type);
    }

    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        void getData();

        void delete(List<MessageEntity> list);

        void getSystemData();

        void removeRedPoint(long id, int type);

        void removeRedPoint(long senderId, long targetId);

        void getRedPoint(int type);
    }
}
