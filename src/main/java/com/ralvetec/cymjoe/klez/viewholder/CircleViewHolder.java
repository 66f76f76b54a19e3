/*
 * Minimal row holder with no cached child views; it only passes the item view up to the base
 * class.
 */
package com.ralvetec.cymjoe.klez.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CircleViewHolder extends RecyclerView.ViewHolder {
    public CircleViewHolder(View itemView) {
        super(itemView);
    }
}
