/*
 * Callback for a comment-text tap, giving action type, view and item id.
 */
package com.ralvetec.cymjoe.klez.interests;

import android.view.View;

/**
 * description: 显示评论详情 评论点赞
 *
 */
public interface OnTxtMsgClickListener {
    void onTxtMsgClick(int type, View view, long id);
}
