/*
 * Binds the location view used when releasing a topic to the shared presenter base and adds no
 * behaviour of its own.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ChooseLocationReleaseTopicContract;

public class ChooseLocationReleaseTopicPresenter extends BasePresenter<ChooseLocationReleaseTopicContract.View> implements ChooseLocationReleaseTopicContract.Presenter {
}
