/*
 * Sets up a withdrawal screen by attaching a CashWithdrawalPresenter and wiring an empty list of
 * ProfitHistoryEntity items to a RecyclerView through ProfitHistoryAdapter. initData and the view
 * callbacks have empty bodies, so nothing in this class loads or adds items.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ProfitHistoryAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.CashWithdrawalContract;
import com.ralvetec.cymjoe.klez.presenter.CashWithdrawalPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ProfitHistoryEntity;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.ralvetec.cymjoe.klez.widget.DividerItemDecorations;

import java.util.ArrayList;
import java.util.List;

public class CashWithdrawalActivity extends BaseMvpActivity<CashWithdrawalPresenter> implements CashWithdrawalContract.View {

    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_titles)
    TextView tvTitles;
    @BindView(R.id.ll_Wx)
    LinearLayout llWx;
    @BindView(R.id.tv_Wx_bind)
    TextView tvWxBind;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    ProfitHistoryAdapter adapter;
    /**
     * Starts empty and is the list given to the adapter in initView.
     */
    List<ProfitHistoryEntity> data = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_withdrawal;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        // The presenter is attached before the list is set up, so it can report back to this view.
        mPresenter = new CashWithdrawalPresenter();
        mPresenter.attachView(this);
        adapter = new ProfitHistoryAdapter(mContext, data);
        // A LinearLayoutManager lays the items out as a single vertical list.
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        // Rows are separated by dividers drawn in the color_f4 resource color.
        rv.addItemDecoration(new DividerItemDecorations(getResources().getColor(R.color.color_f4)));
    }

    @Override
    public void initData() {

    }


    /**
     * showError, showEmpty and onError do nothing, so failures and empty results leave the screen
     * unchanged.
     */
    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onError(Throwable throwable) {

    }


}
