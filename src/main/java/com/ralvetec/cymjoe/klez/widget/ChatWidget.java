/*
 * Draws a bar chart of ChatBean.getNum values on a fixed scale: four labelled grid rows (25 to
 * 100), a green baseline strip, an optional dashed middle line, and one bar per list item, with
 * chosen indexes painted red. The setters store their data and call postInvalidate. onDraw then
 * computes bar spacing and draws the middle line, grid, bars and baseline strip in that order, so
 * bars paint over the dashed line. A value maps to (1.25 - num/100) * y, so 25 sits on the
 * baseline y and 100 at a quarter of y.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.bean.ChatBean;
import com.ralvetec.cymjoe.klez.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatWidget extends View {
    private Context context;
    private Paint mWhitePaint;
    private Paint middlePaint;
    private Paint greenPaint;
    private Paint f4Paint;

    /**
     * Stored by reference, so later changes to the caller's list show on the next redraw. It must
     * not be null when onDraw runs.
     */
    List<ChatBean> list = new ArrayList<>();
    private int x;
    private int y;

    // y轴点数量
    private int yNum;

    // 柱形个数
    private int xNum;

    // 单个 个数 相差高度
    private float singleY;

    private int recMargin;
    private int recWidth;
    private float heightX = 0;
    float yyy;
    /**
     * y轴 点 单位大小
     */
    private int baseY = 25;
    private int middle = 0;

    // 控件的宽高
    private int mWidth, mHeight;
    /**
     * Must be non-null before bars are drawn, because setRec calls contains on it for every bar.
     */
    private List<Integer> redNums; // 红色柱形的下标集合
    private int lineWidth;

    public ChatWidget(Context context) {
        super(context);
        init(context);

    }

    public ChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public ChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);

    }

    public void setList(List<ChatBean> list) {
        this.list = list;
        postInvalidate();
    }

    /**
     * 高度系数，保存其倒数；为 0 时保持原值
     *
     * @param heightX
     */
    public void setHeightX(float heightX) {
        // The reciprocal is stored, so setHeightX(2) scales bar tops by 0.5. heightX starts at 0,
        // so until a non-zero call every bar top sits at offset near the view's top.
        if (heightX != 0) {
            this.heightX = 1 / heightX;
        }
        postInvalidate();
    }

    /**
     * 中间线所在数值的点
     *
     * @param middle
     */
    public void setMiddle(int middle) {
        this.middle = middle;
        postInvalidate();
    }

    public void setRedNum(List<Integer> redNums) {
        this.redNums = redNums;
        postInvalidate();
    }

    private void init(Context context) {
        this.context = context;

        this.yNum = 4;

        mWhitePaint = new Paint();
        mWhitePaint.setColor(getResources().getColor(R.color.white));
        mWhitePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_12));
        mWhitePaint.setAntiAlias(true);

        /**
         * 中位线画笔
         */
        middlePaint = new Paint();
        middlePaint.setAntiAlias(true);

        // color: #ffd769
        middlePaint.setColor(Color.parseColor("#FFD769"));

        /**
         * 横线的画笔
         */
        greenPaint = new Paint();
        greenPaint.setAntiAlias(true);
        greenPaint.setColor(context.getResources().getColor(R.color.main_color));

        f4Paint = new Paint();
        f4Paint.setColor(getResources().getColor(R.color.color_f4));
        f4Paint.setAntiAlias(true);


        /**
         * 刻度x轴开始的点
         */
        x = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        // y is the baseline, 180dp below the view's top, where the 25 row and the bar bottoms sit.
        y = getResources().getDimensionPixelOffset(R.dimen.dp_180);
        recMargin = getResources().getDimensionPixelOffset(R.dimen.dp_50);

        // The right end of every line is the screen width minus x, so the chart assumes the view
        // spans the screen width.
        lineWidth = DisplayUtils.getScreenWidthPixels(context) - x;

    }

    /**
     * Sums each character's width rounded up. For example, two glyphs of 6.2 px give 7 + 7 = 14.
     * Null or empty strings give 0.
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.xNum = list.size();

        try {
            // recMargin is the step between bar left edges. Example: lineWidth 1000, x + dp_30 =
            // 120 and 5 bars of width 27 give (1000 - 120 - 135) / 4 + 27 = 186 + 27 = 213, so the
            // last bar starts at 972. With one bar the division by zero is caught, and the
            // previous recMargin (first dp_50) is kept.
            this.recMargin = (lineWidth - (x + getResources().getDimensionPixelOffset(R.dimen.dp_30)) - (xNum) * recWidth) / (xNum - 1) + recWidth;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // More than 10 bars get 3dp width; up to 10 get 10dp.
        if (list.size() > 10) {
            recWidth = getResources().getDimensionPixelOffset(R.dimen.dp_3);
        } else {
            recWidth = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        }

        /**
         * 中位线
         */
        setMiddle(canvas);

        /**
         * 设置y轴
         */
        setY(canvas);

        setRec(canvas);

        /// 绘制绿色线
        setRecGreen(canvas);
    }

    private void setRecGreen(Canvas canvas) {
        Rect mRect = new Rect();
        String str = String.valueOf(baseY * 0);
        mWhitePaint.getTextBounds(str, 0, str.length(), mRect);
        float ratio = Float.parseFloat("0") / Float.parseFloat(yNum + "");

        // offset is (top + bottom) / 2 in integer math. top is negative for digits above the
        // baseline, so adding offset lifts a line to the text's vertical middle.
        float offset = (mRect.top + mRect.bottom) / 2;

        /**
         * top + bottom
         */
        float rowY = y * (1 - ratio);

        // This is the same strip setY draws for i == 0, spanning from y + offset down to y.
        canvas.drawRect(x + getResources().getDimension(R.dimen.dp_30), rowY + offset, lineWidth, rowY, greenPaint);
    }

    /**
     * 绘制 y轴
     *
     * @param canvas
     */
    private void setY(Canvas canvas) {
        for (int i = 0; i < yNum; i++) {
            Rect mRect = new Rect();
            String str = String.valueOf(baseY * i);
            float textWidth = getTextWidth(mWhitePaint, str);

            mWhitePaint.getTextBounds(str, 0, str.length(), mRect);
            // For i from 0 to 3, rows sit at y, 0.75y, 0.5y and 0.25y, labelled 25, 50, 75 and
            // 100. This is the same scale setRec and setMiddle use.
            float ratio = Float.parseFloat(i + "") / Float.parseFloat(yNum + "");

            /**
             * top + bottom
             */
            float offset = (mRect.top + mRect.bottom) / 2;

            float boundsRight = mRect.right;

            float rowY = y * (1 - ratio);
            canvas.drawText(String.valueOf(baseY * (i + 1)), x, rowY, mWhitePaint);
            canvas.drawLine(x + getResources().getDimension(R.dimen.dp_30), rowY + offset, lineWidth, rowY + offset, f4Paint);
            if (i == 0) canvas.drawRect(x + getResources().getDimension(R.dimen.dp_30), rowY + offset, lineWidth, rowY, greenPaint);
        }
    }

    /**
     * 绘制 柱状图
     *
     * @param canvas
     */
    private void setRec(Canvas canvas) {

        for (int i = 0; i < xNum; i++) {
            Rect mRect = new Rect();

            String str = String.valueOf(baseY * i);
            float textWidth = getTextWidth(mWhitePaint, str);
            mWhitePaint.getTextBounds(str, 0, str.length(), mRect);

            /**
             * top + bottom
             */
            float offset = (mRect.top + mRect.bottom) / 2;

            ChatBean bean = list.get(i);
            int num = bean.getNum();

            // Values are capped at 100 and raised to 26 when 25 or below, so even zero draws a
            // short bar with top (1.25 - 0.26) * y = 0.99y.
            float ratio = Float.parseFloat(num + "") / 100;
            if (ratio > 1) {
                ratio = 1;
            }
            if (ratio <= 0.25f) ratio = 0.26f;
            float top = (1.25f - ratio) * y;

            if (redNums.contains(i)) mWhitePaint.setColor(Color.parseColor("#FF605B"));

            float left = x + getResources().getDimension(R.dimen.dp_30) + recMargin * i;

            float rectTop = (heightX * top) + offset;

            // Bars run from rectTop down to y + offset, which is where the green baseline strip
            // begins.
            canvas.drawRect(left, rectTop, left + recWidth, ((y) + offset), mWhitePaint);
            // The paint is shared with the axis labels, so it goes back to white after each red
            // bar.
            mWhitePaint.setColor(getResources().getColor(R.color.white));

            // Value labels appear only with fewer than 10 bars, so exactly 10 bars are wide but
            // unlabelled.
            if (xNum < 10) {

                String label = String.valueOf(num);

                float halfLabelWidth = getTextWidth(mWhitePaint, label) / 2;

                Rect mRect2 = new Rect();
                mWhitePaint.getTextBounds(label, 0, label.length(), mRect2);

                // The label is centred on left + dp_5, the middle of a 10dp bar, and sits 5dp
                // above the bar top. A zero value draws an empty string.
                float textX = getResources().getDimension(R.dimen.dp_5) + left;
                float textY = (heightX * top) + offset - getResources().getDimension(R.dimen.dp_5);

                if (num == 0) {
                    label = "";
                }
                canvas.drawText(label, textX - halfLabelWidth, textY, mWhitePaint);
            }

        }

    }

    /**
     * 中间线
     *
     * @param canvas
     */
    private void setMiddle(Canvas canvas) {

        // The view is switched to a software layer before the dashed middle line is set up and
        // drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        Rect mRect = new Rect();
        String str = String.valueOf(baseY * 1);
        float textWidth = getTextWidth(mWhitePaint, str);
        mWhitePaint.getTextBounds(str, 0, str.length(), mRect);

        /**
         * top + bottom
         */
        float offset = (mRect.top + mRect.bottom) / 2;

        /// 绘制中位线
        middlePaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.dp_1));
        middlePaint.setPathEffect(new DashPathEffect(new float[]{getResources().getDimension(R.dimen.dp_10), getResources().getDimension(R.dimen.dp_5)}, 0));

        // A middle of 0 or below draws no line. Example: middle 60 gives lineY = (1.25 - 0.6) * y
        // = 0.65y. Unlike the bars it is not multiplied by heightX, so it lines up with bar tops
        // only when heightX is 1.
        if (middle > 0) {
            float ratio = Float.parseFloat(middle + "") / 100;
            float lineY = (1.25f - ratio) * y;

            canvas.drawLine(x + getResources().getDimension(R.dimen.dp_30), lineY + offset, lineWidth, lineY + offset, middlePaint);
        }
    }


}
