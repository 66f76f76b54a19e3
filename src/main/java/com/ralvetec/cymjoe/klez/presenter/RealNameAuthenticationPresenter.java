/*
 * Ties the real-name authentication view to BasePresenter; the presenter itself declares no
 * requests or state.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.RealNameAuthenticationContract;

public class RealNameAuthenticationPresenter extends BasePresenter<RealNameAuthenticationContract.View> implements RealNameAuthenticationContract.Presenter {


}
