/*
 * Binds the edit view contract to the base presenter without adding any behavior.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.EditContract;

public class EditPresenter extends BasePresenter<EditContract.View> implements EditContract.Presenter {
}
