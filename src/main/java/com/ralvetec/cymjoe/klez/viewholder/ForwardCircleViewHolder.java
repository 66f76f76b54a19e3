/*
 * Bare row holder that keeps just the item view, with no child views looked up.
 */
package com.ralvetec.cymjoe.klez.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ForwardCircleViewHolder extends RecyclerView.ViewHolder {
    public ForwardCircleViewHolder(View itemView) {
        super(itemView);
    }
}
