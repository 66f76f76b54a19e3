/*
 * Shows the activity_creating_topics layout with no behaviour: initView, initData and the error
 * and empty callbacks are all empty.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.os.Bundle;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.CreatingTopicsContract;
import com.ralvetec.cymjoe.klez.presenter.CreatingTopicsPresenter;

/**
 * @describe 正在创作话题
 */
public class CreatingTopicsActivity extends BaseMvpActivity<CreatingTopicsPresenter> implements CreatingTopicsContract.View {

    /**
     * The layout is set here right after the base onCreate, and getLayoutId returns the same
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creating_topics);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_creating_topics;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }
}
