package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.UploadSuccessContract;

public class UploadSuccessPresenter extends BasePresenter<UploadSuccessContract.View> implements UploadSuccessContract.Presenter {

    public UploadSuccessPresenter() {
    }

}
