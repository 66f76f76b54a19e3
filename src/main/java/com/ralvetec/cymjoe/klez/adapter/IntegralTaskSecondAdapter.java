/*
 * Draws the items of one task group: points per completion, points earned against the limit, a
 * progress bar, and a button. The button is greyed out when the item is complete, or green and
 * clickable when it is not. Clicks go to the listener set by the parent adapter, together with the
 * row's current position.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.IntegralTaskBean;

import java.util.List;

/**
 * 作用：积分分配第二级
 */
class IntegralTaskSecondAdapter extends RVBaseAdapter<IntegralTaskBean.IntegralItemBean> {
    Context context;
    List<IntegralTaskBean.IntegralItemBean> datas;
    OnItemClickListener listener;
    /**
     * The parent group's title. It must be non-null, since bindData calls equals on it to choose
     * between the total-limit and daily-limit wording.
     */
    String type;

    public IntegralTaskSecondAdapter(Context context, List<IntegralTaskBean.IntegralItemBean> datas, String type) {
        super(context, datas, R.layout.item_integral_second);
        this.context = context;
        this.datas = datas;
        this.type = type;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /*position 位置的视图处于点击状态*/
    public void setCheck(int position) {
        // Marks only the item at position complete and clears every other one; a position outside
        // the list clears them all.
        for (int i = 0; i < datas.size(); i++) {
            if (i == position) {
                datas.get(i).setComplete(true);
            } else {
                datas.get(i).setComplete(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindData(BaseViewHolder holder, IntegralTaskBean.IntegralItemBean data, int position) {
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_jf = (TextView) holder.getView(R.id.tv_jf);
        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
        TextView tv_wc = (TextView) holder.getView(R.id.tv_wc);
        ProgressBar progress = (ProgressBar) holder.getView(R.id.progress);
        tv_jf.setText("积分+" + data.getJfNum());
        if (type.equals("成长任务")) {
            tv_msg.setText("已获" + data.getCurrentJf() + "分，总上限" + data.getTotalJf() + "分");
        } else {
            tv_msg.setText("已获" + data.getCurrentJf() + "分，每日上限" + data.getTotalJf() + "分");
        }
        tv_title.setText(data.getTitle1());
        // Max is set first because ProgressBar clamps progress to its current max, and a recycled
        // row may still hold a smaller one.
        progress.setMax(data.getTotalJf());
        progress.setProgress(data.getCurrentJf());
        if (data.isComplete()) {
            tv_wc.setText("已完成");
            tv_wc.setBackground(context.getResources().getDrawable(R.drawable.rec_14_gray_ca));
            // Clears the handler a recycled row may still carry, so a completed item cannot be
            // clicked.
            tv_wc.setOnClickListener(null);
        } else {
            tv_wc.setBackground(context.getResources().getDrawable(R.drawable.rec_14_green_fill));
            tv_wc.setText("去完成");
            tv_wc.setOnClickListener(v -> {
                if (listener != null) {
                    // getAdapterPosition() is read at click time rather than using the bind-time
                    // position, so the index follows the row if items move.
                    listener.onItemClickListener(v, holder.getAdapterPosition());
                }
            });
        }
    }
}
