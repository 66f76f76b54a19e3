/*
 * Shows a paged list of circle entries with pull-to-refresh and load-more, fed by the presenter's
 * getData. Refresh resets pageNum to 1 and sets isRefresh, so the next successful result replaces
 * the list. Load-more and a RefreshHomeRecommendBottom event both increment pageNum and append
 * results. onSuccessForGetData and onError both stop the refresh and load-more indicators. The
 * fragment registers with EventBus in initView and unregisters in onDestroy.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.find;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.CircleAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.bean.FinishRefresh;
import com.ralvetec.cymjoe.klez.bean.RefreshHomeRecommendBottom;
import com.ralvetec.cymjoe.klez.contract.FindRecommendContract;
import com.ralvetec.cymjoe.klez.presenter.FindRecommendPresenter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.widget.CustomScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeRecommendFragment extends BaseMvpFragment<FindRecommendPresenter> implements FindRecommendContract.View, OnRefreshLoadMoreListener, CustomScrollView.OnScrollListener {

    @BindView(R.id.rv_hot_circle)
    RecyclerView rvHotCircle;
    List<CircleNewEntity> circleEntities = new ArrayList<>();
    CircleAdapter circleAdapter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.scroll)
    CustomScrollView scroll;
    /**
     * Page to request next: 1 after a refresh, one higher per load-more, and stepped back by one
     * when a load-more fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int top;
    /**
     * Starts true, so the first result from initData goes through the replacing branch.
     */
    boolean isRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_recommend;
    }

    @Override
    protected void initView(View view) {
        // EventBus rejects registering the same subscriber twice, so the check skips registration
        // when this instance is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPresenter = new FindRecommendPresenter();
        mPresenter.attachView(this);
        refresh.setOnRefreshLoadMoreListener(this);
        // Lets the enclosing scroll view handle scrolling instead of the RecyclerView.
        rvHotCircle.setNestedScrollingEnabled(false);
        initRvBottom();
    }

    /**
     * Same paging step as onLoadMore, triggered by an event posted elsewhere instead of the
     * refresh layout.
     */
    @Subscribe
    public void refreshBottom(RefreshHomeRecommendBottom entity) {
        isRefresh = false;
        pageNum++;
        mPresenter.getData();
    }

    private void initRvBottom() {
        circleAdapter = new CircleAdapter(getContext(), circleEntities);
        rvHotCircle.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHotCircle.setAdapter(circleAdapter);
    }


    @Override
    protected void initData() {
        mPresenter.getData();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onError(Throwable e) {
        // Undoes the increment from a failed load-more. For example, if page 3 fails, pageNum
        // drops to 2, so the next load-more asks for page 3 again. A failed refresh leaves pageNum
        // at 1.
        if (!isRefresh && pageNum > 1) {
            pageNum--;
        }
        finishAll();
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
    public void onSuccessForGetData(List<CircleNewEntity> list) {
        // Only the first success after a refresh clears the list, and resetting the flag makes
        // later pages append. For example, with 10 entries shown, a refresh returning 10 leaves 10
        // entries, not 20.
        if (isRefresh) {
            if (circleEntities.size() > 0) {
                circleEntities.clear();
            }
            isRefresh = false;
        }
        finishAll();
        // Lets other EventBus subscribers know a load has finished.
        EventBus.getDefault().post(new FinishRefresh());
        circleEntities.addAll(list);

        circleAdapter.notifyDataSetChanged();

    }

    private void finishAll() {
        // Guards against refresh being null when the views are not bound, so a late callback does
        // not throw.
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        pageNum++;
        mPresenter.getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        pageNum = 1;
        mPresenter.getData();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no more events reach this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onScroll(int top) {

    }

}
