/*
 * Resolves a message row's views once: four TextViews, a HeadView, three ImageViews and a
 * LinearLayout, kept as public fields for the adapter to fill per position.
 */
package com.ralvetec.cymjoe.klez.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.widget.HeadView;

public class CarePrivateLetterViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_msg, tv_username, tv_time, tv_times;
    /**
     * HeadView is a project widget, so the row layout must declare that class for this id, or the
     * assignment throws a ClassCastException when the holder is created.
     */
    public HeadView img_user_icon;
    public ImageView img_logo, img, img_anim;
    public LinearLayout ll_audio;
    public CarePrivateLetterViewHolder(View itemView) {
        super(itemView);
        tv_msg = itemView.findViewById(R.id.tv_msg);
        tv_username = itemView.findViewById(R.id.tv_username);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_times = itemView.findViewById(R.id.tv_times);
        img_user_icon = itemView.findViewById(R.id.img_user_icon);
        img_logo = itemView.findViewById(R.id.img_logo);
        img_anim = itemView.findViewById(R.id.img_anim);
        ll_audio = itemView.findViewById(R.id.ll_audio);
        img = itemView.findViewById(R.id.img);
    }
}
