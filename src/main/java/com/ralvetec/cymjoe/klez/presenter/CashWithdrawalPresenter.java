/*
 * Binds the cash-withdrawal view to the shared presenter base and adds no behaviour of its own.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.CashWithdrawalContract;

public class CashWithdrawalPresenter extends BasePresenter<CashWithdrawalContract.View> implements CashWithdrawalContract.Presenter {
}
