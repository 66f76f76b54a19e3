/*
 * Presenter for CreatingTopicsContract that declares no members, so all behaviour is inherited
 * from BasePresenter.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.CreatingTopicsContract;

public class CreatingTopicsPresenter extends BasePresenter<CreatingTopicsContract.View> implements CreatingTopicsContract.Presenter {
}
