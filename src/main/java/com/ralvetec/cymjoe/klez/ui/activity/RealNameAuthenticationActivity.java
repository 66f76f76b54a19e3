/*
 * Real-name authentication screen that sets its layout and dark status bar icons. It loads no
 * data, and its error callback only hides the loading indicator.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.os.Bundle;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.RealNameAuthenticationContract;
import com.ralvetec.cymjoe.klez.presenter.RealNameAuthenticationPresenter;

public class RealNameAuthenticationActivity extends BaseMvpActivity<RealNameAuthenticationPresenter> implements RealNameAuthenticationContract.View {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name_authentication;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
    }

    @Override
    public void initData() {

    }


    @Override
    public void onError(Throwable throwable) {
        // Errors hide any loading indicator but show no message.
        hintLoading();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }



}
