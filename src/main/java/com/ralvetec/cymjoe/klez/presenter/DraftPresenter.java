/*
 * Binds the draft view contract to the shared base presenter and adds no behavior of its own.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.DraftContract;

public class DraftPresenter extends BasePresenter<DraftContract.View> implements DraftContract.Presenter {
}
