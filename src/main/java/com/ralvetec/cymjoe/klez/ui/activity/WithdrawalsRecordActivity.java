/*
 * Screen for a withdrawal record list: it inflates activity_withdrawals_record and binds a
 * toolbar, a SmartRefreshLayout, a RecyclerView and a no-more label, while its setup, data and
 * presenter callback methods have empty bodies. Apart from supplying the layout, its only
 * behaviour is closing when the back view is tapped.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.WithdrawalsAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.WithdrawalsRecordContract;
import com.ralvetec.cymjoe.klez.presenter.WithdrawalsRecordPresenter;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WithdrawalsRecordActivity extends BaseMvpActivity<WithdrawalsRecordPresenter> implements WithdrawalsRecordContract.View {

    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_no_more)
    TextView tvNoMore;

    WithdrawalsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawals_record;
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

    /**
     * Bound to img_back, which has no field in this class; the view only needs to exist in the
     * inflated layout for the binding to work.
     */
    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
