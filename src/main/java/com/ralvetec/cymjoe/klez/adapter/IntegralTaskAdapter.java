/*
 * Shows task groups as rows, each with a title and a nested list of that group's items drawn by
 * IntegralTaskSecondAdapter. When an item's button is clicked, the inner adapter reports the
 * item's position. This adapter then looks the item up in the group's list and opens a screen
 * chosen by the group title and the item id. The context is cast to Activity for some launches, so
 * it must be an Activity.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.IntegralTaskBean;
import com.ralvetec.cymjoe.klez.ui.activity.InterestActivity;
import com.ralvetec.cymjoe.klez.ui.activity.MeasurePulseActivity;
import com.ralvetec.cymjoe.klez.ui.activity.PersonalDataActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SpecialConcernActivity;
import com.ralvetec.cymjoe.klez.ui.activity.SportActivity;
import com.ralvetec.cymjoe.klez.ui.activity.WalkActivity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

/**
 * 作用：积分第一级
 */
public class IntegralTaskAdapter extends RVBaseAdapter<IntegralTaskBean> {
    Context context;

    public IntegralTaskAdapter(Context context, List<IntegralTaskBean> datas) {
        super(context, datas, R.layout.item_integral_first);
        this.context = context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, IntegralTaskBean data, int positions) {
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        RecyclerView rv = (RecyclerView) holder.getView(R.id.rv);
        tv_title.setText(data.getTitle());
        rv.setLayoutManager(new LinearLayoutManager(context));
        // Turns off nested scrolling so the inner list does not scroll on its own inside the outer
        // one.
        rv.setNestedScrollingEnabled(false);
        // A new inner adapter is built on every bind over the group's own item list. The group
        // title is passed on so the inner rows can word their limits.
        IntegralTaskSecondAdapter adapter = new IntegralTaskSecondAdapter(context, data.getData(), data.getTitle());
        rv.setAdapter(adapter);
        /*完成任务*/
        adapter.setListener((v, position) -> {
            // position is the inner row's position. For example, clicking the second item gives
            // position 1, and data.getData().get(1) is the item whose id picks the screen.
            IntegralTaskBean.IntegralItemBean integralItemBean = data.getData().get(position);
            long id = integralItemBean.getId();
            // Within the "成长任务" group only ids 18 and 14 open a screen; any other id there does
            // nothing.
            if (data.getTitle().equals("成长任务")) {
                if (id == 18) {
                    ToolsUtil.startActivityForClass((Activity) context, SpecialConcernActivity.class);
                } else if (id == 14) {
                    ToolsUtil.startActivityForClass((Activity) context, PersonalDataActivity.class);
                }

            } else {
                // Outside that group, ids 2 and 6 share one target, and so do 4 and 5. Ids 3 and 8
                // each have their own, and any other id does nothing.
                if (id == 3) {
                    ToolsUtil.startActivityForClass((Activity) context, MeasurePulseActivity.class);
                } else if (id == 2 || id == 6) {
                    // Each of the three Intent launches passes an INTENT_TYPE extra (2, 0 or 1).
                    // It starts only when ToolsUtil.isFastClick() returns true.
                    Intent intent = new Intent(context, WalkActivity.class);
                    intent.putExtra("INTENT_TYPE", 2);
                    if (ToolsUtil.isFastClick()) {
                        context.startActivity(intent);
                    }
                } else if (id == 4 || id == 5) {
                    Intent intent = new Intent(context, SportActivity.class);
                    intent.putExtra("INTENT_TYPE", 0);
                    if (ToolsUtil.isFastClick()) {
                        context.startActivity(intent);
                    }
                } else if (id == 8) {
                    Intent intent = new Intent(context, InterestActivity.class);
                    intent.putExtra("INTENT_TYPE", 1);
                    if (ToolsUtil.isFastClick()) {
                        context.startActivity(intent);
                    }
                }
            }
        });
    }
}
