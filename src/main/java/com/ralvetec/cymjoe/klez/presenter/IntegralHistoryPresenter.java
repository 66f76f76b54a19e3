/*
 * Declares no members of its own, so all of its behaviour comes from BasePresenter.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.IntegralHistoryContract;

public class IntegralHistoryPresenter extends BasePresenter<IntegralHistoryContract.View>
        implements IntegralHistoryContract.Presenter{
}
