/*
 * Binds each class tile inside WalkAdapter's horizontal list: it loads the class cover through
 * GlideUtils, passing the dp_2 dimension in pixels, and shows the class name. The class is
 * package-private, and WalkAdapter creates a new instance each time it binds a row with several
 * classes.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.WalkEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

class WalkSmallAdapter extends RVBaseAdapter<WalkEntity.SportClaszListBean> {

    public WalkSmallAdapter(Context context, List<WalkEntity.SportClaszListBean> datas) {
        super(context, datas, R.layout.item_walk_small);
    }

    @Override
    protected void bindData(BaseViewHolder holder, WalkEntity.SportClaszListBean data, int position) {
        TextView tv = holder.getView(R.id.tv);
        ImageView img_walk = holder.getView(R.id.img_walk);
        GlideUtils.loadImg(data.getClaszCover(), img_walk, context, context.getResources().getDimensionPixelOffset(R.dimen.dp_2));
        tv.setText(data.getClaszName());
    }
}
