/*
 * Builds the rows of a profile-data list from MineDataEntity items. Each row takes one of two
 * forms, chosen by whether the item has an image URL: a text row whose value sits in tv_sign, or
 * an avatar row that shows a head image with its frame.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MineDataEntity;
import com.ralvetec.cymjoe.klez.utils.ToolsUtil;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class MineDataAdapter extends RVBaseAdapter<MineDataEntity> {

    public MineDataAdapter(Context context, List<MineDataEntity> datas) {
        super(context, datas, R.layout.item_mine_data);
        // This field hides the context field inherited from RVBaseAdapter, which PhotoAlbumAdapter
        // reads without declaring one, so in this class the name refers to this copy.
        this.context = context;
    }
    Context context;

    @Override
    protected void bindData(BaseViewHolder holder, MineDataEntity data, int position) {
        RelativeLayout rlUsername = holder.getView(R.id.rl_username);
        LinearLayout ll = holder.getView(R.id.ll);
        LinearLayout ll_pic = holder.getView(R.id.ll_pic);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_sign = holder.getView(R.id.tv_sign);
        HeadView img_user_icon = holder.getView(R.id.img_user_icon);

        tv_title.setText(data.getTitle());
        String message = data.getMessage();

        // An empty image URL means a plain text entry: the picture strip is removed and the
        // message shows. Any non-empty URL switches the row to the avatar layout instead.
        if (ToolsUtil.isEmpty(data.getImgUrl())) {
            ll_pic.setVisibility(View.GONE);
            tv_sign.setVisibility(View.VISIBLE);
            tv_sign.setText(message);
        } else {
            // This overwrites the title set above, so an avatar row reads as the title followed by
            // the full-width-bracket suffix.
            tv_title.setText(data.getTitle()+"（设置头像框）");
            tv_sign.setVisibility(View.GONE);
            ll_pic.setVisibility(View.VISIBLE);
            img_user_icon.setImgHead(data.getImgUrl());
            img_user_icon.setImgHeadFrame(data.getAvatarBox());
        }
        // This runs in both branches, but the hint only shows while tv_sign is visible and its
        // text is empty, which happens when the image URL and the message are both empty.
        tv_sign.setHint(data.getHintTitle());
    }
}
