/*
 * Callback reporting a like toggle with its boolean state, view and type.
 */
package com.ralvetec.cymjoe.klez.interests;

import android.view.View;

/**
 * description: 点赞
 *
 */
public interface OnZanClickListener {
    void onZanClick(boolean isZan, View view, int type);
}
