/*
 * Shows the activity_choose_location_release_topic layout and nothing else. onCreate sets the
 * layout that getLayoutId returns, and every view callback and setup hook from the base class is
 * left empty, so the presenter is never created or attached.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.os.Bundle;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.ChooseLocationReleaseTopicContract;
import com.ralvetec.cymjoe.klez.presenter.ChooseLocationReleaseTopicPresenter;

public class ChooseLocationReleaseTopicActivity extends BaseMvpActivity<ChooseLocationReleaseTopicPresenter> implements ChooseLocationReleaseTopicContract.View {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location_release_topic);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_location_release_topic;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }
}
