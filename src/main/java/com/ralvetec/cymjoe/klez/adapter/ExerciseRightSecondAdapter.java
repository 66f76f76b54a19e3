/*
 * Binds one training class per row: its name, its cover image loaded through GlideUtils, and its
 * duration formatted by ToolsUtil.generateTime.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

public class ExerciseRightSecondAdapter extends RVBaseAdapter<ExerciseBottomEntity.SportClaszListBean> {

    public ExerciseRightSecondAdapter(Context context, List<ExerciseBottomEntity.SportClaszListBean> datas) {
        super(context, datas, R.layout.item_claz);
    }

    @Override
    protected void bindData(BaseViewHolder holder, ExerciseBottomEntity.SportClaszListBean data, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_time = holder.getView(R.id.tv_time);
        ImageView img_icon = holder.getView(R.id.img_icon);
        tv_title.setText(data.getClaszName());
        // The extra argument is the dp_2 dimension converted to whole pixels by
        // getDimensionPixelOffset, which truncates rather than rounds.
        GlideUtils.loadImg(data.getClaszCover(), img_icon, context,context.getResources().getDimensionPixelOffset(R.dimen.dp_2));
        // The duration arrives in seconds and is scaled to milliseconds first, so 90 seconds
        // becomes 90000 before formatting.
        tv_time.setText(ToolsUtil.generateTime(data.getClaszTimeSecond()*1000));
    }
}
