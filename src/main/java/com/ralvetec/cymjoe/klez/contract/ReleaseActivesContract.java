package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseIconEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Ties the activity publishing screen to its model and presenter. Form values come from the View
 * as Strings, and the Model returns Flowable streams.
 */
public interface ReleaseActivesContract {
    interface View extends BaseView{
        String activeName();

        String intro();

        String imgUrl();

        String adcode();

        String address();

        String latitude();

        String longitude();

        String price();

        String activeStartTime();

        String activeEndTime();

        String signStartTime();

        String signEndTime();

        String cycleStartTime();

        String cycleEndTime();

        String weekNums();

        String cycleStartHour();

        String cycleEndHour();

        String cycleStartMinute();

        String cycleEndMinute();

        /**
         * These three flags match the boolean parameters of the same names on both Model calls.
         */
        boolean audit();

        boolean isCycle();

        boolean isOnLine();

        /**
         * Declared int while activityPut takes a long. Java widens int to long implicitly, so no
         * cast is needed.
         */
        int classificationType();

        /**
         * The id is a String, the same type as the payload of releaseActive and activityPut.
         */
        void onSuccess(String activitiesId);

        /**
         * 成功获取类型
         */
        void onSuccessGetIcon(List<ExerciseIconEntity> exerciseIconEntities);
    }

    interface Model{
        /**
         * The parameters are positional and almost all String, so passing two in the wrong order
         * still compiles. Keep call sites in the declared order.
         */
        Flowable<ResponseEntity<String>> releaseActive(String name, String intro, String imgUrl, String adcode, String address, String latitude, String longitude, String price, String activeStartTime, String activeEndTime, String signStartTime, String signEndTime, String cycleStartTime, String cycleEndTime, String weekNums, String cycleStartHour, String cycleEndHour, String cycleStartMinute, boolean audit, boolean isCycle, boolean isOnLine);
        /**
         * 获取类型相关信息
         */
        Flowable<ResponseEntity<List<ExerciseIconEntity>>> getClassification();

        /**
         * 修改已创建的活动
         */
        Flowable<ResponseEntity<String>> activityPut(String name, String intro, String imgUrl, String adcode, String address, String latitude, String longitude, String price, String activeStartTime, String activeEndTime, String signStartTime, String signEndTime, String cycleStartTime, String cycleEndTime, String weekNums, String cycleStartHour, String cycleEndHour, String cycleStartMinute, boolean audit, boolean isCycle, boolean isOnLine,long classificationType);
    }

    /**
     * createActive and updateActive both take the activity id as a String.
     */
    interface Presenter{
        void createActive(String activityId);
        /**
         * 获取类型相关
         */
        void getClassification();

        /**
         * 修改已创建的活动
         */
        void updateActive(String activityId,int type);
    }
}
