package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ShowPicContract;
import com.ralvetec.cymjoe.klez.model.ShowPicModel;

public class ShowPicPresenter extends BasePresenter<ShowPicContract.View> implements ShowPicContract.Presenter {

    ShowPicContract.Model model = new ShowPicModel();

}
