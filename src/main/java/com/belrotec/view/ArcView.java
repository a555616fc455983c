/*
 * Draws a pie chart whose slice sizes come from integer values supplied through an ArcViewAdapter,
 * and labels each slice with a leader line, its text and its raw value. The adapter's setData
 * fills the shared fields datas, texts, datas1 and total, which onDraw reads later. Nothing is
 * drawn until setData has run with a non-empty list. onDraw paints the wedges with drawCircle,
 * then translates to the center and draws the labels with drawLineAndText. Both walk the slices
 * with the same angle sums, so each label sits at the middle of its wedge. Only the first maxNum
 * slices get a color and a label, and the rest of the circle is painted grey.
 */
package com.belrotec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public class ArcView extends View {
    private Paint mPaint;
    private Paint mTextPaint;
    private Paint mTextNumPaint;
    /**
     * Wedge radius in pixels. onDraw shrinks it when it is larger than half the smaller measured
     * side, and the shrunken value is kept for later draws.
     */
    private int radius = 1000;
    private int centerX;
    /**
     * Raw values from the adapter, drawn as the numbers under each label.
     */
    int datas[];
    /**
     * Divisor for slice angles, equal to the sum of datas1; 90 matches the three default values.
     */
    double total = 90;
    /**
     * Values that set slice angles; the defaults give three 120° slices. setData points this at
     * datas, or at an array of ones when every value is zero.
     */
    int datas1[] = {30, 30, 30};
    String texts[];
    private int[] mColors = {Color.parseColor("#F39C12"),
            Color.parseColor("#004688"), Color.parseColor("#2ECC71")};

    private int mTextSize;
    private int centerY;
    /**
     * Number of slices drawn in color with labels. It starts at 0, which leaves only the grey
     * remainder circle until setMaxNum is called.
     */
    private int maxNum;
    private int mWidth;
    private int mHeight;
    private double rest;

    public ArcView(Context context) {
        super(context);
        init();
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        mPaint = new Paint();
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mTextPaint = new Paint();
        mTextPaint.setTextSize(50);
        mTextPaint.setStrokeWidth(3);
        mTextPaint.setAntiAlias(true);

        mTextNumPaint = new Paint();
        mTextNumPaint.setTextSize(50);
        mTextNumPaint.setStrokeWidth(20);
        mTextNumPaint.setAntiAlias(true);
        mTextNumPaint.setColor(Color.parseColor("#ffffff"));

        mTextSize = 30;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas == null || datas.length == 0) {
            return;
        }
        // drawCircle uses these centers directly, while drawLineAndText translates the canvas to
        // them.
        centerX = (getRight() - getLeft()) / 2;
        centerY = (getBottom() - getTop()) / 2;

        int wdith = 0;
        if (mHeight > mWidth) {
            wdith = mWidth;
        } else {
            wdith = mHeight;
        }

        // Example: a measured size of 700 x 900 with no vertical padding and the default radius of
        // 1000 gives 700 / 3.5 = 200. That leaves room outside the circle for the 40 px leader
        // lines and labels.
        if (radius > wdith / 2) {
            radius = (int) ((wdith - getPaddingTop() - getPaddingBottom()) / 3.5);
        }
        // The translation done in drawLineAndText is undone by restore, so it does not carry into
        // later draws.
        canvas.save();
        drawCircle(canvas);
        canvas.restore();

        canvas.save();
        drawLineAndText(canvas);
        canvas.restore();
    }

    private void drawLineAndText(Canvas canvas) {
        canvas.translate(centerX, centerY);
        mPaint.setStrokeWidth(4);
        int tempAngle = 0;
        // Slices are visited in the same order, with the same int truncation of the running start
        // angle as drawCircle, so each label lines up with its wedge.
        for (int i = 0; i < (maxNum < datas1.length ? maxNum : datas1.length); i++) {
            float sweepAngle = (float) (datas1[i] * 1.0f / total * 360);
            drawLine(canvas, tempAngle, sweepAngle, texts[i], datas[i], mColors[i % mColors.length]);
            tempAngle = (int) (tempAngle + sweepAngle);
        }

    }

    private void drawLine(Canvas canvas, int tempAngle, float sweepAngle, String text, int num,
                          int color) {
        mPaint.setColor(color);
        mTextPaint.setColor(color);
        // The leader runs along the wedge's middle angle, from 20 px inside the wedge edge to 40
        // px outside it.
        float[] point1 = calculatePoint(radius + 40, tempAngle,
                sweepAngle);
        float[] point2 = calculatePoint(radius - 20, tempAngle, sweepAngle);
        canvas.drawLine(point2[0], point2[1], point1[0], point1[1], mPaint);

        float endX;
        // Points right of center send the horizontal leg toward the right edge, inset by the
        // padding plus 20 px; all other points send it toward the left edge.
        if (point1[0] > 0) {
            endX = centerX - getPaddingRight() - 20;
        } else {
            endX = -centerX + getPaddingLeft() + 20;
        }

        canvas.drawLine(point1[0], point1[1], endX, point1[1], mPaint);


        // hor is positive only for right-side labels, which are then right-aligned to endX;
        // left-side labels start at endX.
        int hor = (int) (endX - point1[0]);

        Rect bound = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), bound);
        int textWidth = bound.width();
        int textHeight = bound.height();
        canvas.drawText(text, 0, text.length(), hor > 0 ? endX - text.length() - textWidth : endX,
                point1[1] - 20, mTextPaint);


        // 计算百分比
        String res = sweepAngle * 1.0 / 3.6 + "";
        // Example: a 120° slice gives 120 / 3.6 = 33.333…, cut to four characters as "33.3%".
        String percentage = res.substring(0, res.length() > 4 ? 4 : res.length()) + "%";

        String number = num + "";
        mTextNumPaint.getTextBounds(number, 0, number.length(), bound);
        textWidth = bound.width();
        textWidth -= 10;
        // The value sits below the leg, offset by the label's height, which was measured with
        // mTextPaint.
        canvas.drawText(num + "", 0, number.length(), hor > 0 ? endX - number.length()
                        - textWidth - 20 : endX,
                point1[1] + textHeight + 5, mTextNumPaint);
    }


    private void drawCircle(Canvas canvas) {
        RectF rect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        int tempangle = 0;
        // Example: values {50, 30, 20} with maxNum 2 give total 100, so the slices are 180° and
        // 108° and the running angle ends at 288.
        for (int i = 0; i < (maxNum < datas1.length ? maxNum : datas1.length); i++) {
            float sweepAngle = (float) (datas1[i] * 1.0f / total * 360);
            mPaint.setColor(mColors[i % mColors.length]);
            canvas.drawArc(rect, tempangle, sweepAngle, true, mPaint);
            tempangle = (int) (tempangle + sweepAngle);
        }

        rest = 0;
        for (int i = maxNum; i < datas.length; i++) {
            rest += datas[i];
        }

        // Grey fills from the last colored edge to 360°. This covers the slices beyond maxNum (72°
        // in the example above) and any degrees lost to int truncation.
        float sweepAngle = 360 - tempangle;
        mPaint.setColor(0xff888888);
        canvas.drawArc(rect, tempangle, sweepAngle, true, mPaint);
    }


    /**
     * @param radius     半径
     * @param cAngle     开始角度
     * @param arcAngle   扫过的角度
     */
    private float[] calculatePoint(int radius, int cAngle, float arcAngle) {
        float[] point = new float[2];

        // The angle is the middle of the arc, cAngle + arcAngle / 2, in radians. With y pointing
        // down it turns clockwise like drawArc: start 0, sweep 120 and radius 100 give 60°, which
        // is (50, 86.6).
        double arcHudu = (2 * cAngle + arcAngle) / 2.0f * Math.PI / 180;

        double cosV = Math.cos(arcHudu);
        double sinV = Math.sin(arcHudu);

        point[0] = (float) (radius * cosV);
        point[1] = (float) (radius * sinV);

        return point;
    }

    public void setColors(int[] color) {
        mColors = color;
        invalidate();
    }

    public void setTextSize(int px) {
        mTextSize = px;
        // Only the label paint changes; the number paint stays at 50 px.
        mTextPaint.setTextSize(mTextSize);
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // The text size follows the radius, so 240 gives 40 px labels.
        setTextSize(radius / 6);
        invalidate();
    }

    public void setMaxNum(int maxNum) {
        // setData does not call invalidate, so this or another invalidating call is what redraws
        // the chart with new data.
        this.maxNum = maxNum;
        invalidate();
    }

    /**
     * 设置数据
     */
    public abstract class ArcViewAdapter<T> {

        /**
         * ArcViewAdapter is an inner class and must be created from an ArcView instance. setData
         * writes straight into that view's fields and sets total to the sum of the values.
         */
        public void setData(List<T> datas1) {
            datas = new int[datas1.size()];
            texts = new String[datas1.size()];
            total = 0;
            for (int i = 0; i < datas1.size(); i++) {
                datas[i] = getValue(datas1.get(i));
                texts[i] = getText(datas1.get(i));
                total += datas[i];
            }
            // datas1 is the same array as datas, not a copy.
            ArcView.this.datas1 = datas;
            // 全为0时各份相等
            if (total == 0) {
                // Example: three zero values become ones with total 3, which gives three 120°
                // slices.
                ArcView.this.datas1 = new int[datas.length];
                Arrays.fill(ArcView.this.datas1, 1);
                total = datas.length;
            }
        }

        public abstract String getText(T data);

        public abstract int getValue(T data);
    }

}
