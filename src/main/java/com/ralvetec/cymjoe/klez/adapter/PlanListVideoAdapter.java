/*
 * Binds one course row per SportClaszEntity: the name, the cover loaded through GlideUtils with
 * the dp_2 size in pixels, and the formatted duration. Row clicks are left to the base adapter.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SportClaszEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.List;

/**
 * 计划某一项下的课程列表（底部弹窗里）：封面、课程名、时长，点一行由页面去训练
 */
public class PlanListVideoAdapter extends RVBaseAdapter<SportClaszEntity> {
    Context context;

    public PlanListVideoAdapter(Context context, List<SportClaszEntity> datas) {
        super(context, datas, R.layout.item_claz);
        this.context = context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, SportClaszEntity data, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_time = holder.getView(R.id.tv_time);
        ImageView img_icon = holder.getView(R.id.img_icon);
        tv_title.setText(data.getClaszName());
        // A dp_2 size converted to pixels is passed to GlideUtils together with the cover URL.
        GlideUtils.loadImg(data.getClaszCover(), img_icon, context, context.getResources().getDimensionPixelOffset(R.dimen.dp_2));
        // 时长以秒计，换成毫秒再格式化
        tv_time.setText(ToolsUtil.generateTime(data.getClaszTimeSecond() * 1000L));
    }
}
