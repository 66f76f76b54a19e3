/*
 * Looks up the seven views of one activity-recommendation row once, so an adapter can fill the
 * cover, title, times and status badge without searching the layout on every bind.
 */
package com.ralvetec.cymjoe.klez.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;

/**
 * 系统消息：活动推荐（item_system_active），封面、名称、时间和状态角标
 */
public class ActiveTypeViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_time, tv_title, tv_active_time, tv_bottom_type, tv_bmz;
    public ImageView img_logo, img_pic;

    /**
     * findViewById returns null for an id the inflated layout lacks, so that layout must contain
     * every id used here.
     */
    public ActiveTypeViewHolder(View itemView) {
        super(itemView);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_active_time = itemView.findViewById(R.id.tv_active_time);
        tv_bottom_type = itemView.findViewById(R.id.tv_bottom_type);
        tv_bmz = itemView.findViewById(R.id.tv_bmz);
        img_logo = itemView.findViewById(R.id.img_logo);
        img_pic = itemView.findViewById(R.id.img_pic);
    }
}
