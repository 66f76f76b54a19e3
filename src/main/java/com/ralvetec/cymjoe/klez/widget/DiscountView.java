/*
 * Draws a two-series line chart of DiscountEntity readings on a fixed grid, with a popup box
 * describing the newest entry. onDraw recomputes the margins and draws five labelled gridlines
 * through setY. When the list is not empty, it then walks the list twice. setDiscount plots both
 * series and draws a dashed marker at the last point. setDiscount2 repeats the walk and places the
 * popup beside that point. The walk keeps the previous top and bottom points in the pointTop and
 * pointBottom fields, so the first-point helpers must run before the segment helpers, and the
 * fields are reset at the start of each pass.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ralvetec.cymjoe.klez.R;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.DiscountEntity;
import com.ralvetec.cymjoe.klez.utils.DateUtils;
import com.ralvetec.cymjoe.klez.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscountView extends View {
    /**
     * Kept for the screen-width lookup in onDraw; the right end of the grid comes from the screen
     * width, not from the measured view width.
     */
    Context mContext;
    /**
     * Paints are built once in init; yellowPaint and bluePaint switch between STROKE and FILL
     * while drawing, so each helper sets the style it needs before it draws.
     */
    private Paint mWhitePaint, mWhiteTxtPaint, f4Paint, yellowPaint, bluePaint, blackPaint, endPaint;
    private int mWidth;
    private int mHeight;
    /**
     * Starts empty, so onDraw draws only the grid until setEntityList supplies data.
     */
    List<DiscountEntity> entityList = new ArrayList<>();
    /**
     * maxY is the gridline count, yNum the divisor for their spacing and baseY the step between
     * labels; with 5, 5 and 40 the labels run 40, 80, 120, 160, 200.
     */
    int maxY = 5;
    int yNum = 5;
    int baseY = 40;
    /**
     * Left margin, baseline of the lowest gridline and right end of the gridlines, all recomputed
     * at the start of every onDraw.
     */
    int x;
    int y;
    int lineWidth;

    /**
     * Position of the last plotted top and bottom points; the segment helpers draw from here and
     * then advance them, and setDiscount2 reads the final values to place the popup.
     */
    float pointTopX = 0;
    float pointTopY = 0;
    float pointBottomX = 0;
    float pointBottomY = 0;
    /**
     * Horizontal step between neighbouring points, set in onDraw before either series pass.
     */
    int interval;

    public DiscountView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public DiscountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public DiscountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }


    /**
     * A non-empty list replaces the current one and schedules a redraw; postInvalidate allows the
     * call from a non-UI thread. An empty list is ignored and the old data stays on screen, and
     * the argument must not be null because size is called on it.
     */
    public void setEntityList(List<DiscountEntity> entityList) {
        if (entityList.size() > 0) {
            this.entityList = entityList;
            postInvalidate();
        }
    }

    /**
     * Paints are created once here, so onDraw allocates none of them; colour and text size come
     * from resources except for the three parsed colours.
     */
    private void init() {
        mWhitePaint = new Paint();
        mWhitePaint.setColor(getResources().getColor(R.color.white));
        mWhitePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_12));
        mWhitePaint.setAntiAlias(true);

        mWhiteTxtPaint = new Paint();
        mWhiteTxtPaint.setColor(getResources().getColor(R.color.white));
        mWhiteTxtPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_14));
        mWhiteTxtPaint.setAntiAlias(true);

        f4Paint = new Paint();
        f4Paint.setColor(getResources().getColor(R.color.color_f4));
        f4Paint.setAntiAlias(true);

        blackPaint = new Paint();
        blackPaint.setColor(getResources().getColor(R.color.black_50));
        blackPaint.setAntiAlias(true);

        yellowPaint = new Paint();
        yellowPaint.setColor(Color.parseColor("#FEDB25"));
        yellowPaint.setAntiAlias(true);

        bluePaint = new Paint();
        bluePaint.setColor(Color.parseColor("#15FFFC"));
        bluePaint.setAntiAlias(true);

        endPaint = new Paint();
        endPaint.setColor(Color.parseColor("#cacaca"));
        endPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取宽、高尺寸
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Each axis is decided on its own: an exact spec is used as given, and any other mode
        // falls back to dp_90.
        if (widthMode == MeasureSpec.EXACTLY) {
            // match_parent精确值，对应具体数值
            mWidth = widthSize;
        } else {
            // 最大模式,对应wrap_content
            mWidth = getResources().getDimensionPixelOffset(R.dimen.dp_90);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            // match_parent精确值，对应具体数值
            mHeight = heightSize;
        } else {
            // 最大模式,对应wrap_content
            mHeight = getResources().getDimensionPixelOffset(R.dimen.dp_90);
        }

        // 保存测量结果
        setMeasuredDimension(mWidth, mHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // x is the left margin where labels start and y the baseline of the lowest gridline;
        // lineWidth is the screen width less x.
        x = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        y = getResources().getDimensionPixelOffset(R.dimen.dp_200);
        lineWidth = DisplayUtils.getScreenWidthPixels(mContext) - x;
        int slotCount = entityList.size();
        // The grid is drawn first so the series lines and the popup are painted over it.
        setY(canvas);

        if (slotCount > 0) {
            // At least seven slots are reserved, so a short list keeps the spacing of a
            // seven-point chart and leaves room on the right, while longer lists shrink the step.
            if (slotCount < 7) {
                slotCount = 7;
            }
            // The plotting span runs from x + dp_30 to lineWidth; for example, with lineWidth
            // 1035, x 45 and dp_30 90 pixels, (1035 - 45 - 90) / 7 gives an interval of 128 pixels
            // by integer division.
            interval = (lineWidth - x - getResources().getDimensionPixelOffset(R.dimen.dp_30)) / slotCount;
            // setDiscount2 runs second: it leaves the point fields at the last entry and draws the
            // popup last, so the box sits on top of the series and the dashed marker.
            setDiscount(canvas);
            setDiscount2(canvas);
        }
    }

    /**
     * Draws a vertical dashed line at the given x, from dp_30 down to the baseline y when the
     * popup goes right, or on to y + dp_66 when it goes left, where the popup box is centred at y
     * + dp_36.
     */
    private void setEnd(Canvas canvas, float x, boolean popupOnRight) {
        // The view is switched to a software layer each time before the dash pattern, dp_10 on and
        // dp_5 off, is set on endPaint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        endPaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.dp_1));
        //添加虚线
        endPaint.setPathEffect(new DashPathEffect(new float[]
                {getResources().getDimension(R.dimen.dp_10), getResources().getDimension(R.dimen.dp_5)}, 0));
        //获取文本边界值
        Rect rect = new Rect();
        String str = String.valueOf(baseY * 1);
        float txtWidth = getTextWidth(mWhitePaint, str);
        mWhitePaint.getTextBounds(str, 0, str.length(), rect);
        //计算文本应该所在位置
        float txtY = (rect.top + rect.bottom) / 2;
        if (popupOnRight) {
            canvas.drawLine(x, getResources().getDimension(R.dimen.dp_30), x, y, endPaint);
        } else {
            canvas.drawLine(x, getResources().getDimension(R.dimen.dp_30), x, y + getResources().getDimensionPixelOffset(R.dimen.dp_66), endPaint);
        }
    }

    /**
     * Plots both series. The first index only places a dot. Each later index draws a segment from
     * the previous point and advances by interval, and the last entry gets a larger dot and the
     * dashed marker. The point fields are zeroed first so nothing carries over from the previous
     * frame.
     */
    private void setDiscount(Canvas canvas) {
        pointTopX = 0;
        pointTopY = 0;
        pointBottomX = 0;
        pointBottomY = 0;
        //获取文本边界值
        Rect rect = new Rect();
        String str = String.valueOf(baseY * 0);
        float txtWidth = getTextWidth(mWhitePaint, str);
        mWhitePaint.getTextBounds(str, 0, str.length(), rect);
        //计算文本应该所在位置
        float txtY = (rect.top + rect.bottom) / 2;

        float countY = y + txtY;

        for (int i = 0; i < entityList.size(); i++) {
            // Subtracting 40 makes the lowest label the zero point, and each unit is dp_1 pixels;
            // gridlines are y / 5 = dp_40 apart while labels step by 40, so a count of 120 becomes
            // 80 and lands two lines up, on the line labelled 120.
            int countTop = entityList.get(i).getCountTop() - 40;
            int countBottom = entityList.get(i).getCountBottom() - 40;
            if (i == 0) {
                takeYellow(canvas, countY, countTop);
                takeBlue(canvas, countY, countBottom);
            } else {
                takeYellows(canvas, countY, countTop, i == entityList.size() - 1);
                takeBlues(canvas, countY, countBottom, i == entityList.size() - 1);
            }
            if (i == entityList.size() - 1) {
                // Uses the same side test as setDiscount2, so the marker's length matches where
                // the box will be drawn.
                setEnd(canvas, pointTopX, lineWidth - pointTopX > getResources().getDimensionPixelOffset(R.dimen.dp_129));
            }
        }
    }

    /**
     * Repeats the walk of setDiscount without the marker, which leaves the point fields at the
     * last entry, then draws the arrow and the popup box for that entry.
     */
    private void setDiscount2(Canvas canvas) {
        pointTopX = 0;
        pointTopY = 0;
        pointBottomX = 0;
        pointBottomY = 0;
        //获取文本边界值
        Rect rect = new Rect();
        String str = String.valueOf(baseY * 0);
        float txtWidth = getTextWidth(mWhitePaint, str);
        mWhitePaint.getTextBounds(str, 0, str.length(), rect);
        //计算文本应该所在位置
        float txtY = (rect.top + rect.bottom) / 2;

        float countY = y + txtY;

        for (int i = 0; i < entityList.size(); i++) {
            int countTop = entityList.get(i).getCountTop() - 40;
            int countBottom = entityList.get(i).getCountBottom() - 40;
            if (i == 0) {
                takeYellow(canvas, countY, countTop);
                takeBlue(canvas, countY, countBottom);
            } else {
                takeYellows(canvas, countY, countTop, i == entityList.size() - 1);
                takeBlues(canvas, countY, countBottom, i == entityList.size() - 1);
            }
        }
        Path path = new Path();
        // centerY is the midpoint between the last yellow and last blue points, and the arrow and
        // box are centred on it.
        float centerY = pointTopY + (pointBottomY - pointTopY) / 2;
        // The popup goes right when more than dp_129 remains between the last top point and
        // lineWidth; otherwise it goes left and is centred at y + dp_36 instead of between the two
        // last points.
        if (lineWidth - pointTopX > getResources().getDimensionPixelOffset(R.dimen.dp_129)) {
            setRoundRight(canvas, path, centerY);
        } else {
            setRoundLeft(canvas, path, y + getResources().getDimensionPixelOffset(R.dimen.dp_36));
        }
    }

    /**
     * Draws a triangle whose tip touches the last top point and whose base is dp_7 to its left and
     * dp_7 tall, then a box dp_66 tall centred on centerY with dp_2 corner radius, and fills it
     * with the newest entry's time and both values.
     */
    private void setRoundLeft(Canvas canvas, Path path, float centerY) {
        path.moveTo(pointTopX, centerY);
        float x = pointTopX - (getResources().getDimensionPixelOffset(R.dimen.dp_7));
        path.lineTo(x, centerY + getResources().getDimensionPixelOffset(R.dimen.dp_3_5));
        path.lineTo(x, centerY - getResources().getDimensionPixelOffset(R.dimen.dp_3_5));
        path.close();
        canvas.drawPath(path, blackPaint);
        float boxTop = centerY - getResources().getDimensionPixelOffset(R.dimen.dp_33);
        //绘制圆角矩形
        canvas.drawRoundRect(x, boxTop,
                pointTopX - getResources().getDimensionPixelOffset(R.dimen.dp_7) - getResources().getDimensionPixelOffset(R.dimen.dp_124),
                centerY + getResources().getDimensionPixelOffset(R.dimen.dp_33),
                getResources().getDimension(R.dimen.dp_2), getResources().getDimension(R.dimen.dp_2), blackPaint);

        // The popup text comes from the last entry of the list, the same entry the point fields
        // end on.
        DiscountEntity entity = entityList.get(entityList.size() - 1);
        String timeStr = DateUtils.time2String(entity.getTime(), "yyyy/MM/dd HH:mm");
        String ys = "收缩压：" + entity.getCountTopString();
        String sz = "舒张压：" + entity.getCountBottomString();
        takeLeftTxt(canvas, x, boxTop, timeStr, ys, sz);
    }

    private void takeRightTxt(Canvas canvas, float x, float boxTop, String timeStr, String ys, String sz) {
        int txtH = getTxtHeight(timeStr, mWhiteTxtPaint);
        int ysH = getTxtHeight(ys, mWhiteTxtPaint);
        int szH = getTxtHeight(sz, mWhiteTxtPaint);
        int juli = (getResources().getDimensionPixelOffset(R.dimen.dp_66) - txtH - ysH - szH) / 4;
        int juli2 = getResources().getDimensionPixelOffset(R.dimen.dp_66) / 3;
        canvas.drawText(timeStr, x + getResources().getDimensionPixelOffset(R.dimen.dp_6), boxTop + txtH + juli, mWhiteTxtPaint);
        canvas.drawText(ys, x + getResources().getDimensionPixelOffset(R.dimen.dp_15), boxTop + txtH + juli + ysH + juli, mWhiteTxtPaint);
        // The dot's centre is placed halfway down the value line's text height, then moved down by
        // dp_2_5.
        canvas.drawCircle(x + getResources().getDimensionPixelOffset(R.dimen.dp_10),
                boxTop + txtH + juli + juli + ysH / 2 + getResources().getDimensionPixelOffset(R.dimen.dp_2_5),
                getResources().getDimension(R.dimen.dp_2), yellowPaint);
        canvas.drawText(sz, x + getResources().getDimensionPixelOffset(R.dimen.dp_15), boxTop + txtH + juli + ysH + juli + juli + szH, mWhiteTxtPaint);
        canvas.drawCircle(x + getResources().getDimensionPixelOffset(R.dimen.dp_10),
                boxTop + txtH + juli + juli + ysH + juli + szH / 2 + getResources().getDimensionPixelOffset(R.dimen.dp_2_5),
                getResources().getDimension(R.dimen.dp_2), bluePaint);
    }


    /**
     * Same layout as takeRightTxt, shifted dp_124 to the left so the text starts near the left
     * edge of a box that lies left of the arrow.
     */
    private void takeLeftTxt(Canvas canvas, float x, float boxTop, String timeStr, String ys, String sz) {
        int txtH = getTxtHeight(timeStr, mWhiteTxtPaint);
        int ysH = getTxtHeight(ys, mWhiteTxtPaint);
        int szH = getTxtHeight(sz, mWhiteTxtPaint);
        int juli = (getResources().getDimensionPixelOffset(R.dimen.dp_66) - txtH - ysH - szH) / 4;
        int juli2 = getResources().getDimensionPixelOffset(R.dimen.dp_66) / 3;
        canvas.drawText(timeStr, x + getResources().getDimensionPixelOffset(R.dimen.dp_6) - getResources().getDimensionPixelOffset(R.dimen.dp_124), boxTop + txtH + juli, mWhiteTxtPaint);
        canvas.drawText(ys, x + getResources().getDimensionPixelOffset(R.dimen.dp_15) - getResources().getDimensionPixelOffset(R.dimen.dp_124), boxTop + txtH + juli + ysH + juli, mWhiteTxtPaint);
        canvas.drawCircle(x + getResources().getDimensionPixelOffset(R.dimen.dp_10) - getResources().getDimensionPixelOffset(R.dimen.dp_124),
                boxTop + txtH + juli + juli + ysH / 2 + getResources().getDimensionPixelOffset(R.dimen.dp_2_5),
                getResources().getDimension(R.dimen.dp_2), yellowPaint);
        canvas.drawText(sz, x + getResources().getDimensionPixelOffset(R.dimen.dp_15) - getResources().getDimensionPixelOffset(R.dimen.dp_124), boxTop + txtH + juli + ysH + juli + juli + szH, mWhiteTxtPaint);
        canvas.drawCircle(x + getResources().getDimensionPixelOffset(R.dimen.dp_10) - getResources().getDimensionPixelOffset(R.dimen.dp_124),
                boxTop + txtH + juli + juli + ysH + juli + szH / 2 + getResources().getDimensionPixelOffset(R.dimen.dp_2_5),
                getResources().getDimension(R.dimen.dp_2), bluePaint);
    }

    /**
     * Returns the height of the string's tight bounding box, so it depends on the glyphs in the
     * string, not only on the font size.
     */
    private int getTxtHeight(String timeStr, Paint mWhiteTxtPaint) {
        Rect rect = new Rect();
        float txtWidth = getTextWidth(mWhiteTxtPaint, timeStr);
        mWhiteTxtPaint.getTextBounds(timeStr, 0, timeStr.length(), rect);
        return rect.bottom - rect.top;
    }

    /**
     * Mirror of setRoundLeft: the arrow base is dp_7 right of the last top point, the box spans
     * dp_124 from there, and its height of dp_66 is centred on centerY.
     */
    private void setRoundRight(Canvas canvas, Path path, float centerY) {
        path.moveTo(pointTopX, centerY);
        float x = pointTopX + (getResources().getDimensionPixelOffset(R.dimen.dp_7));
        path.lineTo(x, centerY + getResources().getDimensionPixelOffset(R.dimen.dp_3_5));
        path.lineTo(x, centerY - getResources().getDimensionPixelOffset(R.dimen.dp_3_5));
        path.close();
        canvas.drawPath(path, blackPaint);
        float boxTop = centerY - getResources().getDimensionPixelOffset(R.dimen.dp_33);
        //绘制圆角矩形
        canvas.drawRoundRect(x, boxTop,
                pointTopX + getResources().getDimensionPixelOffset(R.dimen.dp_7) + getResources().getDimensionPixelOffset(R.dimen.dp_124),
                centerY + getResources().getDimensionPixelOffset(R.dimen.dp_33),
                getResources().getDimension(R.dimen.dp_2), getResources().getDimension(R.dimen.dp_2), blackPaint);
        if (this.entityList.size() > 0) {
            DiscountEntity entity = entityList.get(entityList.size() - 1);
            String timeStr = DateUtils.time2String(entity.getTime(), "yyyy/MM/dd HH:mm");
            String ys = "收缩压：" + entity.getCountTopString();
            String sz = "舒张压：" + entity.getCountBottomString();
            takeRightTxt(canvas, x, boxTop, timeStr, ys, sz);
        }
    }

    /**
     * Draws the segment from the previous top point to the next slot, interval to the right, then
     * moves the point fields there and draws a dot of radius dp_2, or dp_4 for the last entry.
     * Because the paint is shared, it is set to STROKE for the line and back to FILL for the dot.
     */
    private void takeYellows(Canvas canvas, float countY, int countTop, boolean isLast) {
        yellowPaint.setStyle(Paint.Style.STROKE);
        yellowPaint.setStrokeWidth(getResources().getDimension(R.dimen.dp_1));

        canvas.drawLine(pointTopX, pointTopY, pointTopX + interval, countY - getResources().getDimensionPixelOffset(R.dimen.dp_1) * countTop, yellowPaint);
        pointTopX += interval;
        pointTopY = countY - getResources().getDimensionPixelOffset(R.dimen.dp_1) * countTop;
        yellowPaint.setStyle(Paint.Style.FILL);
        if (isLast) {
            canvas.drawCircle(pointTopX, pointTopY, getResources().getDimension(R.dimen.dp_4), yellowPaint);
        } else {
            canvas.drawCircle(pointTopX, pointTopY, getResources().getDimension(R.dimen.dp_2), yellowPaint);
        }
    }


    /**
     * Bottom-series counterpart of takeYellows, using the pointBottom fields and bluePaint.
     */
    private void takeBlues(Canvas canvas, float countY, int countBottom, boolean isLast) {
        bluePaint.setStyle(Paint.Style.STROKE);
        bluePaint.setStrokeWidth(getResources().getDimension(R.dimen.dp_1));

        canvas.drawLine(pointBottomX, pointBottomY, pointBottomX + interval, countY - getResources().getDimensionPixelOffset(R.dimen.dp_1) * countBottom, bluePaint);
        pointBottomX += interval;
        pointBottomY = countY - getResources().getDimensionPixelOffset(R.dimen.dp_1) * countBottom;
        bluePaint.setStyle(Paint.Style.FILL);
        if (isLast) {
            canvas.drawCircle(pointBottomX, pointBottomY, getResources().getDimension(R.dimen.dp_4), bluePaint);
        } else {
            canvas.drawCircle(pointBottomX, pointBottomY, getResources().getDimension(R.dimen.dp_2), bluePaint);
        }
    }

    /**
     * Places the first top point at x + dp_30, the left end of the gridlines, with no segment;
     * later entries draw from here.
     */
    private void takeYellow(Canvas canvas, float countY, int countTop) {
        pointTopY = countY - getResources().getDimensionPixelOffset(R.dimen.dp_1) * countTop;
        pointTopX = x + getResources().getDimension(R.dimen.dp_30);
        yellowPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(pointTopX, pointTopY, getResources().getDimension(R.dimen.dp_2), yellowPaint);
    }

    /**
     * Bottom-series counterpart of takeYellow, starting at the same x.
     */
    private void takeBlue(Canvas canvas, float countY, int countBottom) {
        pointBottomY = countY - getResources().getDimensionPixelOffset(R.dimen.dp_1) * countBottom;
        pointBottomX = x + getResources().getDimension(R.dimen.dp_30);
        bluePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(pointBottomX, pointBottomY, getResources().getDimension(R.dimen.dp_2), bluePaint);

    }

    /**
     * Adds each character's width rounded up to a whole pixel, so the total can exceed the width
     * of the whole string; a null or empty string gives 0.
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

    /**
     * Draws maxY labels at the left margin and, for each, a gridline from x + dp_30 to lineWidth.
     * countY = y * (1 - i / yNum), so with y at 600 pixels the lines sit at 600, 480, 360, 240 and
     * 120, each lifted by half a label height so it runs through the label's middle.
     */
    private void setY(Canvas canvas) {
        for (int i = 0; i < maxY; i++) {
            //获取文本边界值
            Rect rect = new Rect();
            String str = String.valueOf(baseY * i);
            float txtWidth = getTextWidth(mWhitePaint, str);
            mWhitePaint.getTextBounds(str, 0, str.length(), rect);
            //计算文本应该所在位置
            float ratio = Float.parseFloat("" + i) / Float.parseFloat("" + yNum);
            float txtY = (rect.top + rect.bottom) / 2;
            float txtStartX = rect.right;

            float countY = y * (1 - ratio);
            // The printed label is baseY * (i + 1), so the lowest line reads 40, matching the 40
            // subtracted from each count when plotting.
            canvas.drawText(String.valueOf(baseY * (i + 1)), x, countY, mWhitePaint);

            canvas.drawLine(x + getResources().getDimension(R.dimen.dp_30), countY + txtY, lineWidth, countY + txtY, f4Paint);
        }
    }
}
