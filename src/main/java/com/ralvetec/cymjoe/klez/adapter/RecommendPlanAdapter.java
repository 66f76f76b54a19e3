/*
 * Binds recommended training plans into a recycler list with the item_recommend_plan layout. Each
 * row gets an icon loaded through GlideUtils, the plan name, a second title, and the join count
 * followed by a suffix from string resources.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.RecommendPlanEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

public class RecommendPlanAdapter extends RVBaseAdapter<RecommendPlanEntity.PlanBean> {

    public RecommendPlanAdapter(Context context, List<RecommendPlanEntity.PlanBean> datas) {
        super(context, datas, R.layout.item_recommend_plan);
    }

    @Override
    protected void bindData(BaseViewHolder holder, RecommendPlanEntity.PlanBean entity, int position) {
        ImageView img = holder.getView(R.id.img);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_title2 = holder.getView(R.id.tv_title2);
        TextView tv_num = holder.getView(R.id.tv_num);
        // context is the field inherited from RVBaseAdapter. Concatenating the join number with
        // the string_rzcy text gives, for 12, "12" followed by that string.
        tv_num.setText(entity.getJoinNumber() + context.getResources().getString(R.string.string_rzcy));
        GlideUtils.loadImg(entity.getIcon(), img, context);
        tv_title.setText(entity.getPlanName());
        tv_title2.setText(entity.getTitle());
    }
}
