/*
 * Shows a row of selectable text chips: checked chips get a green background and white text,
 * unchecked ones an outlined background and grey text. The checked state lives on each WeekEntity.
 * Both setters change the items in place and then redraw everything with notifyDataSetChanged.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.WeekEntity;

import java.util.List;

public class WeekAdapter extends RVBaseAdapter<WeekEntity> {
    Context context;
    /**
     * The same list reference handed to super; the setters change its items, not the list itself.
     */
    List<WeekEntity> datas;

    public WeekAdapter(Context context, List<WeekEntity> datas) {
        super(context, datas, R.layout.item_week);
        this.context = context;
        this.datas = datas;
    }

    /**
     * Sets every item to check, not only false, then redraws the whole list.
     */
    public void setZeroCheck(boolean check) {
        for (WeekEntity e : datas) {
            e.setCheck(check);
        }
        notifyDataSetChanged();
    }

    /**
     * position must be a valid index. Other items are left as they are, so several can be checked
     * at once.
     */
    public void setCheck(int position, boolean check) {
        datas.get(position).setCheck(check);
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, WeekEntity data, int position) {
        RelativeLayout rl = holder.getView(R.id.rl);
        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(data.getText());
        // Both branches set the background and the text colour, so a recycled view never keeps the
        // other state's look.
        if (data.isCheck()) {
            rl.setBackground(context.getResources().getDrawable(R.drawable.rec_22_greenn));
            tv_title.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tv_title.setTextColor(context.getResources().getColor(R.color.color_5f));
            rl.setBackground(context.getResources().getDrawable(R.drawable.rec_22_a0_stoke));
        }
    }
}
