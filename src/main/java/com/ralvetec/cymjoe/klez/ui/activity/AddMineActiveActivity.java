/*
 * Shows a paged, pull-to-refresh list of ActiveEntity items in a RecyclerView. initView creates
 * and attaches the presenter and builds the adapter over the data list. initData then calls
 * getData for the first page. Pull-to-refresh and load-more each set isRefresh and pageNum before
 * calling getData again. onSuccessForActive merges each result into data and redraws, and it and
 * onError both stop the refresh animations.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.ActiveAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpActivity;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.contract.AddMineActiveContract;
import com.ralvetec.cymjoe.klez.presenter.AddMineActivePresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ActiveEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class AddMineActiveActivity extends BaseMvpActivity<AddMineActivePresenter> implements
        AddMineActiveContract.View, OnRefreshLoadMoreListener, RVBaseAdapter.OnItemClickListener {
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_right)
    ImageView imgRight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_mine_active;
    }

    ActiveAdapter adapter;
    /**
     * The adapter is built over this list in initView, and the list is only changed in place with
     * clear and addAll.
     */
    List<ActiveEntity> data = new ArrayList<>();

    @Override
    public void initView() {
        setStatusBarDarkIcon(true);
        // The presenter must be attached here, because initData calls getData right after
        // initView.
        mPresenter = new AddMineActivePresenter();
        mPresenter.attachView(this);
        refresh.setOnRefreshLoadMoreListener(this);
        adapter = new ActiveAdapter(mContext, data);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter.getData();
    }

    @Override
    public void onError(Throwable throwable) {
        finishAll();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    /**
     * Both animations are stopped because the same callback ends whichever gesture started the
     * request. Nothing happens when refresh is null.
     */
    private void finishAll() {
        if (refresh!=null){
            refresh.finishLoadMore();
            refresh.finishRefresh();
        }
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    private int pageSize = 10;
    private int pageNum = 1;


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // Moves to the next page: after the first page, pageNum goes from 1 to 2.
        pageNum++;
        mPresenter.getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        pageNum = 1;
        mPresenter.getData();
    }

    /**
     * Starts as true, so the first result, which comes from initData, takes the replace path in
     * onSuccessForActive.
     */
    boolean isRefresh = true;

    @Override
    public void onItemClickListener(View v, int position) {

    }

    @Override
    public void onSuccessForActive(List<ActiveEntity> entityList) {
        // A refresh result replaces the list and clears the flag, so later load-more results
        // append. For example, a refresh returning 10 items leaves 10, and the next page of 10
        // brings the total to 20.
        if (isRefresh){
            if (data.size()>0){
                data.clear();
            }
            isRefresh = false;
        }
        finishAll();
        data.addAll(entityList);
        adapter.notifyDataSetChanged();
    }
}
