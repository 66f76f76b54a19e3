/*
 * Holds four TextViews, two plain Views and one LinearLayout of a topic row, each resolved once
 * when the holder is created.
 */
package com.ralvetec.cymjoe.klez.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;

public class AddTopicViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_add_topic, tv_title, tv_change, tv_delete;
    public View vv, vv2;
    public LinearLayout ll_topic;
    public AddTopicViewHolder(View itemView) {
        super(itemView);
        tv_add_topic = itemView.findViewById(R.id.tv_add_topic);
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_change = itemView.findViewById(R.id.tv_change);
        tv_delete = itemView.findViewById(R.id.tv_delete);
        ll_topic = itemView.findViewById(R.id.ll_topic);
        // vv and vv2 are typed only as View, so callers can change their visibility or layout but
        // need a cast for anything subclass-specific.
        vv = itemView.findViewById(R.id.vv);
        vv2 = itemView.findViewById(R.id.vv2);
    }
}
