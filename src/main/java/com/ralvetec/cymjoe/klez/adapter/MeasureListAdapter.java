/*
 * Shows one row per MorningPulseEntity with its date, a per-minute count coloured by its status,
 * and a message shown only when isShowMeasure() is true.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MorningPulseEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;

import java.util.List;

public class MeasureListAdapter extends RVBaseAdapter<MorningPulseEntity> {
    Context context;
    List<MorningPulseEntity> datas;

    public MeasureListAdapter(Context context, List<MorningPulseEntity> datas) {
        super(context, datas, R.layout.item_measure_list);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void bindData(BaseViewHolder holder, MorningPulseEntity data, int position) {

        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_step_num = (TextView) holder.getView(R.id.tv_step_num);
        // A count of 0 shows the string_ placeholder in grey and ignores the status entirely.
        if (data.getCountOfMinute() == 0) {
            tv_step_num.setText(context.getResources().getString(R.string.string_));
            tv_step_num.setTextColor(context.getResources().getColor(R.color.color_a0));
        } else {
            // Reached only for a nonzero count. getStatus() must be non-null here, since a switch
            // on a null String throws. Any status other than the two listed uses main_color.
            switch (data.getStatus()) {/*数据统计状态  ANOMALOUS:异常数据  NOT_ENOUGH:数量不足*/
                case "ANOMALOUS":
                    tv_step_num.setTextColor(context.getResources().getColor(R.color.color_msg_point));
                    break;
                case "NOT_ENOUGH":
                    tv_step_num.setTextColor(context.getResources().getColor(R.color.color_a0));
                    break;
                default:
                    tv_step_num.setTextColor(context.getResources().getColor(R.color.main_color));
                    break;
            }
            tv_step_num.setText(String.valueOf(data.getCountOfMinute()));
        }

        // getDate() is formatted with a four-digit year and two-digit month and day, separated by
        // slashes.
        String s = DateUtils.time2String(data.getDate(), "yyyy/MM/dd");
        // Both branches set visibility so a recycled row does not keep the previous item's message
        // state.
        if (data.isShowMeasure()) {
            tv_msg.setVisibility(View.VISIBLE);
        } else {
            tv_msg.setVisibility(View.GONE);
        }

        tv_time.setText(s);

    }
}
