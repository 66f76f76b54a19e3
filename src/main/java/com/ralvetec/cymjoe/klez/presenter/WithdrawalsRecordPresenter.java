/*
 * Binds a WithdrawalsRecordContract view to BasePresenter and adds no members or behaviour of its
 * own.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.WithdrawalsRecordContract;

public class WithdrawalsRecordPresenter extends BasePresenter<WithdrawalsRecordContract.View> implements WithdrawalsRecordContract.Presenter {
}
