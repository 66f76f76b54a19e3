/*
 * Presenter for the bonus screen; it adds nothing to BasePresenter and has no methods of its own.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.MineBonusContract;

public class MineBonusPresenter extends BasePresenter<MineBonusContract.View> implements MineBonusContract.Presenter {

}
