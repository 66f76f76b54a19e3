/*
 * Shows the points history screen by setting its layout; the other view methods are empty and
 * errors only hide the loading indicator.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.os.Bundle;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.IntegralHistoryContract;
import com.ralvetec.cymjoe.klez.presenter.IntegralHistoryPresenter;

public class IntegralHistoryActivity extends BaseMvpActivity<IntegralHistoryPresenter> implements IntegralHistoryContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the same layout that getLayoutId returns.
        setContentView(R.layout.activity_integral_history);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_history;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onError(Throwable throwable) {
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }
}
