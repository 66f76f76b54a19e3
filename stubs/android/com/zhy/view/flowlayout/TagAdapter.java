/*
 * Stand-in for flowlayout (com.zhy.view.flowlayout), which no registry serves: only what the app
 * calls.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout 的适配器：给出每个标签的 View，并在选中/取消时收到回调。
 */
public abstract class TagAdapter<T> {

    /** 数据或预选变化时通知 TagFlowLayout 重建(一个适配器可给多个布局用) */
    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> mTagDatas;
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    private final List<OnDataChangedListener> mListeners = new ArrayList<>();

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    void addOnDataChangedListener(OnDataChangedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    void removeOnDataChangedListener(OnDataChangedListener listener) {
        mListeners.remove(listener);
    }

    /** 预先选中的位置 */
    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) {
            set.add(pos);
        }
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        for (OnDataChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** 标签被选中 */
    public void onSelected(int position, View view) {
    }

    /** 标签取消选中 */
    public void unSelected(int position, View view) {
    }
}
