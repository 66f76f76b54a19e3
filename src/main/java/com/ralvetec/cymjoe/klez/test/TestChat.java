/*
 * Draws a bar chart on a custom View. There are four labelled horizontal grid lines, a dashed line
 * at a given percentage, and one bar per ChatTestBean whose height follows its num value. setList,
 * setMiddle(int) and setRedNum store new input and call postInvalidate. onDraw then recomputes bar
 * spacing from the list size and draws the grid, the dashed line and the bars, in that order, so
 * bars sit on top of the lines. The grid rows and bars share the vertical mapping top = (1.25 -
 * percent/100) * y, so a value lines up with the gridline carrying the same label.
 */
package com.ralvetec.cymjoe.klez.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.utils.DisplayUtils;
import com.ralvetec.cymjoe.klez.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TestChat extends View {
    private Context context;
    private Paint mWhitePaint;
    private Paint f4Paint;
    private Paint middlePaint;
    private int mWidth;
    private int mHeight;
    private int recWidth;//柱子宽度
    /**
     * Value step between grid labels. Row i is labelled baseY * (i + 1).
     */
    private int baseY = 25;
    private int yNum;
    /**
     * Number of bars, refreshed from list.size() at each onDraw.
     */
    private int xNum;
    private float singleY;//y轴单位长度
    /**
     * x is the left edge of the labels. y is the pixel height of the lowest grid row, which is
     * also where bars end.
     */
    private int x;
    private int y;
    /**
     * Right end of the grid and dashed lines, set in init to the screen width minus x.
     */
    private int lineWidth;
    private int recMargin;
    /**
     * Percentage height of the dashed line. It uses the same formula as the bars and, unlike them,
     * is not clamped.
     */
    private int middle = 55;
    /**
     * Index of the bar drawn in red. The default 0 makes the first bar red.
     */
    private int redNum;

    float yyy;

    public TestChat(Context context) {
        super(context);
        init(context);
    }

    public TestChat(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TestChat(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    List<ChatTestBean> list = new ArrayList<>();

    public void setList(List<ChatTestBean> list) {
        this.list = list;
        // More than 15 items gives thin dp_3 bars, otherwise dp_10. onDraw then spreads them
        // across the fixed line width.
        recWidth = getResources().getDimensionPixelOffset(list.size() > 15 ? R.dimen.dp_3 : R.dimen.dp_10);
        postInvalidate();
    }

    public void setMiddle(int middle) {
        this.middle = middle;
        postInvalidate();
    }

    public void setRedNum(int redNum) {
        this.redNum = redNum;
        postInvalidate();
    }

    private void init(Context context) {
        this.context = context;
        yNum = 4;
        mWhitePaint = new Paint();
        mWhitePaint.setColor(getResources().getColor(R.color.white));
        mWhitePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_12));
        mWhitePaint.setAntiAlias(true);
        middlePaint = new Paint();
        middlePaint.setAntiAlias(true);
        middlePaint.setColor(Color.parseColor("#FFD769"));
        f4Paint = new Paint();
        f4Paint.setColor(getResources().getColor(R.color.color_f4));
        f4Paint.setAntiAlias(true);
        x = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        y = getResources().getDimensionPixelOffset(R.dimen.dp_180);
        LogUtil.d("MMASDKJLASKD", yNum + "  " + xNum);

        // The list is still empty when init runs, so this always picks dp_10 here. setList sets
        // the real width later.
        if (list.size() > 15) {
            recWidth = getResources().getDimensionPixelOffset(R.dimen.dp_3);
        } else {
            recWidth = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        }
        recMargin = getResources().getDimensionPixelOffset(R.dimen.dp_50);
        lineWidth = DisplayUtils.getScreenWidthPixels(context) - x;
    }

    /**
     * Adds up the rounded-up width of each character. Null or empty text gives 0.
     */
    public static int getTextWidth(Paint paint, String text) {
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }

        return iRet;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        xNum = list.size();
        // Spacing between bar left edges is the free width divided by the gaps, plus one bar
        // width. For example, with lineWidth 1000, x 15, dp_30 as 30 and 10 bars of 10: (1000 - 45
        // - 100) / 9 = 95 by integer division, plus 10 gives 105. Math.max keeps the divisor at
        // least 1 for lists of 0 or 1 items.
        recMargin = (lineWidth - (x + getResources().getDimensionPixelOffset(R.dimen.dp_30)) - list.size() * recWidth) / Math.max(1, list.size() - 1) + recWidth;
        setY(canvas);
        setMiddle(canvas);
        setRec(canvas);
    }

    //左侧Y
    private void setY(Canvas canvas) {
        for (int i = 0; i < yNum; i++) {
            Rect bounds = new Rect();
            String text = String.valueOf(baseY * i);
            float textWidth = getTextWidth(mWhitePaint, text);
            mWhitePaint.getTextBounds(text, 0, text.length(), bounds);

            float ratio = Float.parseFloat("" + i) / Float.parseFloat("" + yNum);
            // bounds.top is negative (above the baseline), so this offset usually moves the line
            // up to about the vertical middle of the label digits.
            float offSet = (bounds.top + bounds.bottom) / 2;
            float boundsRight = bounds.right;
            // Rows step down from the bottom. With y 180 and yNum 4, rows fall at 180, 135, 90 and
            // 45, labelled 25, 50, 75 and 100.
            float rowY = y * (1 - ratio);
            canvas.drawText(String.valueOf(baseY * (i + 1)), x, rowY, mWhitePaint);
            canvas.drawLine(x + getResources().getDimension(R.dimen.dp_30), rowY + offSet, lineWidth, rowY + offSet, f4Paint);
        }
    }

    //柱子
    private void setRec(Canvas canvas) {
        for (int i = 0; i < xNum; i++) {
            Rect bounds = new Rect();
            String text = String.valueOf(baseY * i);
            float textWidth = getTextWidth(mWhitePaint, text);
            mWhitePaint.getTextBounds(text, 0, text.length(), bounds);
            float offSet = (bounds.top + bounds.bottom) / 2;
            ChatTestBean chatTestBean = list.get(i);
            int num = chatTestBean.getNum();
            // num is a percentage. It is capped at 1, and values of 0.25 or less become 0.26, so
            // every bar rises above the base. The top is (1.25 - ratio) * y: with y 180, num 50
            // gives 135 and the cap gives 45.
            float ratio = Float.parseFloat("" + num) / 100;
            if (ratio > 1) {
                ratio = 1;
            }
            if (ratio<=0.25f){
                ratio = 0.26f;
            }
            float recY = (1.25f - ratio) * y;
            // The red colour is set only for the bar at redNum. It is reset to white just after
            // the rect is drawn, so its label and later bars stay white.
            if (i == redNum) {
                mWhitePaint.setColor(Color.parseColor("#FF605B"));
            }
            //柱子左边距
            float left = x + getResources().getDimension(R.dimen.dp_30) + recMargin * i;
            // Each bar runs from its computed top down to the bottom grid row (y + offSet), so
            // every bar shares one baseline.
            canvas.drawRect(left, recY + offSet, left + recWidth, y + offSet, mWhitePaint);
            mWhitePaint.setColor(getResources().getColor(R.color.white));
            // Value labels are drawn only when there are fewer than 15 bars.
            if (xNum<15){
                String s = String.valueOf(num);
                float halfLabelWidth = getTextWidth(mWhitePaint, s) / 2;
                Rect bounds2 = new Rect();
                mWhitePaint.getTextBounds(s, 0, s.length(), bounds2);
                //因letf是面的左边边框又要减去文字宽度一半，因此等于
                float tv_x = left + getResources().getDimension(R.dimen.dp_5);
                // The label's baseline sits 5dp above the top of the bar.
                float tv_y = (recY + offSet) - getResources().getDimension(R.dimen.dp_5);
                canvas.drawText(s,tv_x - halfLabelWidth, tv_y, mWhitePaint);
            }

        }
    }

    //中线
    private void setMiddle(Canvas canvas) {
        //开启软件加速 关闭硬件加速
        //支持 LAYER_TYPE_SOFTWARE , LAYER_TYPE_HARDWARE
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Rect bounds = new Rect();
        String text = String.valueOf(baseY * 1);
        float textWidth = getTextWidth(mWhitePaint, text);
        mWhitePaint.getTextBounds(text, 0, text.length(), bounds);
        float offSet = (bounds.top + bounds.bottom) / 2;
        middlePaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.dp_1));
        // The pattern is a 10dp dash followed by a 5dp gap, starting at phase 0.
        middlePaint.setPathEffect(new DashPathEffect(new float[]{getResources().getDimension(R.dimen.dp_10),
                getResources().getDimension(R.dimen.dp_5)}, 0));
        float ratio = Float.parseFloat("" + middle) / 100;
        // With the default middle of 55 and y 180: (1.25 - 0.55) * 180 = 126. That is where a bar
        // of value 55 would end.
        float recY = (1.25f - ratio) * y;
        canvas.drawLine(x + getResources().getDimension(R.dimen.dp_30), recY + offSet, lineWidth, recY + offSet, middlePaint);
        LogUtil.d("SDASLKJDKLAS_MIDDLE",offSet+"  "+(recY+offSet));
    }

}
