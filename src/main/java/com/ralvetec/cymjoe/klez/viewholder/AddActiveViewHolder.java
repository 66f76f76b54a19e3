/*
 * Minimal RecyclerView row holder that caches no child views and only wraps the item view.
 */
package com.ralvetec.cymjoe.klez.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AddActiveViewHolder extends RecyclerView.ViewHolder {
    public AddActiveViewHolder(View itemView) {
        super(itemView);
    }
}
