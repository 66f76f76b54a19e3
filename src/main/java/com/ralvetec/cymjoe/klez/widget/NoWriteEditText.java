/*
 * An EditText that treats the first case-insensitive occurrence of a string given to setStr as one
 * block. Backspace from the input method passes through a wrapped InputConnection. The first press
 * with the cursor inside the block selects the whole block, and the next press deletes it.
 * onSelectionChanged keeps a cursor out of the block's interior. Both sides share mIsSelected: the
 * backspace handler sets it, and either side clears it once the cursor leaves the block.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.ralvetec.cymjoe.klez.utils.ToolsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText退格键监听事件
 */
public class NoWriteEditText extends AppCompatEditText {
    /**
     * Set through setStr and checked with ToolsUtil.isEmpty before any matching.
     */
    private String token;
    /**
     * True from the backspace that selects the whole token until the next backspace or a selection
     * elsewhere.
     */
    private boolean mIsSelected; // 是否选中特殊字符

    public NoWriteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoWriteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoWriteEditText(Context context) {
        super(context);
    }

    /**
     * Nothing is re-checked here; the new token applies from the next selection change or
     * backspace.
     */
    public void setStr(String token) {
        this.token = token;

    }

    private class HackInputConnection extends InputConnectionWrapper {
        private EditText editText;

        public HackInputConnection(InputConnection target, boolean mutable, NoWriteEditText editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                // editText is this same view, so its selection and the outer getText() refer to
                // one text.
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                // token is matched literally, lowercased on both sides, and only the first match
                // is checked. Empty token means backspace is never intercepted.
                if (!ToolsUtil.isEmpty(token)) {
                    String targetStr = getText().toString().toLowerCase();
                    String lowerToken = token.toLowerCase();
                    Pattern pattern = Pattern.compile(Pattern.quote(lowerToken));// 要匹配的字符串
                    Matcher matcher = pattern.matcher(targetStr);// 要过滤的字符串

                    // 过滤特殊字符
                    if (matcher.find()) {
                        int matchStart = matcher.start();
                        int matchEnd = matcher.end();
                        // Example: text "hi @tom" with token "@tom" matches 3..7. With the cursor
                        // at 5, the first backspace selects 3..7. With mIsSelected set, the next
                        // one passes through and deletes the selection. With the cursor at 7, the
                        // key passes through.
                        if (!mIsSelected && (start != matchEnd)) {
                            if (start > matchStart && end <= matchEnd
                                    && getText().toString().length() >= token.length()) {// 当前光标居于字符内部
                                mIsSelected = true;
                                setSelection(matchStart, matchEnd);
                                // Returning true consumes the key, so this press deletes nothing
                                // and only selects.
                                return true;
                            } else {
                                mIsSelected = false;
                                return super.sendKeyEvent(event);
                            }
                        } else {
                            mIsSelected = false;
                            return super.sendKeyEvent(event);
                        }

                    } else {
                        mIsSelected = false;
                        return super.sendKeyEvent(event);
                    }
                }
                return super.sendKeyEvent(event);
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A one-character backward delete is replayed as a DEL down and up pair so that it
            // goes through the token check in sendKeyEvent, where the up event passes straight
            // through. Other deletions are not checked.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Every connection handed to the input method is wrapped, so a soft-keyboard backspace
        // reaches the checks above.
        return new HackInputConnection(connection, true, this);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (!ToolsUtil.isEmpty(token)) {
            String targetStr = getText().toString().toLowerCase();
            String lowerToken = token.toLowerCase();
            Pattern pattern = Pattern.compile(Pattern.quote(lowerToken));// 要匹配的字符串
            Matcher matcher = pattern.matcher(targetStr);// 要过滤的字符串
            // 过滤特殊字符
            if (matcher.find()) {
                int matchStart = matcher.start();
                int matchEnd = matcher.end();
                // A cursor inside the token moves to the token's start, or the whole token is
                // selected once armed. Any other range, except the armed whole-token selection,
                // collapses to its end while a match exists.
                if (selStart > matchStart && selEnd <= matchEnd
                        && getText().toString().length() >= token.length()) {// 当前光标居于字符内部
                    if (mIsSelected) {
                        // setSelection re-enters this method with the whole-token range. The
                        // else-if below leaves that range alone, so the armed selection stands.
                        setSelection(matchStart, matchEnd);
                    } else {
                        // With "hi @tom" and a tap at 5, the cursor moves to 3, just before the
                        // token.
                        setSelection(matchStart);
                    }
                } else if (!(mIsSelected && selStart == matchStart && selEnd == matchEnd)) {
                    mIsSelected = false;
                    setSelection(selEnd);
                }
            } else {
                // No occurrence is left, for example after the token was deleted, so the armed
                // state is dropped.
                mIsSelected = false;
            }

        }

    }

}
