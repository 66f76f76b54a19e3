/*
 * Binds MessageDetailEntity rows into the same item_message_system layout. Each row shows the
 * activity name as its title, the creation time formatted by DateUtils, the message text and a
 * fixed drawable as its avatar. The right arrow is always hidden.
 */
package com.ralvetec.cymjoe.klez.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.base.BaseViewHolder;
import com.ralvetec.cymjoe.klez.base.RVBaseAdapter;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.MessageDetailEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.GlideUtils;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class SystemMessagesAdapter extends RVBaseAdapter<MessageDetailEntity> {
    Context context;
    List<MessageDetailEntity> entities;

    public SystemMessagesAdapter(Context context, List<MessageDetailEntity> datas) {
        super(context, datas, R.layout.item_message_system);
        this.context = context;
        this.entities=datas;
    }

    @Override
    protected void bindData(BaseViewHolder holder, MessageDetailEntity data, int position) {
        CheckBox view = holder.getView(R.id.check);
        HeadView img_icon = holder.getView(R.id.img_icon);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_msg = holder.getView(R.id.tv_msg);
        TextView tv_num = holder.getView(R.id.tv_num);
        ImageView img_to_right = holder.getView(R.id.img_to_right);

        tv_title.setText(data.getActivityName());
        img_to_right.setVisibility(View.GONE);
        tv_time.setText(DateUtils.getTimeForTalk(data.getCreateDate()));
       // The badge is visible for any non-zero status and gone for 0. Both branches set it, so a
       // recycled row never keeps a stale badge.
       if (data.getStatus() != 0) {
            tv_num.setVisibility(View.VISIBLE);

        } else {
            tv_num.setVisibility(View.GONE);
        }
        // The avatar is the same bundled resource for every row, whatever the data holds.
        img_icon.setImgHead(R.mipmap.ic_hd_shenghe);
        tv_msg.setText(data.getMessageContent());
    }
}
