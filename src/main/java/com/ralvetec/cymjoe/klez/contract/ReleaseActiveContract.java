/*
 * Declares creating and editing an activity and loading its type icons. The View exposes each form
 * field through its own getter, most of them Strings. The presenter gathers these values, adds the
 * picture as cover, and calls releaseActive, or activityPut when an id is given. Results come back
 * as a String message through onSuccessAddActivity and as an ExerciseIconEntity list through
 * onSuccessGetIcon.
 */
package com.ralvetec.cymjoe.klez.contract;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseIconEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ReleaseActiveContract {
    interface View extends BaseView {

        /**
         * Maps to the model's name parameter, the sixth in its list.
         */
        String getActiveName();

        String signUpEndTime();

        String startTime();

        String endTime();

        /**
         * address and activityAddress are both String getters. activityAddress is the model's
         * first parameter and address its eleventh, so the two are easy to swap without a compile
         * error.
         */
        String address();

        String intro();

        String price();

        /**
         * The only int getter. The model takes activityType as a String, so the presenter has to
         * convert it; for example, 2 becomes "2".
         */
        int activityType();

        /**
         * Goes to the model's isOnline parameter, whose name differs only in letter case.
         */
        boolean isOnLine();

        String activityAddress();

        String latitude();

        String longitude();

        /**
         * Keeps the same name on the model, where it is the tenth parameter, just before address.
         */
        String adcode();

        /**
         * A separate getter from asCycle; the model has an asCycle parameter but none named
         * isCycle.
         */
        boolean isCycle();

        String weekNums();

        boolean audit();

        /**
         * startHour, startMinute, endHour and endMinute map to the model's startHours,
         * startMinutes, endHours and endMinutes, in parameter positions fourteen to seventeen.
         */
        String startHour();

        String startMinute();

        String endHour();

        String endMinute();

        /**
         * audit, isOnLine and asCycle feed the model's only booleans, which come last in its
         * parameter lists.
         */
        boolean asCycle();

        void onSuccessAddActivity(String data);

        void onSuccessGetIcon(List<ExerciseIconEntity> data);
    }

    interface Presenter {

        /**
         * pic is passed on to the model as its cover argument.
         */
        void addActivity(String pic);

        /**
         * Differs from addActivity only by id.
         */
        void activityPut(String pic, long id);

        /**
         * Needs no input; the model call of the same name returns the ExerciseIconEntity list that
         * onSuccessGetIcon receives.
         */
        void getActiveType();
    }

    interface Model {
        /**
         * Twenty-one positional parameters. Eighteen are Strings, and their order does not follow
         * the View getter order, so a swap still compiles. cover has no View getter.
         */
        Flowable<ResponseEntity<String>> releaseActive(String activityAddress,
                                                       String activityType,
                                                       String cover,
                                                       String endTime,
                                                       String intro,
                                                       String name,
                                                       String price,
                                                       String signUpEndTime,
                                                       String startTime,
                                                       String adcode,
                                                       String address,
                                                       String latitude,
                                                       String longitude,
                                                       String startHours,
                                                       String startMinutes,
                                                       String endHours,
                                                       String endMinutes,
                                                       String weekNums,
                                                       boolean audit,
                                                       boolean isOnline,
                                                       boolean asCycle);

        /**
         * Same parameters in the same order as releaseActive, plus id at the end; both lists
         * must change together.
         */
        Flowable<ResponseEntity<String>> activityPut(String activityAddress,
                                                     String activityType,
                                                     String cover,
                                                     String endTime,
                                                     String intro,
                                                     String name,
                                                     String price,
                                                     String signUpEndTime,
                                                     String startTime,
                                                     String adcode,
                                                     String address,
                                                     String latitude,
                                                     String longitude,
                                                     String startHours,
                                                     String startMinutes,
                                                     String endHours,
                                                     String endMinutes,
                                                     String weekNums,
                                                     boolean audit,
                                                     boolean isOnline,
                                                     boolean asCycle,
                                                     long id);


        Flowable<ResponseEntity<List<ExerciseIconEntity>>> getActiveType();
    }
}
