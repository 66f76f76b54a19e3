/*
 * Declares the contract for posting an anonymous message under a topic. The View supplies the
 * text, topic id, region code and name, and coordinates, and release's String result reaches
 * onSuccessForRelease. getTopData lists the selectable topics, and subjectAnonymity fetches one
 * topic by id for onSuccessForGetData.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.TopicEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ReleaseAnonymousContract {

    interface View extends BaseView{
        String adCode();

        String provinceName();

        String msg();

        boolean isCheck();

        void onSuccessForRelease(String result);

        long topicId();
        //成功查询我要爆料的话题
        void onSuccessForTopData(List<TopicEntity> data);

        void onSuccessForGetData(TopicEntity topicData);

        /**
         * Coordinates are doubles here, unlike the String coordinates in ReleaseActivesContract.
         */
        double lat();
        double lon();
    }

    interface Model{
        /**
         * color has no matching getter on this View.
         */
        Flowable<ResponseEntity<String>> release(long topicId,String color, String msg, String adCode, String provinceName, double lat, double lon);
        //我要爆料
        Flowable<ResponseEntity<List<TopicEntity>>> getTopData();
        //查询我要爆料的话题
        Flowable<ResponseEntity<TopicEntity>> subjectAnonymity(long topicId);
    }

    interface Presenter{
        void release(String color);
        //获取可匿名用的话题
        void getTopData();

        void getData();
    }

}
