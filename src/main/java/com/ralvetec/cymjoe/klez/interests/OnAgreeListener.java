/*
 * Callback reporting a like toggle with its state, item id, view and type.
 */
package com.ralvetec.cymjoe.klez.interests;

import android.view.View;

/**
 * description: 点赞
 *
 */
public interface OnAgreeListener {
    void onAgreeListener(boolean isAgree, long id, View view, int type);
}
