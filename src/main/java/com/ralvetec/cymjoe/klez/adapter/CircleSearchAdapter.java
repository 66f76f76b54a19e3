/*
 * Binds one CircleNewEntity search result into item_class_data_right, showing the author name and
 * avatar, a cover image, the title and a read-count label.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.CircleNewEntity;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class CircleSearchAdapter extends RVBaseAdapter<CircleNewEntity> {
    public CircleSearchAdapter(Context context, List<CircleNewEntity> datas) {
        super(context, datas, R.layout.item_class_data_right);
    }

    @Override
    protected void bindData(BaseViewHolder holder, CircleNewEntity data, int position) {
        ImageView img_cover = (ImageView) holder.getView(R.id.img_cover);
        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
        HeadView headView = (HeadView) holder.getView(R.id.headView);
        tv_name.setText(data.getAuthorNickName());
        headView.setImgHead(data.getAuthorHeadImg());
        // An empty cover falls back to the author's avatar URL, so the cover slot always gets a
        // load request.
        if (ToolsUtil.isEmpty(data.getCover())) {
            GlideUtils.loadImg(data.getAuthorHeadImg(), img_cover, context);
        } else {
            GlideUtils.loadImg(data.getCover(), img_cover, context);
        }
        tv_title.setText(data.getTitle());
        // The total read count goes through ToolsUtil.intToString and follows a fixed label and a
        // space.
        tv_msg.setText("阅读 " + ToolsUtil.intToString(data.getTotalRead()));
    }
}
