/*
 * Displays a list of image URLs as rounded pictures, and Glide loads each one into its row.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

public class PhotoAlbumAdapter extends RVBaseAdapter<String> {
    public PhotoAlbumAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.item_round_pic);
    }

    @Override
    protected void bindData(BaseViewHolder holder, String data, int position) {
        ImageView img = holder.getView(R.id.img);
        // The context passed here is the field inherited from RVBaseAdapter.
        GlideUtils.loadImg(data, img, context);
    }
}
