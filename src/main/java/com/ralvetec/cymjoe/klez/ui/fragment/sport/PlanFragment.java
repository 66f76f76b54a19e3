/*
 * Hosts the recommended plan list: it inflates fragment_recommend and, in initView, creates a
 * PlanPresenter and attaches this fragment to it. It implements both refresh and load-more
 * callbacks, and it gives the presenter its paging values through getPageNum and getPageSize.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.sport;

import android.view.View;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.contract.PlanContract;
import com.ralvetec.cymjoe.klez.presenter.PlanPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RecommendPlanEntity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class PlanFragment extends BaseMvpFragment<PlanPresenter> implements PlanContract.View, OnRefreshLoadMoreListener {

    /**
     * Nothing in this class changes these fields, so the getters return page 1 and page size 10.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        // The presenter is created and attached when the view is set up, before any contract
        // callback can reach this fragment.
        mPresenter = new PlanPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onSuccessForGetPlan(RecommendPlanEntity data) {

    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageSize() {
        return pageSize;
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

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }
}
