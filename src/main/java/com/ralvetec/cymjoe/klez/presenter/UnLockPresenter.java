/*
 * Presenter for the unlock view; it adds nothing beyond BasePresenter's view handling.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.UnLockContract;

public class UnLockPresenter extends BasePresenter<UnLockContract.View> implements UnLockContract.Presenter {

    public UnLockPresenter() {
    }

}
