/*
 * Shows type options as tiles, with one selectable at a time. setCheck sets the flag on the chosen
 * item, clears it on all the others and refreshes every row. bindData then gives a checked tile
 * the rec_4_green background with white text, and any other tile rec_4_gray with text_black.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.ChooseTypeBean;

import java.util.List;

public class ChooseTypeAdapter extends RVBaseAdapter<ChooseTypeBean> {
    Context context;
    /**
     * Same list given to the base adapter, kept so setCheck changes the items being drawn.
     */
    List<ChooseTypeBean> datas;

    public ChooseTypeAdapter(Context context, List<ChooseTypeBean> datas) {
        super(context, datas, R.layout.item_choose_type);
        this.context = context;
        this.datas = datas;
    }

    /**
     * 设置选中的
     */
    public void setCheck(int position) {
        // For example, setCheck(2) on three items checks only the third. A position outside
        // 0..size-1 matches no index, so every tile falls back to the unchecked look.
        for (int i = 0; i < datas.size(); i++) {
            if (i == position) {
                datas.get(i).setCheck(true);
            } else {
                datas.get(i).setCheck(false);
            }
        }
        notifyDataSetChanged();

    }


    @Override
    protected void bindData(BaseViewHolder holder, ChooseTypeBean data, int position) {
        RelativeLayout rl = holder.getView(R.id.rl);
        TextView tv = holder.getView(R.id.tv);

        if (data.isCheck()) {
            rl.setBackground(context.getResources().getDrawable(R.drawable.rec_4_green));
            tv.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            rl.setBackground(context.getResources().getDrawable(R.drawable.rec_4_gray));
            tv.setTextColor(context.getResources().getColor(R.color.text_black));
        }

        tv.setText(data.getName());

    }
}
