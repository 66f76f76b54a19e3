/*
 * Handles a two-item menu that opens either ReleasePhotoMovieActivity or DraftActivity, passing
 * only the host's id as INTENT_ID. Position 0 starts the screen first and then closes the dialog.
 * Position 1 closes the dialog first and then starts the draft screen. Any other position does
 * nothing.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.content.Intent;

import com.dou361.dialogui.listener.DialogUIItemListener;

class ActiveDetailActivity$3 extends DialogUIItemListener {
    final ActiveDetailActivity this$0;

    ActiveDetailActivity$3(ActiveDetailActivity activity) {
        super();
        this.this$0 = activity;
    }

    @Override
    public void onItemClick(CharSequence text, int position) {
        Intent intent;
        switch(position) {
            case 0:
                intent = new Intent(this.this$0.mContext, ReleasePhotoMovieActivity.class);
                intent.putExtra("INTENT_ID", this.this$0.id);
                this.this$0.startActivity(intent);
                if (this.this$0.dialog.isShowing()) {
                    this.this$0.dialog.dismiss();
                }
                break;
            case 1:
                // The dismissal is guarded so that a dialog that is already closed is left
                // untouched.
                if (this.this$0.dialog.isShowing()) {
                    this.this$0.dialog.dismiss();
                }

                intent = new Intent(this.this$0.mContext, DraftActivity.class);
                intent.putExtra("INTENT_ID", this.this$0.id);
                this.this$0.startActivity(intent);
        }

    }
}
