/*
 * Wraps a release-type system message row whose inflated layout is shown unchanged.
 */
package com.ralvetec.cymjoe.klez.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 系统消息：发布类（item_system_release）。SystemAdapter 不绑定它的子控件，只显示布局本身。
 */
public class ReleaseTypeViewHolder extends RecyclerView.ViewHolder {
    public ReleaseTypeViewHolder(View itemView) {
        super(itemView);
    }
}
