/*
 * Draws a circular progress ring: a track circle in the mArcColors color and, on top of it, a
 * round-capped arc in mArcColor covering mPercent of the circle. setPercent and setArcColor store
 * the value and request a redraw, while setEmptyArc only stores the string that onDraw parses.
 * onDraw takes its bounds from the mWidth and mHeight set in onMeasure, so a measure pass must
 * come first.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralvetec.cymjoe.klez.R;

public class StartArcView extends View {

    //测量得出的宽和高
    private int mWidth;
    private int mHeight;

    private Context mContext;

    // 默认的 百分比值
    private int mPercent = 0;

    // 填充进度的颜色
    private int mArcColor = Color.parseColor("#FF67B962");

    // 默认弧开始角度
    private int startAngel = -90;
    // 默认弧长度
    private int sweepAngel = 360 - startAngel;
    /**
     * Track color as a string; Color.parseColor throws IllegalArgumentException in onDraw if it
     * cannot be parsed.
     */
    String mArcColors = "#FFCACACA";


    public StartArcView(Context context) {
        super(context);
        mContext = context;

    }

    public StartArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    public StartArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    // 设置百分比
    public void setPercent(int percent) {
        // Not clamped here; onDraw maps 100 to 360 degrees, so 50 gives a half ring.
        this.mPercent = percent;

        // 此刻进度值改变，需要重绘
        invalidate();
    }

    // 设置进度颜色
    public void setArcColor(int mArcColor) {
        this.mArcColor = mArcColor;

        // 颜色改变，需要重绘
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取宽和高的测量模型
        int widthDefaultSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightDefaultSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = widthDefaultSize;
        } else {
            // Any mode other than EXACTLY, AT_MOST included, uses dp_90 whatever size limit the
            // parent passed.
            mWidth = getResources().getDimensionPixelOffset(R.dimen.dp_90);
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightDefaultSize;
        } else {
            mHeight = getResources().getDimensionPixelOffset(R.dimen.dp_90);
        }


        setMeasuredDimension(mWidth, mHeight);
    }

    public void setEmptyArc(String emptyArcColor) {
        this.mArcColors = emptyArcColor;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        //画笔宽度
        int strokeWidth = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        p.setStrokeWidth(strokeWidth);
        p.setAntiAlias(true); // 设置画笔的锯齿效果
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.parseColor(mArcColors));
        // The bounds are inset by the stroke width on every side, so a 90 px view with a 4 px
        // stroke gets an oval from 4 to 86 on each axis.
        RectF rectF0 = new RectF(strokeWidth, strokeWidth, mWidth - strokeWidth, mHeight - strokeWidth);
        canvas.drawArc(rectF0, startAngel, sweepAngel, false, p);
        //画弧
        RectF rectF = new RectF(strokeWidth, strokeWidth, mWidth - strokeWidth, mHeight - strokeWidth);

        //进度弧角度
        float sweep = ((float) mPercent / 100) * 360;
        //剩余部分的弧
        p.setColor(Color.parseColor(mArcColors));
        // Draws in the track color again, starting at the angle equal to sweep; for mPercent 25
        // that is a start of 90 degrees and a span of 450 minus 90, or 360.
        canvas.drawArc(rectF, sweep, sweepAngel - sweep, false, p);
        //开启圆角
        p.setStrokeCap(Paint.Cap.ROUND);
        //填充进度
        p.setColor(mArcColor);
        // Starts at -90°, which is 12 o'clock because canvas angles run clockwise from 3 o'clock.
        // It is drawn last, so it sits on top of the track. For example, mPercent 25 gives
        // sweep = 90 and ends at 3 o'clock.
        canvas.drawArc(rectF, startAngel, sweep, false, p);

    }

}
