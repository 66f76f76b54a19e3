/*
 * Adds no behaviour of its own; it only binds BasePresenter to SportNewContract.View.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.SportNewContract;

public class SportNewPresenter extends BasePresenter<SportNewContract.View> implements SportNewContract.Presenter {
}
