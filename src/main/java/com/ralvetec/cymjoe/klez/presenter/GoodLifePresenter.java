/*
 * Presenter for the GoodLife contract that adds nothing beyond what BasePresenter supplies.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.GoodLifeContract;

public class GoodLifePresenter extends BasePresenter<GoodLifeContract.View> implements GoodLifeContract.Presenter {
}
