/*
 * Caches the time, title, message, icon and large picture views of a video-course update row, so
 * an adapter binds them without searching the layout again.
 */
package com.ralvetec.cymjoe.klez.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;

/**
 * 系统消息：视频课程更新（item_system_pic），大图加标题
 */
public class PicTypeViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_time, tv_title, tv_msg;
    public ImageView img_logo, img_pic;

    /**
     * findViewById returns null for an id the layout lacks, so every field here depends on those
     * ids being present.
     */
    public PicTypeViewHolder(View itemView) {
        super(itemView);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_msg = itemView.findViewById(R.id.tv_msg);
        img_logo = itemView.findViewById(R.id.img_logo);
        img_pic = itemView.findViewById(R.id.img_pic);
    }
}
