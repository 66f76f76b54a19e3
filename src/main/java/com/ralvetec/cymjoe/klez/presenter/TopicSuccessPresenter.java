/*
 * Presenter for the topic success view that adds no requests or state beyond BasePresenter.
 */
package com.ralvetec.cymjoe.klez.presenter;

import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.contract.TopicSuccessContract;

public class TopicSuccessPresenter extends BasePresenter<TopicSuccessContract.View> implements TopicSuccessContract.Presenter {

    public TopicSuccessPresenter() {
    }

}
