/*
 * Shows one blood pressure reading per row: the systolic value, the diastolic value and the time
 * the record was created.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BloodPressureEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;

import java.util.List;

public class BloodPressureAdapter extends RVBaseAdapter<BloodPressureEntity> {

    public BloodPressureAdapter(Context context, List<BloodPressureEntity> datas) {
        super(context, datas, R.layout.item_blood);
    }

    @Override
    protected void bindData(BaseViewHolder holder, BloodPressureEntity data, int position) {
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_shousuo = holder.getView(R.id.tv_shousuo);
        TextView tv_shuzhang = holder.getView(R.id.tv_shuzhang);

        // Concatenating with an empty string turns the numeric value into text, since an int
        // passed straight to setText would be read as a string resource id.
        tv_shousuo.setText("" + data.getSystolicPressure());
        tv_shuzhang.setText("" + data.getDiastolicPressure());
        // The creation time is rendered through DateUtils as year/month/day followed by 24-hour
        // hour:minute.
        tv_time.setText(DateUtils.time2String(data.getCreateDate(), "yyyy/MM/dd HH:mm"));


    }
}
