/*
 * Presenter for the FuCard contract that adds nothing beyond what BasePresenter supplies.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.FuCardContract;

public class FuCardPresenter extends BasePresenter<FuCardContract.View> implements FuCardContract.Presenter {
}
