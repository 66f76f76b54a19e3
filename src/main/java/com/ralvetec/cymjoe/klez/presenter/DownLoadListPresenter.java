/*
 * Presenter for DownLoadListContract with an empty body; all behaviour comes from BasePresenter.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.DownLoadListContract;

public class DownLoadListPresenter extends BasePresenter<DownLoadListContract.View> implements DownLoadListContract.Presenter {
}
