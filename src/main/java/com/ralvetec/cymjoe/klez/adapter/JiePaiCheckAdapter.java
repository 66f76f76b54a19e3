/*
 * Fills each row from a JiePaiEntity: the title, two bottom labels, and the top-right image from
 * getIcon_on(). Every row gets the same rec_green_2_on background, so rows do not differ in look
 * by any state.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.JiePaiEntity;

import java.util.List;

/**
 * 作用：兑换审核头像列表
 */
public class JiePaiCheckAdapter extends RVBaseAdapter<JiePaiEntity> {
    List<JiePaiEntity> datas;
    Context context;

    public JiePaiCheckAdapter(Context context, List<JiePaiEntity> datas) {
        super(context, datas, R.layout.item_jiepai_check);
        this.datas = datas;
        this.context = context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, JiePaiEntity data, int position) {
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.rl);
        ImageView img_top_right = (ImageView) holder.getView(R.id.img_top_right);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_bottom_left = (TextView) holder.getView(R.id.tv_bottom_left);
        TextView tv_bottom_right = (TextView) holder.getView(R.id.tv_bottom_right);
        tv_title.setText(data.getTitle());
        tv_bottom_left.setText(data.getBottomLeft());
        tv_bottom_right.setText(data.getBottomRight());
        // getIcon_on() is used as a drawable resource id, so it must hold a valid one.
        img_top_right.setImageResource(data.getIcon_on());
        // Set on every bind, so a recycled row always ends with this background.
        rl.setBackground(context.getResources().getDrawable(R.drawable.rec_green_2_on));
    }
}
