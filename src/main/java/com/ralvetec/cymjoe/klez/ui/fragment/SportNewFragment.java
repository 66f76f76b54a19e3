/*
 * Sport screen fragment that supplies only its layout, fragment_sport_new; its view, data and
 * error callbacks are all empty, and it neither creates nor attaches a SportNewPresenter itself.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.view.View;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.contract.SportNewContract;
import com.ralvetec.cymjoe.klez.presenter.SportNewPresenter;

public class SportNewFragment extends BaseMvpFragment<SportNewPresenter> implements SportNewContract.View {

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_new;
    }

    @Override
    protected void lazyLoad() {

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
