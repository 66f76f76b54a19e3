/*
 * Lists past withdrawals one page at a time, with pull-to-refresh and load-more. The presenter
 * reads the page to fetch through pageNum() and pageSize(), so each handler updates those fields
 * before calling getData. isRefresh tells onSuccessForGetData whether to replace the list or
 * append to it, and onError rolls back a failed load-more page.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.CashWithdrawalHistoryAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.contract.CashWithdrawalHistoryContract;
import com.ralvetec.cymjoe.klez.presenter.CashWithdrawalHistoryPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CashWithDrawalHistoryEntity;
import com.ralvetec.cymjoe.klez.widget.BackView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CashWithdrawalHistoryActivity extends BaseMvpActivity<CashWithdrawalHistoryPresenter> implements CashWithdrawalHistoryContract.View, OnRefreshLoadMoreListener {

    @BindView(R.id.backView)
    BackView backView;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_no_more)
    TextView tvNoMore;
    /**
     * Also the last-page threshold: a reply shorter than this shows tvNoMore.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * Starts true so the first load from initData replaces the list rather than appending to it.
     */
    boolean isRefresh = true;
    CashWithdrawalHistoryAdapter adapter;
    List<CashWithDrawalHistoryEntity> data = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_withdrawal_history;
    }

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        mPresenter = new CashWithdrawalHistoryPresenter();
        mPresenter.attachView(this);
        adapter = new CashWithdrawalHistoryAdapter(mContext, data);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(adapter);
        refresh.setOnRefreshLoadMoreListener(this);

    }

    @Override
    public void initData() {
        // The first load uses the initial page 1 with isRefresh true.
        showLoading();
        mPresenter.getData();

    }


    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onError(Throwable throwable) {
        // Undoes the increment from onLoadMore. For example, page 2 becomes 3, the request fails
        // and the page returns to 2, so the next load-more asks for 3 again.
        if (!isRefresh && pageNum > 1) {
            pageNum--;
        }
        // Both indicators are stopped whether the failed request was a refresh or a load-more.
        finishAll();
    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    private void finishAll() {
        if (null != refresh) {
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is advanced before the request so the presenter reads the new value.
        pageNum++;
        isRefresh = false;
        mPresenter.getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        // A refresh starts over from page 1 with the same pageSize.
        pageNum = 1;
        mPresenter.getData();
    }

    @Override
    public int pageNum() {
        return pageNum;
    }

    @Override
    public int pageSize() {
        return pageSize;
    }

    @Override
    public void onSuccessForGetData(List<CashWithDrawalHistoryEntity> entityList) {
        finishAll();
        // On a refresh the old items are cleared first, and the flag is reset so later pages
        // append.
        if (isRefresh) {
            if (data.size() > 0) {
                data.clear();
            }
            isRefresh = false;
        }
        data.addAll(entityList);
        adapter.notifyDataSetChanged();
        // A page of 7 with pageSize 10 shows tvNoMore; a full page of 10 hides it, even if no
        // further pages exist.
        if (entityList.size() < pageSize) {
            tvNoMore.setVisibility(View.VISIBLE);
        } else {
            tvNoMore.setVisibility(View.GONE);
        }

        // An empty result also shows tvNoMore, since 0 is below pageSize; showEmpty itself has an
        // empty body here.
        if (data.size() == 0) {
            showEmpty();
        }

    }


}
