/*
 * Binds a grid item with an image and a title; getImgUrl() is passed to setImageResource, so it
 * must be a drawable resource id, not a URL.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkClassEntity;

import java.util.List;

public class WalkClassAdapter extends RVBaseAdapter<WalkClassEntity> {

    /**
     * Holds the same context that is passed to the super constructor.
     */
    Context context;

    public WalkClassAdapter(Context context, List<WalkClassEntity> datas) {
        super(context, datas, R.layout.item_walk_class);
        this.context = context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, WalkClassEntity data, int position) {
        ImageView img_top = holder.getView(R.id.img_top);
        TextView tv_bottom = holder.getView(R.id.tv_bottom);
        img_top.setImageResource(data.getImgUrl());
        tv_bottom.setText(data.getTitle());
    }
}
