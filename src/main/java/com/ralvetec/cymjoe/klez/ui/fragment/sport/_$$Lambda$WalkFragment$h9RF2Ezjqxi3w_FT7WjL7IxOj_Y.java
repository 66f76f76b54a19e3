/*
 * Forwards a radio group's check change to a WalkFragment method, together with three text views
 * and a number picker captured when the listener was created.
 */
package com.ralvetec.cymjoe.klez.ui.fragment.sport;

import android.widget.RadioGroup;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public final class _$$Lambda$WalkFragment$h9RF2Ezjqxi3w_FT7WjL7IxOj_Y implements RadioGroup.OnCheckedChangeListener {
   private final WalkFragment fragment;
   private final TextView textView1;
   private final TextView textView2;
   private final TextView textView3;
   private final NumberPickerView pickerView;

   public _$$Lambda$WalkFragment$h9RF2Ezjqxi3w_FT7WjL7IxOj_Y(WalkFragment fragment, TextView textView1, TextView textView2, TextView textView3, NumberPickerView pickerView) {
      this.fragment = fragment;
      this.textView1 = textView1;
      this.textView2 = textView2;
      this.textView3 = textView3;
      this.pickerView = pickerView;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId) {
      // The captured values go first, then the group and the checked id, in the order the fragment
      // method takes them.
      this.fragment._lambda$showMbDialog$1$WalkFragment(this.textView1, this.textView2, this.textView3, this.pickerView, group, checkedId);
   }
}
