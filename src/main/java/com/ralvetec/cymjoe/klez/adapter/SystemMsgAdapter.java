/*
 * Binds SystemMessageEntity rows into item_message_system with title, text, picture, formatted
 * time and an unread badge. Each row shows either its time or the right arrow, never both. Which
 * one is chosen depends on the row's adapter position and its show flag.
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
import com.ralvetec.cymjoe.klez.retrofit.entity.response.SystemMessageEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.widget.HeadView;

import java.util.List;

public class SystemMsgAdapter extends RVBaseAdapter<SystemMessageEntity> {
    Context context;
    List<SystemMessageEntity> entities;

    public SystemMsgAdapter(Context context, List<SystemMessageEntity> datas) {
        super(context, datas, R.layout.item_message_system);
        this.context = context;
        this.entities=datas;
    }
    @Override
    protected void bindData(BaseViewHolder holder, SystemMessageEntity data, int position) {
        CheckBox view = holder.getView(R.id.check);
        HeadView img_icon = holder.getView(R.id.img_icon);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_msg = holder.getView(R.id.tv_msg);
        TextView tv_num = holder.getView(R.id.tv_num);
        ImageView img_to_right = holder.getView(R.id.img_to_right);

        tv_time.setText(DateUtils.getTimeForTalk(data.getCreateDate()));
        tv_title.setText(data.getTitle());
        tv_msg.setText(data.getMsg());
        // Position 1 always gets the arrow and loses the time, whatever its flag. For example,
        // position 1 with isShow false still shows the arrow. Every other row chooses by isShow.
        if (position==1){
            img_to_right.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.GONE);
        }else {
            if (data.isShow()){
                img_to_right.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.GONE);
            }else {
                tv_time.setVisibility(View.VISIBLE);
                img_to_right.setVisibility(View.GONE);
            }
        }
        img_icon.setImgHead(data.getPic());
        // The badge needs a status strictly above 0. Zero and negative values hide it, whereas the
        // other message adapters test for non-zero.
        if (data.getStatus()>0){
            tv_num.setVisibility(View.VISIBLE);
        }else {
            tv_num.setVisibility(View.GONE);
        }
    }
}
