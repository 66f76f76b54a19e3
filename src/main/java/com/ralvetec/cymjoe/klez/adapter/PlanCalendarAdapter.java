/*
 * Draws the cells of a plan calendar. Every cell gets the same text in both a weekday view and a
 * day view, and the cell's status decides which view shows and how the day is styled.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.PlanCalendarEntity;

import java.util.List;

/**
 * 计划-日历
 */

public class PlanCalendarAdapter extends RVBaseAdapter<PlanCalendarEntity> {


    public PlanCalendarAdapter(Context context, List<PlanCalendarEntity> datas) {
        super(context, datas, R.layout.item_plan_calendar);
    }

    @Override
    protected void bindData(BaseViewHolder holder, PlanCalendarEntity data, int position) {
        TextView tv_week = holder.getView(R.id.tv_week);
        TextView tv_day = holder.getView(R.id.tv_day);
        // Both views receive the text, and the switch below then hides whichever one does not
        // apply.
        tv_week.setText(data.getTxt());
        tv_day.setText(data.getTxt());
        // Day cases 1, 2, 4, 5 and 6 each set both the colour and the background, so a recycled
        // cell does not carry over old styling. Cases 0 and 3 leave both untouched. A status
        // outside 0 to 6 keeps the previous visibility.
        switch (data.getStatus()) {
            case 0://空
                tv_week.setVisibility(View.GONE);
                // An empty cell uses INVISIBLE rather than GONE, so it still takes up its grid
                // slot.
                tv_day.setVisibility(View.INVISIBLE);
                break;
            case 1://灰色文字，无背景
                tv_week.setVisibility(View.GONE);
                tv_day.setVisibility(View.VISIBLE);
                tv_day.setTextColor(context.getResources().getColor(R.color.color_a0));
                tv_day.setBackground(null);
                break;
            case 2://黑色文字，无背景
                tv_week.setVisibility(View.GONE);
                tv_day.setVisibility(View.VISIBLE);
                tv_day.setTextColor(context.getResources().getColor(R.color.text_black));
                tv_day.setBackground(null);
                break;
            case 3://星期
                tv_day.setVisibility(View.GONE);
                tv_week.setVisibility(View.VISIBLE);
                break;
            case 4://背景灰色
                tv_week.setVisibility(View.GONE);
                tv_day.setVisibility(View.VISIBLE);
                tv_day.setTextColor(context.getResources().getColor(R.color.white));
                tv_day.setBackground(context.getResources().getDrawable(R.drawable.oval_gray));
                break;
            case 5://绿色实心
                tv_week.setVisibility(View.GONE);
                tv_day.setVisibility(View.VISIBLE);
                tv_day.setTextColor(context.getResources().getColor(R.color.white));
                tv_day.setBackground(context.getResources().getDrawable(R.drawable.oval_green));
                break;
            case 6://绿色圈
                tv_week.setVisibility(View.GONE);
                tv_day.setVisibility(View.VISIBLE);
                tv_day.setTextColor(context.getResources().getColor(R.color.text_black));
                tv_day.setBackground(context.getResources().getDrawable(R.drawable.oval_green_ring));
                break;
        }
    }
}
