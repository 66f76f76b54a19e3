/*
 * Binds the camera picture view to the shared BasePresenter behaviour, adding no requests or state
 * of its own.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ShowCameraPicContract;

public class ShowCameraPicPresenter extends BasePresenter<ShowCameraPicContract.View> implements ShowCameraPicContract.Presenter {
}
