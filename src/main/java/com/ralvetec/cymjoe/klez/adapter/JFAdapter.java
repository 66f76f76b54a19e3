/*
 * Binds SignWeekEntity items to the item_ro_card layout; bindData sets no view from the item, so
 * every row shows the layout as inflated.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;

import java.util.List;

/**
 * 作用：积分商品列表
 */
public class JFAdapter extends RVBaseAdapter<SignWeekEntity> {
    public JFAdapter(Context context, List<SignWeekEntity> datas) {
        super(context, datas, R.layout.item_ro_card);
    }

    @Override
    protected void bindData(BaseViewHolder holder, SignWeekEntity data, int position) {

    }
}
