/*
 * Hands RVBaseAdapter the list of ProfitHistoryEntity records and the row layout
 * item_profit_history, so that each record is paired with one row of that layout.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ProfitHistoryEntity;

import java.util.List;

public class ProfitHistoryAdapter extends RVBaseAdapter<ProfitHistoryEntity> {

    public ProfitHistoryAdapter(Context context, List<ProfitHistoryEntity> datas) {
        super(context, datas, R.layout.item_profit_history);
    }

    @Override
    protected void bindData(BaseViewHolder holder, ProfitHistoryEntity data, int position) {
        ImageView imgHead = holder.getView(R.id.img_head);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvUsername = holder.getView(R.id.tv_username);
    }
}
