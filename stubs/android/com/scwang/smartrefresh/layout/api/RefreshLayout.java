/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
 * only what the app calls.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 刷新布局，传给刷新/加载监听。
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** 结束刷新状态 */
    RefreshLayout finishRefresh();

    /** 结束加载状态 */
    RefreshLayout finishLoadMore();

    /** 进入刷新状态并回调 onRefresh；已在刷新/加载或刷新被禁用时返回 false */
    boolean autoRefresh();

    /** 进入加载状态并回调 onLoadMore；已在刷新/加载或加载被禁用时返回 false */
    boolean autoLoadMore();
}
