/*
 * Binds the picture-choosing view to the shared presenter base and has no behaviour of its own.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ChoosePicContract;

public class ChoosePicPresenter extends BasePresenter<ChoosePicContract.View> implements ChoosePicContract.Presenter {
}
