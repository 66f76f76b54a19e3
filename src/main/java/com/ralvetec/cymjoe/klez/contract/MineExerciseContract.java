/*
 * Declares a two-step tab setup: Model.getFragmentTitle fetches MineExerciseTitleEntity items,
 * which the View receives in onSuccessGetTitle, and Model.initFragment then builds fragments from
 * such a list. The Presenter methods take no arguments, so the titles have to be read back from
 * the View, for example through getFragmentTitles.
 */
package com.ralvetec.cymjoe.klez.contract;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineExerciseTitleEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface MineExerciseContract {
    interface View extends BaseView {
        void initFragment(List<Fragment> fragmentList);

        List<String> getFragmentTitle();

        void onSuccessGetTitle(List<MineExerciseTitleEntity> data);

        List<MineExerciseTitleEntity> getFragmentTitles();
    }

    interface Presenter {
        void initFragment();

        void getFragmentTitle();
    }

    interface Model {
        List<Fragment> initFragment(List<MineExerciseTitleEntity> data);

        Flowable<ResponseEntity<List<MineExerciseTitleEntity>>> getFragmentTitle();
    }
}
