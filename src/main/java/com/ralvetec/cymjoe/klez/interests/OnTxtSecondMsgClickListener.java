/*
 * Callback for a reply tap, carrying both the comment id and item id.
 */
package com.ralvetec.cymjoe.klez.interests;

import android.view.View;

public interface OnTxtSecondMsgClickListener {
    void onTxtSecondMsgClick(int type, View view, long commentId, long id);
}
