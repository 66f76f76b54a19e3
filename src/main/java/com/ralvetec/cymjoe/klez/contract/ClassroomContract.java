/*
 * Same shape as CircleContract: getScreen loads ExerciseTitleEntity items and Model.initFragment
 * builds fragments from them. switchFragment selects one by id and gives the View the full list
 * each time. getClassRoomScreenData hands the loaded list back.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseTitleEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface ClassroomContract {

    interface View extends BaseView{
        void onScreenSuccess(List<ExerciseTitleEntity> type);
        void switchFragment(int id, List<Fragment> fragmentList);
        void initFragment(List<Fragment> fragmentList);
        List<ExerciseTitleEntity> getClassRoomScreenData();

    }

    interface Presenter {
        void getScreen();
        void switchFragment(int id);
        void initFragment();
    }

    interface Model {
        List<Fragment> initFragment(List<ExerciseTitleEntity> data);
        Flowable<ResponseEntity<List<ExerciseTitleEntity>>> getScreen();
    }
}
