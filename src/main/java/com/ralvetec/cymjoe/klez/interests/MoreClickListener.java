/*
 * Callback for a tap on a more control, reporting view, id and type.
 */
package com.ralvetec.cymjoe.klez.interests;

import android.view.View;

/**
 * description: 更多弹框
 *
 */
public interface MoreClickListener {
    void onMoreClick(View view, long id, int type);
}
