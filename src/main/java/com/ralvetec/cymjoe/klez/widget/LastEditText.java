/*
 * Forces the caret to the end of the text: whenever the selection moves anywhere else, it is reset
 * to a collapsed selection at the text length.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 光标始终停在文字末尾的输入框（密码格子输入用）：点到中间也会把光标移回末尾。
 */
public class LastEditText extends AppCompatEditText {

    public LastEditText(Context context) {
        super(context);
    }

    public LastEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (getText() == null) {
            return;
        }
        int length = getText().length();
        // Checking both ends first ends the recursion, because setSelection(length) calls back
        // into this method with start and end already equal to length.
        if (selStart != length || selEnd != length) {
            setSelection(length);
        }
    }
}
