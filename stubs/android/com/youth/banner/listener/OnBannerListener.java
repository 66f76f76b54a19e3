/*
 * Stand-in for banner 1.x (com.youth.banner), which no registry serves (the served 2.x has
 * another API): only what the app calls.
 */
package com.youth.banner.listener;

/**
 * 轮播图点击监听，position 是图片列表中的下标。
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
