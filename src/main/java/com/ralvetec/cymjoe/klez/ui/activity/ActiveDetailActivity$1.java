/*
 * Handles the two-item photo menu shown in the host activity's shared dialog. Position 0 opens the
 * camera in image mode for a result. Position 1 opens ReleaseDynamicActivity for an image post
 * tagged with the host's id and detail type. Each branch then closes the dialog, and any other
 * position does nothing.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;

import com.dou361.dialogui.listener.DialogUIItemListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

class ActiveDetailActivity$1 extends DialogUIItemListener {
    final ActiveDetailActivity this$0;

    ActiveDetailActivity$1(ActiveDetailActivity activity) {
        super();
        this.this$0 = activity;
    }

    @Override
    public void onItemClick(CharSequence text, int position) {
        switch(position) {
            case 0:
                // The capture is started for a result, so the photo is returned to the host
                // activity under request code 2111 rather than to this listener.
                PictureSelector.create(this.this$0.mContext).openCamera(PictureMimeType.ofImage()).forResult(2111);
                if (this.this$0.dialog.isShowing()) {
                    this.this$0.dialog.dismiss();
                }
                break;
            case 1:
                Intent intent = new Intent(this.this$0.mContext, ReleaseDynamicActivity.class);
                // IS_VIDEO false and INTENT_CLICK true mark this as an image post opened from this
                // menu.
                intent.putExtra("IS_VIDEO", false);
                intent.putExtra("INTENT_CLICK", true);
                intent.putExtra("INTENT_ID", this.this$0.id);
                // entityDetail must already be loaded, because getType is called on it with no
                // null check.
                intent.putExtra("INTENT_TYPE", this.this$0.entityDetail.getType());
                this.this$0.startActivity(intent);
                if (this.this$0.dialog.isShowing()) {
                    this.this$0.dialog.dismiss();
                }
        }

    }
}
