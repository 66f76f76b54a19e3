/*
 * Pairs the exercise view contract with an ExerciseModel created at construction. It adds no
 * methods beyond those of the base presenter.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ExerciseContract;
import com.ralvetec.cymjoe.klez.model.ExerciseModel;

public class ExercisePresenter extends BasePresenter<ExerciseContract.View> implements ExerciseContract.Presenter {
    ExerciseContract.Model model;

    public ExercisePresenter() {
        this.model = new ExerciseModel();
    }


}
