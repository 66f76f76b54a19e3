/*
 * Caches one ImageView and four LinearLayouts from an inflated row once, so an adapter can bind
 * them without repeating the lookups.
 */
package com.ralvetec.cymjoe.klez.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;

public class AddBtnTopicViewHolder extends RecyclerView.ViewHolder {
    public ImageView img_add;
    public LinearLayout ll_menu, ll_pic, ll_txt, ll_video;

    public AddBtnTopicViewHolder(View itemView) {
        super(itemView);
        // Each lookup yields null if the row layout lacks that id, so the layout passed in must
        // define all five ids.
        img_add = itemView.findViewById(R.id.img_add);
        ll_menu = itemView.findViewById(R.id.ll_menu);
        ll_pic = itemView.findViewById(R.id.ll_pic);
        ll_txt = itemView.findViewById(R.id.ll_txt);
        ll_video = itemView.findViewById(R.id.ll_video);
    }
}
