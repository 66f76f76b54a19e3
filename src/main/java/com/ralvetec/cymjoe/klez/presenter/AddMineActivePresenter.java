/*
 * Holds an AddMineActiveModel for its view; the getData here performs no work.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.AddMineActiveContract;
import com.ralvetec.cymjoe.klez.model.AddMineActiveModel;

public class AddMineActivePresenter extends BasePresenter<AddMineActiveContract.View> implements AddMineActiveContract.Presenter {

    AddMineActiveContract.Model model = new AddMineActiveModel();


    @Override
    public void getData() {

    }
}
