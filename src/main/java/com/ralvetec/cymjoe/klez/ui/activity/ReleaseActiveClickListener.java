/*
 * Click handler for the activity's init dialog: it keeps an item list and four number pickers and,
 * on each click, hands them with the clicked view to the activity.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.util.List;

public final class ReleaseActiveClickListener implements View.OnClickListener {
    private final ReleaseActiveActivity activity;
    private final List items;
    /**
     * The fields hold references to the picker views, not their values, so anything the handler
     * reads from them reflects their state at click time rather than at construction.
     */
    private final NumberPickerView firstPicker;
    private final NumberPickerView secondPicker;
    private final NumberPickerView thirdPicker;
    private final NumberPickerView fourthPicker;

    public ReleaseActiveClickListener(ReleaseActiveActivity activity, List items, NumberPickerView firstPicker, NumberPickerView secondPicker, NumberPickerView thirdPicker, NumberPickerView fourthPicker) {
        this.activity = activity;
        this.items = items;
        this.firstPicker = firstPicker;
        this.secondPicker = secondPicker;
        this.thirdPicker = thirdPicker;
        this.fourthPicker = fourthPicker;
    }

    @Override
    public final void onClick(View view) {
        activity.handleInitDialogClick(items, firstPicker, secondPicker, thirdPicker, fourthPicker, view);
    }
}
