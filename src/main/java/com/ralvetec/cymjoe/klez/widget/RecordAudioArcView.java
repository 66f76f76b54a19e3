/*
 * Draws a circular progress ring: a grey full circle with a colored arc that grows clockwise from
 * the top as setPercent raises the value. The setters store a value and call invalidate, and
 * onDraw reads the stored size, value and color on each pass.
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

public class RecordAudioArcView extends View {

    private int mPercent = 0;
    private int mArcColor = Color.parseColor("#FF67B962");
    private Context mContext;
    private int startAngel = -90;
    private int mHeight;
    private int mWidth;

    /**
     * Evaluates to 450, because startAngel is -90.
     */
    private int sweepAngel = 360 - startAngel;

    public RecordAudioArcView(Context context) {
        super(context);
        mContext = context;
    }

    public RecordAudioArcView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    public RecordAudioArcView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
    }

    /**
     * The value is on a 0 to 100000 scale, not 0 to 100; see the sweep calculation in onDraw.
     */
    public void setPercent(int percent) {
        mPercent = percent;
        invalidate();
    }


    public void setArcColor(int arcColor) {
        mArcColor = arcColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only EXACTLY specs are honoured. AT_MOST and UNSPECIFIED both fall back to the dp_90
        // dimension, whatever the limit.
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else {
            mWidth = getResources().getDimensionPixelOffset(R.dimen.dp_90);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else {
            mHeight = getResources().getDimensionPixelOffset(R.dimen.dp_90);
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        int lineWidth = getResources().getDimensionPixelOffset(R.dimen.dp_2);
        paint.setStrokeWidth(lineWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(Color.parseColor("#FFCACACA"));
        // Insetting the oval by the full stroke width keeps the stroke, which is centered on the
        // path, inside the view. A sweep of 450 degrees covers the whole circle.
        canvas.drawArc(new RectF(lineWidth, lineWidth, mWidth - lineWidth, mHeight - lineWidth), startAngel, 360 - startAngel, false, paint);


        RectF rectF = new RectF(lineWidth, lineWidth, mWidth - lineWidth, mHeight - lineWidth);

        // Example: mPercent 25000 gives 25000 / 100000 * 360 = 90 degrees, a quarter of the ring.
        float sweep = mPercent / 100000f * 360;
        paint.setColor(Color.parseColor("#FFCACACA"));
        canvas.drawArc(rectF, sweep, sweepAngel - sweep, false, paint);
        paint.setColor(mArcColor);
        // Canvas angles start at three o'clock and grow clockwise, so starting at -90 puts the
        // start of the colored arc at twelve o'clock. It is drawn last so it sits over the grey.
        canvas.drawArc(rectF, startAngel, sweep, false, paint);
    }


}
