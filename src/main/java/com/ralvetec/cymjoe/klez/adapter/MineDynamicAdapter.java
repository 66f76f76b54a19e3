/*
 * Passes a list of DynamicMineEntity.DataBean items and the row layout item_dynamic_mine to
 * RVBaseAdapter, which pairs one row of that layout with each item in the list.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.DynamicMineEntity;

import java.util.List;

/**
 * 我的-动态
 */

public class MineDynamicAdapter extends RVBaseAdapter<DynamicMineEntity.DataBean> {
    public MineDynamicAdapter(Context context, List<DynamicMineEntity.DataBean> datas) {
        super(context, datas, R.layout.item_dynamic_mine);
    }

    @Override
    protected void bindData(BaseViewHolder holder, DynamicMineEntity.DataBean data, int position) {
    }
}
