/*
 * Stand-in for flowlayout (com.zhy.view.flowlayout), which no registry serves: only what the app
 * calls.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的适配器：给出每个标签的 View。
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** 标签被选中（app 的适配器覆盖它；这个替身不做选中，不会调用） */
    public void onSelected(int position, View view) {
    }

    /** 标签取消选中（同上） */
    public void unSelected(int position, View view) {
    }
}
