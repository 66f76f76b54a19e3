/*
 * Shows the bonus screen layout and attaches a MineBonusPresenter in initView, while data loading
 * and the error and empty callbacks have empty bodies.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.MineBonusContract;
import com.ralvetec.cymjoe.klez.presenter.MineBonusPresenter;

public class MineBonusActivity extends BaseMvpActivity<MineBonusPresenter> implements MineBonusContract.View {


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_bonus;
    }

    @Override
    public void initView() {
        // The presenter is created and attached during initView, so it is in place before any
        // callback runs.
        mPresenter = new MineBonusPresenter();
        mPresenter.attachView(this);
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
