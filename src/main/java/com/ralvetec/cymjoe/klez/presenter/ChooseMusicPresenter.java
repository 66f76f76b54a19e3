/*
 * Binds the music-choosing view to the shared presenter base and has no behaviour of its own.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ChooseMusicContract;

public class ChooseMusicPresenter extends BasePresenter<ChooseMusicContract.View> implements ChooseMusicContract.Presenter {
}
