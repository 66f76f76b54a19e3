/*
 * Binds the text-edit view contract to the base presenter without adding any behavior.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.EditTxtContract;

public class EditTxtPresenter extends BasePresenter<EditTxtContract.View> implements EditTxtContract.Presenter {
}
