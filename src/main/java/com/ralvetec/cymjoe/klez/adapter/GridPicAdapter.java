/*
 * Displays pictures in grid cells. Each bind takes one UserViewInfo, reads its URL, and passes it
 * to GlideUtils.loadImg together with the cell's ImageView and this adapter's context, and that
 * call does the loading.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.bean.UserViewInfo;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

public class GridPicAdapter extends RVBaseAdapter<UserViewInfo> {
    Context context;

    public GridPicAdapter(Context context, List<UserViewInfo> datas) {
        super(context, datas, R.layout.item_grid_pic);
        this.context = context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, UserViewInfo data, int position) {
        ImageView img = holder.getView(R.id.img);
        GlideUtils.loadImg(data.getUrl(), img, context);
    }
}
