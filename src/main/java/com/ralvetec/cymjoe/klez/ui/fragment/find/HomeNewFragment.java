/*
 * Loads the newest posts page by page from HomeApi's hotRecommendHome with type NEW and a page
 * size of 10, and shows them through a CircleAdapter. Pull-to-refresh resets to page 1 and sets
 * isRefresh, so the next result replaces the list; load-more advances pageNum and appends. Both
 * paths end in finishAll, and a failed load-more steps the page back so the same page is asked for
 * again. Tapping a row opens TopicListDetailActivity with the post id, its position and, for
 * forwarded posts, the first forward id.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.find;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.adapter.CircleAdapter;
import com.ralvetec.cymjoe.klez.base.BaseMvpFragment;
import com.ralvetec.cymjoe.klez.base.BasePresenter;
import com.ralvetec.cymjoe.klez.retrofit.CustomErrorConsumer;
import com.ralvetec.cymjoe.klez.retrofit.CustomSuccessConsumer;
import com.ralvetec.cymjoe.klez.retrofit.RxScheduler;
import com.ralvetec.cymjoe.klez.retrofit.api.HomeApi;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.ui.activity.TopicListDetailActivity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页“最新”页：按发布时间的帖子列表，下拉刷新、上拉加载，点一条打开帖子详情
 */
public class HomeNewFragment extends BaseMvpFragment<BasePresenter> implements OnRefreshLoadMoreListener {

    @BindView(R.id.rv_hot_circle)
    RecyclerView rvHotCircle;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    /**
     * Backing list shared with circleAdapter. It is changed in place so the adapter keeps seeing
     * the same instance.
     */
    List<CircleNewEntity> circleEntities = new ArrayList<>();
    CircleAdapter circleAdapter;
    /**
     * 1-based page number sent with each request.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * true 时下一次结果替换列表，false 时追加
     */
    boolean isRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_recommend;
    }

    @Override
    protected void initView(View view) {
        refresh.setOnRefreshLoadMoreListener(this);
        rvHotCircle.setNestedScrollingEnabled(false);
        circleAdapter = new CircleAdapter(getContext(), circleEntities);
        rvHotCircle.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHotCircle.setAdapter(circleAdapter);
        circleAdapter.setOnItemClickListener((v, position) -> {
            // Ignores positions outside the list.
            if (position < 0 || position >= circleEntities.size()) return;
            if (ToolsUtil.isLogin(getActivity())) return;
            Intent intent = new Intent(getContext(), TopicListDetailActivity.class);
            intent.putExtra("INTENT_POSITION", position);
            List<CircleNewEntity.TransmitUserListBean> transmitUsers = circleEntities.get(position).getTransmitUserList();
            // 转发的帖子带上第一条转发记录
            if (transmitUsers != null && transmitUsers.size() > 0) {
                intent.putExtra("INTENT_ID2", transmitUsers.get(0).getTransmitId());
            }
            intent.putExtra("INTENT_ID", circleEntities.get(position).getId());
            // The intent is started only when ToolsUtil.isFastClick returns true.
            if (ToolsUtil.isFastClick()) {
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The first page loads here with isRefresh still true from its initial value.
        getData();
    }

    @Override
    protected void lazyLoad() {

    }

    private void getData() {
        // Sends the type NEW, pageSize, pageNum and a fixed 0. Success goes to onSuccessForGetData
        // and failure to onError.
        HomeApi.getInstance().getService().hotRecommendHome("NEW", pageSize, pageNum, 0)
                .compose(RxScheduler.Flo_io_main())
                .as(bindAutoDispose())
                .subscribe(new CustomSuccessConsumer<List<CircleNewEntity>>() {
                    @Override
                    public void onSuccess(List<CircleNewEntity> list) {
                        onSuccessForGetData(list);
                    }
                }, new CustomErrorConsumer() {
                    @Override
                    public void onFail(Throwable e) {
                        onError(e);
                    }
                });
    }

    private void onSuccessForGetData(List<CircleNewEntity> list) {
        finishAll();
        // Only the first result after a refresh clears the list. isRefresh is then reset, so later
        // pages append.
        if (isRefresh) {
            if (circleEntities.size() > 0) {
                circleEntities.clear();
            }
            isRefresh = false;
        }
        // A null page adds nothing, but the adapter is still notified.
        if (list != null) {
            circleEntities.addAll(list);
        }
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        // Stops whichever indicator is running. A failed refresh leaves isRefresh true, so the
        // next success still replaces the list.
        finishAll();
        // 加载更多失败时退回页码
        if (!isRefresh && pageNum > 1) {
            // Example: load-more moved pageNum from 2 to 3 and failed, so it goes back to 2 and
            // the next load-more asks for page 3 again.
            pageNum--;
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    private void finishAll() {
        // Guards against a null refresh view when a result arrives without a bound layout.
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // isRefresh false makes the next page append.
        isRefresh = false;
        pageNum++;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        pageNum = 1;
        getData();
    }
}
