/*
 * Contract for a sport screen that browses a three-level exercise category tree, logs a workout
 * and reports the user's location. First-level categories need no argument, while the second and
 * third levels take a parent id. The first two levels return ExerciseLeftEntity lists and the
 * third returns ExerciseBottomEntity lists, each delivered to its own View callback. The Model
 * also supplies tab titles and Fragments as plain lists.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseLeftEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface SportContract {
    // 所有对Model的抽象方法的集合
    interface Model {
        Flowable<ResponseEntity<List<ExerciseLeftEntity>>> categoryFirsts();

        Flowable<ResponseEntity<List<ExerciseLeftEntity>>> categorySeconds(long id);

        Flowable<ResponseEntity<List<ExerciseBottomEntity>>> categoryThird(long id);

        /**
         * Unlike the Presenter's sportWorkLog, this takes no walkId, and its parameter order
         * differs: the Presenter's puts pic first and calorie second.
         */
        Flowable<ResponseEntity<Integer>> sportWorkLog(int step, int metres, int timeOfSecond, double calorie, String pic);

        Flowable<ResponseEntity<String>> updateLatlng(double latitude, double longitude, String areaId, String cityName, int cityCode, String desc, String districtName, String provinceName);

        List<String> getFragmentTitle();

        List<androidx.fragment.app.Fragment> initFragment();
    }
    // 所有对View的抽象方法的集合
    interface View extends BaseView {
        void onSuccessForCategoryFirst(List<ExerciseLeftEntity> list);

        void onSuccessForCategorySecond(List<ExerciseLeftEntity> list);

        void onSuccessForCategoryThird(List<ExerciseBottomEntity> list);

        /**
         * This callback takes a walkId alongside the Integer result; walkId is a Presenter
         * parameter that the Model never receives.
         */
        void onSportWorkLogSuccess(Integer result, long walkId);

        void initFragment(List<androidx.fragment.app.Fragment> list);
    }
    // 所有对Presenter的抽象方法的集合
    interface Presenter {
        void categoryFirsts();

        void categorySeconds(long id);

        void categoryThird(long id);

        void sportWorkLog(String pic, double calorie, int metres, int step, int timeOfSecond, long walkId);

        /**
         * It mirrors the Model's eight arguments in the same order; cityCode is an int while
         * areaId is a String, and no View callback is declared for the result.
         */
        void updateLatlng(double latitude, double longitude, String areaId, String cityName, int cityCode, String desc, String districtName, String provinceName);

        List<String> getFragmentTitle();

        void initFragment();
    }
}
