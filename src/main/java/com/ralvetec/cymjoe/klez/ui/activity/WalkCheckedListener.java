/*
 * Checked-change listener that ties three text views and a picker to the walk activity's dialog
 * handler; each selection change in the group is passed on with those views.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.widget.RadioGroup;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public final class WalkCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final WalkActivity activity;
    private final TextView firstText;
    private final TextView secondText;
    private final TextView thirdText;
    private final NumberPickerView picker;

    public WalkCheckedListener(WalkActivity activity, TextView firstText, TextView secondText, TextView thirdText, NumberPickerView picker) {
        this.activity = activity;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.picker = picker;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The three text views share one type, so the compiler would not catch them being swapped;
        // their order here must match the handler's parameter list.
        activity.handleMbDialogChecked(firstText, secondText, thirdText, picker, group, checkedId);
    }
}
