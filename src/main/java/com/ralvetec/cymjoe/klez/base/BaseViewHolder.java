/*
 * Caches a row's child views by id, so findViewById runs only on the first lookup of each id.
 */
package com.ralvetec.cymjoe.klez.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 ViewHolder，按 id 缓存子控件
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            // A null result is cached too, so an id absent from the row keeps returning null. The
            // cast is unchecked, so a wrong type fails only at the caller.
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
