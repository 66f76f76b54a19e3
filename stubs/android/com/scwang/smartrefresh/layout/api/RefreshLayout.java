/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
 * only what the app calls.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * 刷新布局，传给刷新/加载监听（应用不经这个接口调用它的方法）。
 */
public interface RefreshLayout {
}
