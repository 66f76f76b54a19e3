/*
 * Draws a 250° gauge open at the bottom. An outer grey track holds, inset inside it, a progress
 * arc filled in mArcColor for mPercent and grey for the rest, with a 10° cap at each end.
 * setPercent and setArcColor store a value and invalidate, so onDraw recomputes every arc from
 * those fields and the size kept by onMeasure.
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

public class PanelView extends View {
    /**
     * Read as a percentage; nothing clamps it to 0 to 100.
     */
    private int mPercent = 0;
    private int mArcColor = Color.parseColor("#f46245");
    private int mWidth;
    private int mHeight;
    private Context mContext;

    public PanelView(Context context) {
        super(context);
        mContext = context;
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else {
            mWidth = getResources().getDimensionPixelOffset(R.dimen.dp_130);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else {
            mHeight = getResources().getDimensionPixelOffset(R.dimen.dp_130);
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    public void setPercent(int percent) {
        this.mPercent = percent;
        invalidate();
    }

    public void setArcColor(int arcColor) {
        this.mArcColor = arcColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        int offset = getResources().getDimensionPixelOffset(R.dimen.dp_3);
        p.setStrokeWidth(offset);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.parseColor("#9a9a9a"));//draw circle
        float startDegress = 145;
        float maxDegress = 250;
        float mialDegree = 10;
        // The outer track is inset by the stroke width so the stroke stays inside the view. It
        // starts at 145° and ends at 395°, which is 35°.
        final RectF oval = new RectF(offset, offset, mWidth - offset, mHeight - offset);
        canvas.drawArc(oval, startDegress, 250, false, p);

        // The progress arcs sit a further 30 px inside the outer track.
        offset = offset + 30;
        RectF oval1 = new RectF(offset, offset, mWidth - offset, mHeight - offset);
        float d1 = (mWidth - offset) - offset;
        float d2 = (mHeight - offset) - offset;
        // Example: 40 gives fraction 0.4 and sweep 100°. The color arc runs from 145° for 100°, and
        // grey fills from 245° for 150°.
        float fraction = (float) (mPercent / 100.0);

        float sweep = fraction * maxDegress;
        p.setColor(Color.parseColor("#c6c6c6"));
        canvas.drawArc(oval1, startDegress + sweep, maxDegress - sweep, false, p); // 绘制灰色部分
        // The round cap is set only now, so both grey arcs keep square ends while the colored arc
        // and both end caps get round ones.
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setColor(mArcColor);
        canvas.drawArc(oval1, startDegress, sweep, false, p); //绘制橙色部分
        /*进度开始*/
        p.setColor(mArcColor);
        if (fraction == 0) {
            p.setColor(Color.parseColor("#c6c6c6"));
        }
        // The start cap covers 135° to 146°, overlapping the arc by 1°. It is the arc color unless
        // the percent is 0.
        canvas.drawArc(oval1, startDegress - mialDegree, mialDegree + 1, false, p);
        /*    进度结束*/
        if (fraction == 1) {
            p.setColor(mArcColor);
        } else {
            p.setColor(Color.parseColor("#c6c6c6")); //绘制灰色部分
        }
        // 144 + sweep + (250 − sweep) is 394°, i.e. 34°, 1° before the track end. This 10° end cap
        // is the arc color at 100 and grey otherwise.
        canvas.drawArc(oval1, 144 + sweep + (maxDegress - sweep), mialDegree, false, p); // 绘制灰色部分

    }


}
