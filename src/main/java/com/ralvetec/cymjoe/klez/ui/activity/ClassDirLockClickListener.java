/*
 * Click handler that captures a list position, an id and a dialog when it is built and, on each
 * click, passes them with the clicked view to the activity's lock-dialog handler.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.app.Dialog;
import android.view.View;

public final class ClassDirLockClickListener implements View.OnClickListener {
    private final ClassDirActivity activity;
    private final int position;
    private final long id;
    private final Dialog dialog;

    public ClassDirLockClickListener(ClassDirActivity activity, int position, long id, Dialog dialog) {
        this.activity = activity;
        this.position = position;
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.handleLockDialogClick(position, id, dialog, view);
    }
}
