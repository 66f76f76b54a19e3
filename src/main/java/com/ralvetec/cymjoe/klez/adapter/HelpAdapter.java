/*
 * Shows each HelpEntity as an item_help row that displays only its title, while list handling
 * comes from the base adapter.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.HelpEntity;

import java.util.List;

public class HelpAdapter extends RVBaseAdapter<HelpEntity> {
    public HelpAdapter(Context context, List<HelpEntity> datas) {
        super(context, datas, R.layout.item_help);
    }

    @Override
    protected void bindData(BaseViewHolder holder, HelpEntity data, int position) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        tv.setText(data.getTitle());

    }
}
