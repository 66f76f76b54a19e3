/*
 * Looks up nine child views of an item row once, when the holder is created, and exposes them as
 * public fields for an adapter to fill on each bind.
 */
package com.ralvetec.cymjoe.klez.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;

public class AddItemTopicViewHolder extends RecyclerView.ViewHolder {
    public ImageView img, img_add, img_video, img_delete, img_move;
    public TextView tv;
    public RelativeLayout rl_img, rl_txt, rl_video;
    public AddItemTopicViewHolder(View itemView) {
        super(itemView);
        // findViewById searches the whole item view tree, and an id missing from the inflated
        // layout leaves its field null, so the adapter must supply a layout that declares every
        // id.
        img_add = itemView.findViewById(R.id.img_add);
        img = itemView.findViewById(R.id.img);
        img_video = itemView.findViewById(R.id.img_video);
        img_delete = itemView.findViewById(R.id.img_delete);
        tv = itemView.findViewById(R.id.tv);
        img_move = itemView.findViewById(R.id.img_move);
        rl_video = itemView.findViewById(R.id.rl_video);
        rl_txt = itemView.findViewById(R.id.rl_txt);
        rl_img = itemView.findViewById(R.id.rl_img);
    }
}
