package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseIconEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Declares creating or editing an activity from form values supplied by the View, plus loading
 * activity type icons.
 */
public interface ReleaseActiveContract {
    interface View extends BaseView {

        String getActiveName();

        String signUpEndTime();

        String startTime();

        String endTime();

        String address();

        String intro();

        String price();

        /**
         * Returns an int, while both model methods take activityType as a String.
         */
        int activityType();

        boolean isOnLine();

        String activityAddress();

        /**
         * Latitude and longitude are Strings here and are passed as Strings.
         */
        String latitude();

        String longitude();

        String adcode();

        boolean isCycle();

        String weekNums();

        /**
         * audit has no matching parameter in either model method.
         */
        boolean audit();

        String startHour();

        String startSecond();

        String endHour();

        String endSecond();

        /**
         * isOnLine, isCycle and asCycle are the only booleans; they come last in the model
         * parameter lists.
         */
        boolean asCycle();

        void onSuccessAddActivity(String data);

        void onSuccessGetIcon(List<ExerciseIconEntity> data);
    }

    interface Presenter {

        /**
         * ids is not a parameter of either model method, so the presenter turns it into model
         * arguments.
         */
        void addActivity(String ids);

        /**
         * Differs from addActivity only by user_id.
         */
        void activityPut(String ids, long user_id);

        void getActiveType();
    }

    interface Model {
        /**
         * Twenty-one positional parameters. Eighteen are Strings, and their order does not follow
         * the View getter order, so a swap still compiles. isPeopleLimit has no View getter.
         */
        Flowable<ResponseEntity<String>> releaseActive(String activityType,
                                                       String activityAddress,
                                                       String adcode,
                                                       String address,
                                                       String endHour,
                                                       String endSecond,
                                                       String endTime,
                                                       String activityName,
                                                       String intro,
                                                       String latitude,
                                                       String longitude,
                                                       String price,
                                                       String signUpEndTime,
                                                       String startHour,
                                                       String startSecond,
                                                       String startTime,
                                                       String weekNums,
                                                       String isPeopleLimit,
                                                       boolean isOnLine,
                                                       boolean isCycle,
                                                       boolean asCycle);

        /**
         * Same parameters in the same order as releaseActive, plus user_id at the end; both lists
         * must change together.
         */
        Flowable<ResponseEntity<String>> activityPut(String activityType,
                                                     String activityAddress,
                                                     String adcode,
                                                     String address,
                                                     String endHour,
                                                     String endSecond,
                                                     String endTime,
                                                     String activityName,
                                                     String intro,
                                                     String latitude,
                                                     String longitude,
                                                     String price,
                                                     String signUpEndTime,
                                                     String startHour,
                                                     String startSecond,
                                                     String startTime,
                                                     String weekNums,
                                                     String isPeopleLimit,
                                                     boolean isOnLine,
                                                     boolean isCycle,
                                                     boolean asCycle,
                                                     long user_id);


        /**
         * Its list is delivered to View.onSuccessGetIcon.
         */
        Flowable<ResponseEntity<List<ExerciseIconEntity>>> getActiveType();
    }
}
