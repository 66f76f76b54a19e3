/*
 * Click listener that captures a ClassDetailFragment, a long, an int and a Dialog when built, and
 * on each click hands them, with the clicked view, to the fragment's
 * _lambda$showLockDialog$8$ClassDetailFragment method.
 */
package com.ralvetec.cymjoe.klez.ui.fragment;

import android.app.Dialog;
import android.view.View;

public final class _$$Lambda$ClassDetailFragment$W_cPsUiD6UqtsG2eoLzEgNvrAVo implements View.OnClickListener {
    private final ClassDetailFragment fragment;
    private final long longArg;
    private final int intArg;
    private final Dialog dialog;

    public _$$Lambda$ClassDetailFragment$W_cPsUiD6UqtsG2eoLzEgNvrAVo(ClassDetailFragment classDetailFragment , long longArg , int intArg , Dialog dialog) {
        this.fragment = classDetailFragment;
        this.longArg = longArg;
        this.intArg = intArg;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Captured values go in construction order, with the clicked view appended last.
        this.fragment._lambda$showLockDialog$8$ClassDetailFragment(this.longArg , this.intArg , this.dialog , view);
    }
}
