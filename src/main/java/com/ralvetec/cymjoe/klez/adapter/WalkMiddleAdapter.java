/*
 * Binds a tile with an icon, a title and a number. getIcon() is used as a drawable resource id,
 * and the title and getNum() go to the bottom and middle text views.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkMiddleEntity;

import java.util.List;

public class WalkMiddleAdapter extends RVBaseAdapter<WalkMiddleEntity> {

    /**
     * Holds the same context that is passed to the super constructor.
     */
    Context context;

    public WalkMiddleAdapter(Context context, List<WalkMiddleEntity> datas) {
        super(context, datas, R.layout.item_walk_middle);
        this.context = context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, WalkMiddleEntity data, int position) {
        ImageView img_icon = holder.getView(R.id.img_icon);
        TextView tv_bottom = holder.getView(R.id.tv_bottom);
        TextView tv_middle = holder.getView(R.id.tv_middle);
        img_icon.setImageResource(data.getIcon());
        tv_bottom.setText(data.getTitle());
        tv_middle.setText(data.getNum());
    }
}
