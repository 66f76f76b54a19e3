/*
 * Sets its layout in onCreate and returns the same layout from getLayoutId. The view, data and
 * error hooks are all empty and no presenter is attached here, so the screen shows only its layout
 * and does nothing else.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.os.Bundle;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.ChoosePicContract;
import com.ralvetec.cymjoe.klez.presenter.ChoosePicPresenter;

/**
 * 选择图片
 */
public class ChoosePicActivity extends BaseMvpActivity<ChoosePicPresenter> implements ChoosePicContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pic);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_pic;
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
