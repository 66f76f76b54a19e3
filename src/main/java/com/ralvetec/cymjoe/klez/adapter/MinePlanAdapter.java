/*
 * Renders the user's plans as rows showing a small cover image, a name, today's check-in count and
 * a status line. The status line's text and colour, and whether a delete button appears, come from
 * the plan's finish status. Delete taps are passed to an optional listener together with the row's
 * current adapter position, so the owner can remove the item and refresh the list.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RecommendPlanEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

/**
 * 我的-计划
 */

public class MinePlanAdapter extends RVBaseAdapter<RecommendPlanEntity.MyPlanBean> {
    public MinePlanAdapter(Context context, List<RecommendPlanEntity.MyPlanBean> datas) {
        super(context, datas, R.layout.item_mine_plan);
        // Keeps its own reference to the list so that bindData can compare a position with the
        // list's size to find the last row.
        this.datas = datas;
    }

    List<RecommendPlanEntity.MyPlanBean> datas;

    @Override
    protected void bindData(BaseViewHolder holder, RecommendPlanEntity.MyPlanBean data, int position) {
        ImageView img = holder.getView(R.id.img);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_bottom_title = holder.getView(R.id.tv_bottom_title);
        TextView tv_num = holder.getView(R.id.tv_num);
        TextView tv_del = holder.getView(R.id.tv_del);
        View view = holder.getView(R.id.view);
        // The divider is hidden on the last row only. For example, with 3 plans, position 2 gets
        // no divider. INVISIBLE keeps the row's height the same as the other rows.
        if(position == datas.size()-1){
            view.setVisibility(View.INVISIBLE);
        }else{
            view.setVisibility(View.VISIBLE);
        }
        // The context used here is the field inherited from RVBaseAdapter, because this class
        // declares none.
        GlideUtils.loadImg(data.getPlanIconSmall(),img,context);
        tv_title.setText(data.getPlanName());

        String msg = "";
        // Statuses 0 and 1 are running plans: they show the day count in the main colour and have
        // no delete button. Statuses 2, 3 and 4 are ended plans and do get a delete button. For
        // any other value msg stays empty, and the delete button's visibility and the text colour
        // keep whatever the recycled row last had.
        switch (data.getFinishStatus()){
            case 0:
            case 1:
                msg = "开始第"+data.getDays()+"天";
                tv_del.setVisibility(View.GONE);
                tv_bottom_title.setTextColor(context.getResources().getColor(R.color.main_color));
                break;
            case 2:
                msg = "结束·已完成";
                tv_del.setVisibility(View.VISIBLE);
                tv_bottom_title.setTextColor(context.getResources().getColor(R.color.color_a0));
                break;
            case 3:
                msg = "计划终止";
                tv_del.setVisibility(View.VISIBLE);
                tv_bottom_title.setTextColor(context.getResources().getColor(R.color.color_gz_red));
                break;
            case 4:
                msg = "结束·未完成";
                tv_del.setVisibility(View.VISIBLE);
                tv_bottom_title.setTextColor(context.getResources().getColor(R.color.color_gz_red));
                break;
        }
        tv_bottom_title.setText(msg);
        // The listener is attached again on every bind. It reads holder.getAdapterPosition() at
        // click time instead of the captured position, so the index reported is still current
        // after items are inserted or removed. RecyclerView returns NO_POSITION (-1) for a holder
        // that is no longer bound.
        tv_del.setOnClickListener(v -> {
            if(onDeleteClickListener != null){
                onDeleteClickListener.onDeleteClick(v,holder.getAdapterPosition());
            }
        });
        tv_num.setText("今日"+data.getPeopleNum()+"人打卡");

    }
    /**
     * This listener is optional; while it is null, taps on the delete button do nothing.
     */
    OnDeleteClickListener onDeleteClickListener;

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    /**
     * The callback receives the tapped delete view and the adapter position of its row.
     */
    public interface OnDeleteClickListener{
        void onDeleteClick(View v,int pos);
    }

}
