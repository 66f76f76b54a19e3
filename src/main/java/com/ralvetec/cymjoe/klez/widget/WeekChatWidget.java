/*
 * Draws a row of vertical bars, one per ChatBean, each with a value label above it and a day label
 * below, and paints the bar at index redNum and its value label in a different color. setList and
 * setRedNum each store their value and schedule a redraw. onDraw recomputes bar spacing from the
 * screen width and list size on every pass.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.bean.ChatBean;
import com.ralvetec.cymjoe.klez.utils.DisplayUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class WeekChatWidget extends View {
    private Paint mPaint;
    private int lineWidth, x, y, recWidth, recMargin;
    /**
     * Index of the highlighted bar; it defaults to 0, so the first bar is highlighted until
     * another index is set.
     */
    private int redNum;

    List<ChatBean> list = new ArrayList<>();

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * on the next redraw.
     */
    public void setList(List<ChatBean> list) {
        this.list = list;
        postInvalidate();
    }

    public void setRedNum(int redNum) {
        this.redNum = redNum;
        postInvalidate();
    }

    private Context context;

    public WeekChatWidget(Context context) {
        super(context);
        init(context);
    }

    public WeekChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeekChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_12));
        x = getResources().getDimensionPixelOffset(R.dimen.dp_50);
        y = getResources().getDimensionPixelOffset(R.dimen.dp_120);
        recWidth = getResources().getDimensionPixelOffset(R.dimen.dp_9);

        // The row spans the full screen width, not this view's measured width.
        lineWidth = DisplayUtils.getScreenWidthPixels(context);
    }

    /**
     * Adds up the ceiling of each character's width, so the total can be a few pixels above the
     * string's true width; a null or empty string gives 0.
     */
    public static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    int num;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        num = list.size();
        // Example: with lineWidth 1080, x 150, recWidth 27 and 7 bars, recMargin = (1080 - 150 -
        // 189) / 6 = 123 by integer division; a single bar or an empty list gives 0.
        recMargin = num > 1 ? (lineWidth - x - recWidth * num) / (num - 1) : 0;
        for (int i = 0; i < num; i++) {
            // Bar height is a percentage of y, clamped to 1..100
            int num = list.get(i).getNum();
            if (num > 100) num = 100;
            if (num <= 0) num = 1;
            // Bars are placed at x plus recMargin times the index, so with the numbers above the
            // seventh bar starts at 150 + 738 = 888.
            int rx = x + +recMargin * i;
            // Example: with y 360 and a value of 75, the top sits at 360 * 25 / 100 = 90 plus the
            // dp_20 offset, and the bottom is always at y plus dp_20, so the bar is 270 px tall.
            int ry = y * (100 - num) / 100 + getResources().getDimensionPixelOffset(R.dimen.dp_20);
            if (redNum == i)
                mPaint.setColor(Color.parseColor("#67B962"));
            else
                mPaint.setColor(Color.parseColor("#979797"));
            canvas.drawRect(rx, ry, rx + recWidth, y + getResources().getDimensionPixelOffset(R.dimen.dp_20), mPaint);
            String neiNum = String.valueOf(list.get(i).getNum());
            String realNum = String.valueOf(list.get(i).getNumReal());
            // A real value of 0 gets no label, since realNum becomes an empty string and drawText
            // draws nothing.
            if (realNum.equals("0")) realNum = "";
            int textWidth = getTextWidth(mPaint, realNum);
            float halfTextWidth = (textWidth / 2) + 0;
            Rect rect = new Rect();
            mPaint.getTextBounds(realNum, 0, realNum.length(), rect);
            if (redNum == i) {
                mPaint.setColor(Color.parseColor("#67B962"));
            } else {
                mPaint.setColor(Color.parseColor("#909090"));
            }
            // The value label is centered on the bar and its baseline sits half a bar width above
            // the bar's top.
            canvas.drawText(realNum, rx + (recWidth / 2) - halfTextWidth, ry - (recWidth / 2), mPaint);
            mPaint.setColor(Color.parseColor("#5F5F5F"));
            String cntWeek = list.get(i).getDay();
            LogUtil.d("POQWEQWEWQ", cntWeek);
            // The day label is centered under the bar, with its baseline two bar widths below the
            // bars' shared bottom edge.
            canvas.drawText(cntWeek, rx + (recWidth / 2) - getTextWidth(mPaint, cntWeek) / 2, y + recWidth * 2 + getResources().getDimensionPixelOffset(R.dimen.dp_20), mPaint);
        }

    }
}
