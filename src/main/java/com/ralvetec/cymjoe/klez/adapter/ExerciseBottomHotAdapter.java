/*
 * Binds one training class per row: cover image, name, description and a duration formatted from
 * seconds by DateUtils. Each row also gets a decorative image taken from four banners in turn.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseBottomEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

public class ExerciseBottomHotAdapter extends RVBaseAdapter<ExerciseBottomEntity.SportClaszListBean> {
    Context context;

    public ExerciseBottomHotAdapter(Context context, List<ExerciseBottomEntity.SportClaszListBean> datas) {
        super(context, datas, R.layout.item_hot_recommend);
        this.context = context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, ExerciseBottomEntity.SportClaszListBean data, int position) {
        ImageView imgBg = (ImageView) holder.getView(R.id.img_bg);
        ImageView img_b = (ImageView) holder.getView(R.id.img_b);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvMsg = (TextView) holder.getView(R.id.tv_msg);

        tvTime.setText(DateUtils.getTimeForSecond(data.getClaszTimeSecond()));
        tvMsg.setText(data.getClaszDescription());
        tvTitle.setText(data.getClaszName());
        GlideUtils.loadImg(data.getClaszCover(), imgBg, context);


        // position % 4 cycles through the four banners; for example, position 5 gives 1 and
        // banner02. Positions are never negative, so one case always matches. The banner is set on
        // every bind because a recycled ImageView would otherwise keep an earlier one.
        switch (position % 4) {
            case 0:
                img_b.setImageResource(R.mipmap.banner01);
                break;
            case 1:
                img_b.setImageResource(R.mipmap.banner02);
                break;
            case 2:
                img_b.setImageResource(R.mipmap.banner03);
                break;
            case 3:
                img_b.setImageResource(R.mipmap.banner04);
                break;
        }

    }
}
