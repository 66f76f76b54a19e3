/*
 * Keeps the title, time and icon views of a special-care notification row, so an adapter can bind
 * them without repeated lookups.
 */
package com.ralvetec.cymjoe.klez.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;

/**
 * 系统消息：特别关心通知，和 DeleteTypeViewHolder 共用 item_system_delete
 */
public class CareTypeViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_title, tv_time;
    public ImageView img_logo;

    /**
     * The layout passed in must contain all three ids, or the missing fields stay null.
     */
    public CareTypeViewHolder(View itemView) {
        super(itemView);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_time = itemView.findViewById(R.id.tv_time);
        img_logo = itemView.findViewById(R.id.img_logo);
    }
}
