/*
 * Binds one media entry of a post into item_video_circle. The content string is loaded into the
 * image through Glide, and a video marker is shown for "VIDEO" entries and hidden for "IMAGE"
 * ones.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;

import java.util.List;

class CircleMiddleAdapter extends RVBaseAdapter<CircleNewEntity.PostDetailsListBean> {

    public CircleMiddleAdapter(Context context, List<CircleNewEntity.PostDetailsListBean> datas) {
        super(context, datas, R.layout.item_video_circle);
    }

    @Override
    protected void bindData(BaseViewHolder holder, CircleNewEntity.PostDetailsListBean data, int position) {
        ImageView img = (ImageView) holder.getView(R.id.img);
        ImageView img_Video = (ImageView) holder.getView(R.id.img_Video);
        // Any other content type leaves the marker as the recycled row last set it.
        switch (data.getContentType()) {
            case "IMAGE"://图片
                img_Video.setVisibility(View.GONE);
                break;
            case "VIDEO"://视频
                img_Video.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The image is loaded for every content type, including video entries.
        GlideUtils.loadImg(data.getContent(), img, context);

    }
}
