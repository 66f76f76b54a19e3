/*
 * Binds recommended exercises into a recycler list with the item_sport_recommend layout. Each row
 * shows the entity's name and an image loaded through GlideUtils with the context inherited from
 * RVBaseAdapter.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ExerciseLeftEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import java.util.List;

public class RecommendSportAdapter extends RVBaseAdapter<ExerciseLeftEntity> {

    public RecommendSportAdapter(Context context, List<ExerciseLeftEntity> datas) {
        super(context, datas, R.layout.item_sport_recommend);
    }

    @Override
    protected void bindData(BaseViewHolder holder, final ExerciseLeftEntity entity, int position) {
        TextView tv = holder.getView(R.id.vtv);
        ImageView img = holder.getView(R.id.img);
        tv.setText(entity.getName());
        GlideUtils.loadImg(entity.getImage(), img, context);

        // Logs the name at debug level under a fixed tag on every bind, so rows that scroll back
        // into view log again.
        LogUtil.d("PPDASDAS",entity.getName());
    }
}
