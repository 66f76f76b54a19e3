/*
 * Caches the title, time, name, message, icon and picture views of a course-recommendation row for
 * quick binding by an adapter.
 */
package com.ralvetec.cymjoe.klez.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;

/**
 * 系统消息：课程推荐（item_system_class）
 */
public class ClassTypeViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_title, tv_time, tv_name, tv_msg;
    public ImageView img_logo, img_pic;

    /**
     * Each id is looked up once here. An id missing from the inflated layout leaves its field
     * null.
     */
    public ClassTypeViewHolder(View itemView) {
        super(itemView);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_msg = itemView.findViewById(R.id.tv_msg);
        img_logo = itemView.findViewById(R.id.img_logo);
        img_pic = itemView.findViewById(R.id.img_pic);
    }
}
