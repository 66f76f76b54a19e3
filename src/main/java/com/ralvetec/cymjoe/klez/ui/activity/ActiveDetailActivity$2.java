/*
 * Handles the two-item video menu in the host's shared dialog, in the same way as the photo menu.
 * Position 0 opens the camera in video mode for a result. Position 1 opens ReleaseDynamicActivity
 * with IS_VIDEO true, carrying the host's id and detail type. Each branch then closes the dialog
 * if it is still showing.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;

import com.dou361.dialogui.listener.DialogUIItemListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

class ActiveDetailActivity$2 extends DialogUIItemListener {
    final ActiveDetailActivity this$0;

    ActiveDetailActivity$2(ActiveDetailActivity activity) {
        super();
        this.this$0 = activity;
    }

    @Override
    public void onItemClick(CharSequence text, int position) {
        Intent intent;
        switch(position) {
            case 0:
                // The video result comes back to the host activity under request code 2112, which
                // keeps it apart from the photo capture's 2111.
                PictureSelector.create(this.this$0.mContext).openCamera(PictureMimeType.ofVideo()).forResult(2112);
                if (this.this$0.dialog.isShowing()) {
                    this.this$0.dialog.dismiss();
                }
                break;
            case 1:
                intent = new Intent(this.this$0.mContext, ReleaseDynamicActivity.class);
                intent.putExtra("IS_VIDEO", true);
                intent.putExtra("INTENT_ID", this.this$0.id);
                // This needs entityDetail to be non-null when the item is tapped, since getType is
                // called on it directly.
                intent.putExtra("INTENT_TYPE", this.this$0.entityDetail.getType());
                intent.putExtra("INTENT_CLICK", true);
                this.this$0.startActivity(intent);
                if (this.this$0.dialog.isShowing()) {
                    this.this$0.dialog.dismiss();
                }
        }

    }
}
