/*
 * Ties ReleaseTopicContract's view type to BasePresenter and adds no fields or methods of its own.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.ReleaseTopicContract;

public class ReleaseTopicPresenter extends BasePresenter<ReleaseTopicContract.View> implements ReleaseTopicContract.Presenter {
}
