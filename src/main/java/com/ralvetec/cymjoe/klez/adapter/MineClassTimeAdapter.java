/*
 * Hands RVBaseAdapter a list of MineClassEntity items and the row layout item_time_class_mine, so
 * each item in the list gets one row of that layout; bindData is the per-row hook that the base
 * class declares.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineClassEntity;

import java.util.List;

/**
 * 我的-时间-训练课
 */

public class MineClassTimeAdapter extends RVBaseAdapter<MineClassEntity> {
    public MineClassTimeAdapter(Context context, List<MineClassEntity> datas) {
        super(context, datas, R.layout.item_time_class_mine);
    }

    @Override
    protected void bindData(BaseViewHolder holder, MineClassEntity data, int position) {
    }
}
