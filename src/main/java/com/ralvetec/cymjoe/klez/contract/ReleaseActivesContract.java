/*
 * Declares the contract for publishing a new activity or editing an existing one. The View exposes
 * every form field as a getter for a presenter to read, and the Model's calls return an RxJava
 * Flowable that wraps the server response. A String result reaches View.onSuccess as the activity
 * id. onSuccessGetIcon receives the classification list that getClassification fetches. Times,
 * coordinates and price all cross the contract as Strings, so any parsing happens in the
 * implementations.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseIconEntity;

import io.reactivex.Flowable;

import java.util.List;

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

        boolean audit();

        boolean isCycle();

        boolean isOnLine();

        /**
         * Declared int. The presenter does not pass it to the model; activityPut's trailing long is
         * the activity id.
         */
        int classificationType();

        void onSuccess(String activitiesId);

        /**
         * 成功获取类型
         */
        void onSuccessGetIcon(List<ExerciseIconEntity> exerciseIconEntities);
    }

    interface Model{
        /**
         * releaseActive and activityPut take the same 21 parameters in the same order, and
         * activityPut adds only the trailing id. Eighteen of those parameters are adjacent
         * Strings, and their order differs from the order of the View's getters, so arguments must
         * be matched by name because a shifted one still compiles.
         */
        Flowable<ResponseEntity<String>> releaseActive(String activityAddress, String signUpStartTime, String cover, String endTime, String intro, String name, String price, String signUpEndTime, String startTime, String adcode, String address, String latitude, String longitude, String startHour, String startMinute, String endHour, String endMinute, String weekNums, boolean audit, boolean isOnline, boolean asCycle);
        /**
         * 获取类型相关信息
         */
        Flowable<ResponseEntity<List<ExerciseIconEntity>>> getClassification();

        /**
         * 修改已创建的活动
         */
        Flowable<ResponseEntity<String>> activityPut(String activityAddress, String signUpStartTime, String cover, String endTime, String intro, String name, String price, String signUpEndTime, String startTime, String adcode, String address, String latitude, String longitude, String startHour, String startMinute, String endHour, String endMinute, String weekNums, boolean audit, boolean isOnline, boolean asCycle,long id);
    }

    /**
     * createActive and updateActive both take the cover picture as a String.
     */
    interface Presenter{
        /**
         * updateActive takes an int id, which widens to activityPut's long without a cast.
         */
        void createActive(String pic);
        /**
         * 获取类型相关
         */
        void getClassification();

        /**
         * 修改已创建的活动
         */
        void updateActive(String pic,int id);
    }
}
