/*
 * Replaces a text range with a rounded rectangle in bgColor, with the same text drawn over it in
 * textColor. getSize and draw both use the text width plus padding on each side, so the reserved
 * width matches what is painted. The paint's colour is restored after drawing, so later text drawn
 * with that paint is unaffected.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * 圆角背景色的文字片段（标签样式）：背景 bgColor、文字 textColor，左右各留 4dp 内边距。
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final int bgColor;
    private final int textColor;
    private final float padding;
    private final float radius;

    public RoundBackgroundColorSpan(int bgColor, int textColor, Context context) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        float density = context.getResources().getDisplayMetrics().density;
        this.padding = 4 * density;
        this.radius = 3 * density;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (paint.measureText(text, start, end) + padding * 2);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end) + padding * 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The background runs from ascent to descent around the baseline y, so it hugs the text
        // height rather than the full line.
        RectF rect = new RectF(x, y + fm.ascent, x + width, y + fm.descent);
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(oldColor);
    }
}
