/*
 * Keeps the title, time and icon views of a title-only system message row, so an adapter can bind
 * them without repeated lookups.
 */
package com.ralvetec.cymjoe.klez.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;

/**
 * 系统消息：只有标题的一条（item_system_delete）
 */
public class DeleteTypeViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_title, tv_time;
    public ImageView img_logo;

    /**
     * All three ids must exist in the layout passed in, or the missing fields stay null.
     */
    public DeleteTypeViewHolder(View itemView) {
        super(itemView);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_time = itemView.findViewById(R.id.tv_time);
        img_logo = itemView.findViewById(R.id.img_logo);
    }
}
