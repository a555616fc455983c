/*
 * Draws an intraday minute chart: a filled price area under the close line, an optional average
 * line, optional volume bars in a sub chart, the grid, and the axis titles. onDraw runs the steps
 * in a fixed order. First initMaxMinValue sets a price range centred on zuoClosed, initTime builds
 * the X titles from tradeTimes, and initDrawCount turns the session minutes into drawCount slots.
 * Then drawLatitudeLine, drawLongitudeLineTitle, drawArea and drawLatitudeTitle paint the chart.
 * The steps share inherited fields: startYdouble/stopYdouble, axisXleftWidth/axisXrightWidth,
 * dataSpace and the axisY title lists. drawLatitudeLine must run before drawArea, because it sets
 * the margins and dataSpace that the x positions use.
 */
package com.oblevik.chart.minute;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.oblevik.chart.cross.KCrossLineView;
import com.oblevik.entity.KCandleObj;
import com.oblevik.util.KDisplayUtil;
import com.oblevik.util.KLogUtil;
import com.oblevik.util.KNumberUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Minute chart view built on KMinuteTouchView; every constructor adds a KCrossLineView child and
 * registers this view as its cross-line drawer.
 */
public class KMinuteView extends KMinuteTouchView {

    String TAG = "KMinuteView";//类名

    public KMinuteView(Context context) {
        super(context);

        // Called after super so the overlay exists however the view is created, whether from code
        // or inflated from XML with attributes or a style.
        init();
    }

    public KMinuteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public KMinuteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    protected void init() {
        // The null check stops a second overlay child from being added if crossLineView is already
        // set when init runs.
        if (crossLineView == null) {
            crossLineView = new KCrossLineView(getContext());
            setCrossLineView(crossLineView);
            addView(crossLineView);
        }
    }

    public KCrossLineView getCrossLineView() {
        return crossLineView;
    }

    public void setCrossLineView(KCrossLineView crossLineView) {
        this.crossLineView = crossLineView;
        // Only init calls addView, so a view passed in here is not added as a child by this
        // setter.
        this.crossLineView.setiDrawCrossLine(this);//必须继承IDrawCrossLine
    }

    @Override
    protected void onDraw(Canvas canvas) {
        KLogUtil.v(TAG, "onDraw");
        super.onDraw(canvas);

        // With no data, nothing past super.onDraw is drawn: no grid, no titles, no area.
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            return;// 判断数据是否为空
        }
        KLogUtil.v(TAG, "tradeTime=" + Arrays.toString(tradeTimes));
        // Any exception in a step is only printed, and it skips the remaining steps for this
        // frame; whatever was drawn before it stays on the canvas.
        try {
            // Range and X titles come first because the drawing steps read startYdouble,
            // stopYdouble, axisXtitles and drawCount; drawLatitudeTitle runs last so its text
            // lands on top of the area fill.
            initMaxMinValue();
            initTime();
            initDrawCount();
            drawLatitudeLine(canvas);
            drawLongitudeLineTitle(canvas);
            drawArea(canvas);
            drawLatitudeTitle(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initDefaultValue(Context context) {
        super.initDefaultValue(context);
        // Both strokes are converted from dp, so the close and average lines stay 1dp thick on any
        // screen density.
        lineStrokeWidth = KDisplayUtil.dip2px(context, 1f);
        aveStrokeWidth = KDisplayUtil.dip2px(context, 1f);
    }

    /**
     * 初始化 鼠标划分次数
     */
    protected void initDrawCount() {
        try {
            // Sums the milliseconds of every "HH:mm-HH:mm" session; entries that don't split into
            // exactly two parts are skipped. Example: {"09:30-11:30","13:00-15:00"} gives 120 +
            // 120 = 240 minutes, so drawCount = 241.
            int handDeals = 0;
            for (int i = 0; i < tradeTimes.length; i++) {
                DateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINA);
                String[] tm = tradeTimes[i].split("-");
                if (tm.length == 2) {
                    Date start = df.parse(tm[0]);
                    Date end = df.parse(tm[1]);
                    handDeals += end.getTime() - start.getTime();
                }
            }
            //加1是加0:00这个时间节点
            drawCount = (int) (handDeals / (60 * 1000)) + 1;

            KLogUtil.v(TAG, "drawCount=" + drawCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化MaxValue, MinValue, maxVol.
     */
    protected void initMaxMinValue() {
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            return;
        }
        // Single pass over the candles; the first candle seeds maxValue, minValue and maxVol, so
        // results from earlier frames don't carry over.
        for (int i = 0; i < kCandleObjList.size(); i++) {
            KCandleObj bean = kCandleObjList.get(i);

            if (i == 0) {
                maxValue = bean.getClose();
                minValue = bean.getClose();
                maxVol = bean.getVol();
            } else {
                if (maxValue < bean.getClose()) {
                    maxValue = bean.getClose();
                }
                if (minValue > bean.getClose()) {
                    minValue = bean.getClose();
                }
                if (maxVol < bean.getVol()) {
                    maxVol = bean.getVol();
                }
            }
        }
        double spaceMax = 0;
        // Takes the larger distance from the previous close to either extreme, so the range is
        // symmetric and zuoClosed sits in its middle.
        spaceMax = Math.max(Math.abs(maxValue - zuoClosed), Math.abs(minValue - zuoClosed));
        // Example: zuoClosed 10, max 10.6, min 9.8 gives spaceMax 0.6; with latitudeLineNumber 5
        // the integer half is 2, so the range is 9.4..10.6. If latitudeLineNumber is below 2, the
        // half is 0 and both ends become NaN; if all closes equal zuoClosed, start and stop are
        // equal.
        startYdouble = zuoClosed - (spaceMax / (latitudeLineNumber / 2) * (latitudeLineNumber / 2));
        stopYdouble = zuoClosed + (spaceMax / (latitudeLineNumber / 2) * (latitudeLineNumber / 2));
    }

    /**
     * 初始化 大X的标题
     */
    protected void initTime() {
        // Joins each session's start to the previous session's end. Example:
        // {"09:30-11:30","13:00-15:00"} gives "09:30", "11:30/13:00", "15:00". The final end is
        // appended only when the last entry itself splits into two parts.
        axisXtitles.clear();
        String title = "";
        for (int i = 0; i < tradeTimes.length; i++) {
            String[] tradeTime = tradeTimes[i].split("-");
            if (tradeTime.length == 2) {
                axisXtitles.add(title + (title.isEmpty() ? "" : "/") + tradeTime[0]);
                title = tradeTime[1];
                if (i == tradeTimes.length - 1) {
                    axisXtitles.add(title);
                }
            }
        }
        // One vertical line per session boundary: two sessions give three lines, matching the
        // three titles above.
        setLongitudeLineNumber(tradeTimes.length + 1);
    }

    /**
     * 绘制曲线图
     *
     * @param canvas
     */
    protected void drawArea(Canvas canvas) {
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            return;
        }
        //主图View
        Path path = new Path();
        // The area fill, close line and average line each get their own paint, so their colours
        // and widths stay independent.
        Paint paintMainView = getPaint();
        paintMainView.setStyle(Paint.Style.FILL);
        paintMainView.setColor(areaColor);

        Paint paintLine = getPaint();
        paintLine.setStyle(Paint.Style.FILL);
        paintLine.setColor(lineColor);
        paintLine.setStrokeWidth(lineStrokeWidth);

        Paint paintAverageLine = getPaint();
        paintAverageLine.setStyle(Paint.Style.FILL);
        paintAverageLine.setColor(averageLineColor);
        paintAverageLine.setStrokeWidth(aveStrokeWidth);

        //------------以下为subview-----------------
        float startBottomY = 0;
        float stopBottomY = 0;
        float maxBarHeight = 0;
        Paint paintVol = getPaint();
        paintVol.setStyle(Paint.Style.FILL);
        paintVol.setStrokeWidth(volW);

        float x = 0;
        float y = 0;
        float startWindowBottomY = 0;
        //绘制均价线时 用
        float preAverageLineYPosition = 0;
        float preAverageLineXPosition = 0;

        // The bottom of the volume bars is the view height minus the bottom margin; each bar grows
        // upward from there.
        startWindowBottomY = this.getHeight() - axisYbottomHeight;
        float preXPostion = 0;
        float preYPosition = 0;


        for (int i = 0; i < kCandleObjList.size(); i++) {
            KCandleObj bean = kCandleObjList.get(i);

            // In time mode, a negative x from getXByTime skips the candle: it is not joined to the
            // line and gets no volume bar. Otherwise candle i sits in slot i, at axisXleftWidth +
            // i * dataSpace.
            if (asixXByTime) {
                x = getXByTime(bean);
                if (x < 0) {
                    continue;
                }
            } else {
                x = (dataSpace * i) + axisXleftWidth;
            }
            y = getYByPrice(bean.getClose());
            // preXPostion == 0 stands for "no point drawn yet". The path starts at the bottom of
            // the main area under the first point and rises to it, so the closed shape fills down
            // to the baseline.
            if (preXPostion == 0) {
                path.moveTo(x, getHeight() * mainF - axisYmiddleHeight);
                // With one candle, the 2px step keeps the closed path from being a zero-width
                // line, so the fill still shows.
                if (kCandleObjList.size() == 1) {
                    path.lineTo(x + 2, getHeight() * mainF - axisYmiddleHeight);//如果只有一个数据+2
                }
                path.lineTo(x, y);
                if (showAverageLine) {
                    preAverageLineYPosition = getYByPrice(bean.getNormValue());
                    preAverageLineXPosition = x;
                }
            } else {
                path.lineTo(x, y);
                // The close line is drawn segment by segment from the previous point, while the
                // path collects the same points for the fill.
                canvas.drawLine(preXPostion, preYPosition, x, y, paintLine);
                if (showAverageLine) {
                    float averageLineYPosition = getYByPrice(bean.getNormValue());
                    // The average line follows getNormValue of each candle and keeps its own
                    // previous point, so it is joined the same way as the close line.
                    canvas.drawLine(preAverageLineXPosition, preAverageLineYPosition, x, averageLineYPosition, paintAverageLine);
                    preAverageLineXPosition = x;
                    preAverageLineYPosition = averageLineYPosition;
                }
            }
            preXPostion = x;
            preYPosition = y;

            //-------------subview-------------
            if (showSubChart) {
                // Bar width is three quarters of a slot, clamped to 1..20. Example: dataSpace 4
                // gives 3; dataSpace 40 gives 30, clamped to 20.
                volW = dataSpace * 3 / 4;
                if (volW <= 0) {
                    volW = 1;
                }
                if (volW > 20) {
                    volW = 20;
                }

                // Height scales with vol / maxVol, so the candle with the largest volume fills the
                // whole sub chart height.
                maxBarHeight = ((float) (getDataHeightSub()) * (float) (bean.getVol()) / (float) (maxVol));

                startBottomY = startWindowBottomY - maxBarHeight;
                stopBottomY = startWindowBottomY;
                RectF rect = new RectF(x - volW / 2, startBottomY, x + volW / 2, stopBottomY);
                // -100 compares with the previous candle in the list: a higher close uses
                // candlePostColor, and an equal or lower close uses candleNegaColor. Index 0
                // always uses candlePostColor. 1 and 0 pick those two colours directly; any other
                // value is used as the colour itself.
                if (bean.getColor() == -100) {
                    if (i == 0) {
                        paintVol.setColor(candlePostColor);
                    } else if (bean.getClose() > kCandleObjList.get(i - 1).getClose()) {
                        paintVol.setColor(candlePostColor);
                    } else {
                        paintVol.setColor(candleNegaColor);
                    }
                } else if (bean.getColor() == 1) {
                    paintVol.setColor(candlePostColor);
                } else if (bean.getColor() == 0) {
                    paintVol.setColor(candleNegaColor);
                } else {
                    paintVol.setColor(bean.getColor());
                }
                canvas.drawRect(rect, paintVol);
            }
        }
        //回到最后一个绘制点的底部
        path.lineTo(preXPostion, getDataHeightMian() + axisYtopHeight);
        path.close();
        // The fill is drawn after the close and average lines, so areaColor paints over them where
        // they overlap.
        canvas.drawPath(path, paintMainView);
    }

    /**
     * 绘制横线
     */
    protected void drawLatitudeLine(Canvas canvas) {
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            return;
        }
        if (axisXtitles == null || axisXtitles.size() == 0) {
            return;
        }

        // Splits the range into latitudeLineNumber evenly spaced levels. Example: 9.4..10.6 with 5
        // lines gives step 0.3: 9.4, 9.7, 10.0, 10.3, 10.6. With zuoClosed 10, zeroIndex is 2 and
        // the right titles are -6%, -3%, 0%, 3%, 6%.
        double dvalue = stopYdouble - startYdouble;
        double space = dvalue / (double) (latitudeLineNumber - 1);
        double doublePriceAxisYValue = 0;
        int zeroIndex = -1;
        for (int i = 0; i < latitudeLineNumber; i++) {
            doublePriceAxisYValue = startYdouble + (space * (double) (i));
            // Titles are appended here without clearing; only drawLatitudeTitle clears these lists
            // and rebuilds them.
            axisYleftTitles.add(KNumberUtil.format(doublePriceAxisYValue, numberScal) + "");

            if (i == (0)) {
                // Pins both ends to the levels actually generated, so later reads of startYdouble
                // and stopYdouble match the drawn labels.
                startYdouble = doublePriceAxisYValue;
            }
            if (i == (latitudeLineNumber - 1)) {
                stopYdouble = doublePriceAxisYValue;
            }
            // A line within a quarter step of zuoClosed counts as the previous close. On a symmetric
            // axis with an odd line count, that is the middle line. If no line matches, zeroIndex
            // stays -1.
            if (Math.abs(doublePriceAxisYValue - zuoClosed) <= space / 4) {
                zeroIndex = i;
            }
            // Percent change from the previous close; a zuoClosed of 0 makes this division give
            // Infinity or NaN.
            double val = ((doublePriceAxisYValue - zuoClosed) / zuoClosed) * 100;
            axisYrightTitles.add(KNumberUtil.format(val) + "%");
        }

        //画横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横
        int latCount = latitudeLineNumber;
        //主图View
        float v = getDataHeightMian();
        Paint paintLatitudeLine = getPaint();
        paintLatitudeLine.setColor(latitudeColor);
        paintLatitudeLine.setStrokeWidth(borderStrokeWidth);

        Paint paintLatitudeText = getPaint();
        paintLatitudeText.setColor(latitudeFontColor);
        paintLatitudeText.setTextSize(latitudeFontSize);
        //Y轴标题宽度

        if (!isAsixTitlein) {
            //左侧标题宽度
            float leftAxisWidth = paintLatitudeText.measureText(axisYleftTitles.get(0));
            // When titles sit outside, each margin only grows, to fit the index 0 title plus five
            // paddings; it never shrinks here. When titles sit inside, both margins collapse to
            // commonPadding.
            if (axisXleftWidth < leftAxisWidth) {
                axisXleftWidth = leftAxisWidth + 5 * commonPadding;
            }
            //右侧标题宽度
            float rightAxisWidth = paintLatitudeText.measureText(axisYrightTitles.get(0));;
            if (axisXrightWidth < rightAxisWidth) {
                axisXrightWidth = rightAxisWidth + 5 * commonPadding;
            }
        } else {
            //左侧标题宽度
            axisXleftWidth = commonPadding;
            //右侧标题宽度
            axisXrightWidth = commonPadding;
        }

        //计算初始分割距离
        dataSpace = getDataWidth() / (drawCount);
        //开始绘制横线
        float startX = axisXleftWidth;
        // dataSpace, computed just above, divides the data width into drawCount slots, one per
        // trading minute. It is set after the margins are settled, so drawArea's x positions use
        // them.
        float startY = 0;
        float stopX = getWidth() - axisXrightWidth;
        float stopY = 0;
        startY = (getDataHeightMian()) + axisYtopHeight;
        // Sub chart grid: subLatitudeLineNumber horizontal lines spaced evenly down from mainF *
        // getHeight(). This loop draws only the lines; the volume label is drawn in
        // drawLatitudeTitle.
        if (showSubChart) {
            // 显示成交量的线条
            float subLatitudeHeight = getDataHeightSub() / (subLatitudeLineNumber - 1);
            // 主图所占百分比.
            float mainHeight = mainF;
            float subStartY = mainHeight * getHeight();

            for (int i = 0; i < subLatitudeLineNumber; i++) {
                float topStartY = subStartY + i * subLatitudeHeight;
                canvas.drawLine(startX, topStartY, stopX, topStartY, paintLatitudeLine);

                String yAxisMaxValue = KNumberUtil.formartBigNumber(maxVol) + "";
                paintLatitudeText.measureText(yAxisMaxValue);

                paintLatitudeText.setColor(textColorLt);

            }
        }

        float lat = 0;
        if (latCount > 1) {
            // Lines go upward from the bottom of the main area, so index 0 is the lowest price and
            // the last index is the highest.
            lat = v / (float) (latCount - 1);
        }

        for (int i = 0; i < latCount; i++) {
            startY = ((getDataHeightMian()) + axisYtopHeight) - (i * lat);
            stopY = startY;
            // The previous-close line is dashed with pathEffect and effectColor; every other level
            // is a solid line.
            if (zeroIndex == i) {
                //虚线时绘制
                Paint effectPaint = getPaint();
                effectPaint.setStyle(Paint.Style.STROKE);
                effectPaint.setColor(effectColor);
                effectPaint.setStrokeWidth(borderStrokeWidth);
                effectPaint.setPathEffect(pathEffect);
                Path effectPath = new Path();
                effectPath.moveTo(startX, startY);
                effectPath.lineTo(stopX, startY);
                canvas.drawPath(effectPath, effectPaint);
            } else {
                //实线时绘制
                canvas.drawLine(startX, startY, stopX, stopY, paintLatitudeLine);
            }

            //左侧多空体现，颜色不同
            if (i > zeroIndex) {
                paintLatitudeText.setColor(textColorGt);
            } else if (i == zeroIndex) {
                paintLatitudeText.setColor(textColorEq);
            } else if (i < zeroIndex) {
                paintLatitudeText.setColor(textColorLt);
            }

            //左侧标题的背景块
            float titleWidth = paintLatitudeText.measureText(axisYleftTitles.get(i));
            Rect bounds = null;
            Paint.FontMetricsInt fontMetrics = paintLatitudeText.getFontMetricsInt();

            // The left title box sits just left of the axis when titles are outside, or just right
            // of startX when inside. It is vertically centred on the line using the font height.
            bounds = new Rect((int) (startX - titleWidth - commonPadding), (int) (startY - (fontMetrics.bottom - fontMetrics.top) / 2),
                    (int) startX, (int) (startY + (fontMetrics.bottom - fontMetrics.top) / 2));
            if (isAsixTitlein) {
                bounds = new Rect((int) (startX + commonPadding), (int) (startY - (fontMetrics.bottom - fontMetrics.top) / 2),
                        (int) (startX + titleWidth + commonPadding), (int) (startY + (fontMetrics.bottom - fontMetrics.top) / 2));
            }

            int baseLineY = (int) (bounds.top + (bounds.bottom - bounds.top - fontMetrics.bottom + fontMetrics.top) / 2
                    - fontMetrics.top);
            paintLatitudeText.setTextAlign(Paint.Align.CENTER);

            //右侧标题的背景块
            titleWidth = paintLatitudeText.measureText(axisYrightTitles.get(i));
            bounds = null;
            fontMetrics = paintLatitudeText.getFontMetricsInt();
            bounds = new Rect((int) (stopX + commonPadding), (int) (startY - (fontMetrics.bottom - fontMetrics.top) / 2),
                    (int) (stopX + titleWidth + commonPadding), (int) (startY + (fontMetrics.bottom - fontMetrics.top) / 2));
            if (isAsixTitlein) {
                bounds = new Rect((int) (stopX - commonPadding - titleWidth), (int) (startY - (fontMetrics.bottom - fontMetrics.top) / 2),
                        (int) (stopX - commonPadding), (int) (startY + (fontMetrics.bottom - fontMetrics.top) / 2));
            }
            baseLineY = (int) (bounds.top + (bounds.bottom - bounds.top - fontMetrics.bottom + fontMetrics.top) / 2
                    - fontMetrics.top);
            paintLatitudeText.setTextAlign(Paint.Align.CENTER);
        }
    }

    /**
     * 绘制Latitude标题
     */
    protected void drawLatitudeTitle(Canvas canvas) {
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            return;
        }
        if (axisXtitles == null || axisXtitles.size() == 0) {
            return;
        }

        // Repeats the level calculation on the ends pinned by drawLatitudeLine, but clears both
        // lists first, so after each frame they hold exactly latitudeLineNumber entries.
        double dvalue = stopYdouble - startYdouble;
        double space = dvalue / (double) (latitudeLineNumber - 1);
        double doublePriceAxisYValue = 0;
        axisYleftTitles.clear();
        axisYrightTitles.clear();

        int zeroIndex = -1;
        for (int i = 0; i < latitudeLineNumber; i++) {
            doublePriceAxisYValue = startYdouble + (space * (double) (i));
            axisYleftTitles.add(KNumberUtil.format(doublePriceAxisYValue, numberScal) + "");

            if (i == (0)) {
                startYdouble = doublePriceAxisYValue;
            }
            if (i == (latitudeLineNumber - 1)) {
                stopYdouble = doublePriceAxisYValue;
            }
            if (Math.abs(doublePriceAxisYValue - zuoClosed) <= space / 4) {
                zeroIndex = i;
            }
            double val = ((doublePriceAxisYValue - zuoClosed) / zuoClosed) * 100;
            axisYrightTitles.add(KNumberUtil.format(val) + "%");
        }

        // 画横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横横
        int latCount = latitudeLineNumber;

        // 主图View
        float v = getDataHeightMian();
        float lat;
        float startX;
        float startY;
        float stopX;
        float stopY;

        Paint paintLatitudeLine = getPaint();
        paintLatitudeLine.setColor(latitudeColor);
        paintLatitudeLine.setStrokeWidth(borderStrokeWidth);

        Paint paintLatitudeText = getPaint();
        paintLatitudeText.setColor(latitudeFontColor);
        paintLatitudeText.setTextSize(latitudeFontSize);
        // Y轴标题宽度

        if (!isAsixTitlein) {
            // 左侧标题宽度
            float leftAxisWidth = paintLatitudeText.measureText(axisYleftTitles.get(0));
            if (axisXleftWidth < leftAxisWidth) {
                axisXleftWidth = leftAxisWidth + 5 * commonPadding;
            }
            // 右侧标题宽度
            float rightAxisWidth = paintLatitudeText.measureText(axisYrightTitles.get(0));;
            if (axisXrightWidth < rightAxisWidth) {
                axisXrightWidth = rightAxisWidth + 5 * commonPadding;
            }
        } else {
            // 左侧标题宽度
            axisXleftWidth = commonPadding;
            // 右侧标题宽度
            axisXrightWidth = commonPadding;
        }

        // 计算初始分割距离
        dataSpace = getDataWidth() / drawCount;

        // 开始绘制横线
        startX = axisXleftWidth;
        startY = 0;
        stopX = getWidth() - axisXrightWidth;
        stopY = 0;
        startY = getDataHeightMian() + axisYtopHeight;

        // Only the first sub chart line gets a label: the max volume, placed one font size below
        // the top of the sub chart.
        if (showSubChart) {
            // 显示成交量的线条
            int subLatCount = subLatitudeLineNumber;
            float subLatitudeHeight = getDataHeightSub() / (float) (subLatCount - 1);
            // 主图所占百分比.
            float mainHeight = mainF;
            float subStartY = mainHeight * getHeight();

            for (int i = 0; i < subLatitudeLineNumber; i++) {
                float topStartY = subStartY + i * subLatitudeHeight;

                String yAxisMaxValue = KNumberUtil.formartBigNumber(maxVol) + "";
                float yAxisMaxValueWidth = paintLatitudeText.measureText(yAxisMaxValue);

                paintLatitudeText.setColor(textColorLt);

                if (i == 0) {
                    float valX;
                    if (isAsixTitlein) {
                        canvas.drawText(yAxisMaxValue, axisXleftWidth, mainF * getHeight() + latitudeFontSize, paintLatitudeText);
                    } else {
                        // When titles sit outside, the label ends at the left margin. Example:
                        // margin 60 and text width 50 give x 10; a text width of 70 would give
                        // -10, which is clamped to commonPadding.
                        valX = (axisXleftWidth - yAxisMaxValueWidth);
                        if (valX < commonPadding) {
                            valX = commonPadding;
                        }
                        canvas.drawText(yAxisMaxValue, valX, mainF * getHeight() + latitudeFontSize, paintLatitudeText);
                    }
                }
            }
        }

        lat = 0;
        if (latCount > 1) {
            lat = v / (latCount - 1);
        }

        for (int i = 0; i < latCount; i++) {
            startY = (getDataHeightMian() + axisYtopHeight) - (i * lat);
            stopY = startY;
            if (zeroIndex == i) {
                Paint effectPaint = getPaint();
                effectPaint.setStyle(Paint.Style.STROKE);
                effectPaint.setColor(effectColor);
                effectPaint.setStrokeWidth(borderStrokeWidth);
                effectPaint.setPathEffect(pathEffect);

                Path effectPath = new Path();
                effectPath.moveTo(startX, startY);
                effectPath.lineTo(stopX, startY);
            }

            //左侧多空体现，颜色不同
            if (i > zeroIndex) {
                paintLatitudeText.setColor(textColorGt);
            } else if (i == zeroIndex) {
                paintLatitudeText.setColor(textColorEq);
            } else if (i < zeroIndex) {
                paintLatitudeText.setColor(textColorLt);
            }

            //画左侧标题的背景块
            String percentageValueForRightStr = axisYleftTitles.get(i);
            float titleWidth = paintLatitudeText.measureText(percentageValueForRightStr);
            Rect bounds = null;

            bounds = new Rect((int) (startX - titleWidth - commonPadding), (int) (startY - latitudeFontSize / 2),
                    (int) startX, (int) (startY + latitudeFontSize / 2));
            if (isAsixTitlein) {
                bounds = new Rect((int) (startX + commonPadding), (int) (startY - latitudeFontSize / 2),
                        (int) (startX + titleWidth + commonPadding), (int) (startY + latitudeFontSize / 2));
            }

            paintLatitudeText.setTextAlign(Paint.Align.CENTER);

            //画最大和最小值标题
            if (i == 0) {
                canvas.drawText(axisYleftTitles.get(i), bounds.centerX(), startY, paintLatitudeText);
            } else if (i == latCount - 1) {
                canvas.drawText(axisYleftTitles.get(i), bounds.centerX(), startY + latitudeFontSize, paintLatitudeText);
            } else {
                if (!isOnlyYMaxMinText) {
                    drawText(canvas,  axisYleftTitles.get(i), bounds, paintLatitudeText);
                }
            }

            // 画右侧标题的背景块
            percentageValueForRightStr = axisYrightTitles.get(i);
            titleWidth = paintLatitudeText.measureText(percentageValueForRightStr);
            bounds = null;
            Paint.FontMetricsInt fontMetrics = paintLatitudeText.getFontMetricsInt();
            // Right boxes sit just outside stopX when titles are outside, or just inside it when
            // inside, and are sized from the font metrics of the current paint.
            bounds = new Rect((int) (stopX + commonPadding), (int) (startY - (fontMetrics.bottom - fontMetrics.top) / 2),
                    (int) (stopX + titleWidth + commonPadding), (int) (startY + (fontMetrics.bottom - fontMetrics.top) / 2));
            if (isAsixTitlein) {
                bounds = new Rect((int) (stopX - commonPadding - titleWidth), (int) (startY - (fontMetrics.bottom - fontMetrics.top) / 2),
                        (int) (stopX - commonPadding), (int) (startY + (fontMetrics.bottom - fontMetrics.top) / 2));
            }
            int baseLineY = (int) (bounds.top + (bounds.bottom - bounds.top - fontMetrics.bottom + fontMetrics.top) / 2
                    - fontMetrics.top);
            paintLatitudeText.setTextAlign(Paint.Align.CENTER);
            if (i == 0) {
                // The bottom percent title is raised by half the font's bottom metric, so its
                // descenders stay above the line.
                canvas.drawText(axisYrightTitles.get(i), bounds.centerX(), startY - fontMetrics.bottom / 2, paintLatitudeText);
            } else if (i == latCount - 1) {
                canvas.drawText(axisYrightTitles.get(i), bounds.centerX(), startY + latitudeFontSize, paintLatitudeText);
            } else {
                if (!isOnlyYMaxMinText) {
                    drawText(canvas, axisYrightTitles.get(i), bounds, paintLatitudeText);
                }
            }
        }
    }

    /**
     * 绘制纵坐标
     *
     * @param canvas
     */
    protected void drawLongitudeLineTitle(Canvas canvas) {
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            return;
        }
        if (axisXtitles == null || axisXtitles.size() == 0) {
            return;
        }

        // count vertical lines are spread evenly across the data width. Example: count 3 and width
        // 900 put lines at the left margin, +450 and +900; a count of 1 gives space 0, so there is
        // a single line at the left margin.
        int count = longitudeLineNumber;

        float v = getDataHeightMian();
        float space;
        float y = 0;

        //主图View
        Paint paintVerLine = getPaint();
        paintVerLine.setColor(longitudeColor);
        paintVerLine.setStrokeWidth(borderStrokeWidth);
        Paint paintVerText = getPaint();
        paintVerText.setColor(longitudeFontColor);
        paintVerText.setTextSize(longitudeFontSize);

        //----------上面与下面公用的变量------------
        float x1 = axisXleftWidth;
        float y1 = axisYtopHeight;
        float x2;
        float y2;

        space = 0;
        if (count > 1) {
            space = getDataWidth() / (count - 1);
        }

        //---副图竖线---
        if (showSubChart) {
            // The sub chart has its own subLongitudeLineNumber lines, running from below the main
            // area's middle gap down to the bottom margin.
            final int lineNumber = subLongitudeLineNumber;
            final float lineSpace = getDataWidth() / (lineNumber - 1);
            float y3 = axisYtopHeight + getDataHeightMian() + axisYmiddleHeight;
            final float y4 = this.getHeight() - axisYbottomHeight;
            for (int i = 0; i < lineNumber; i++) {
                final float x3 = axisXleftWidth + (i * lineSpace);
                canvas.drawLine(x3, y3, x3, y4, paintVerLine);
            }
        }

        for (int i = 0; i < count; i++) {
            x1 = axisXleftWidth + (i * space);
            y1 = axisYtopHeight;
            x2 = x1;
            y2 = y1 + v;
            canvas.drawLine(x1, y1, x2, y2, paintVerLine);


            // When there are fewer titles than lines, the loop exits here, so the remaining
            // main-area lines are not drawn either.
            if (i >= axisXtitles.size()) {
                break;
            }
            float titleWidth = paintVerText.measureText(axisXtitles.get(i));
            float stringOffsetX = x1 - titleWidth / 2;
            // The first title is left-aligned to its line and the last right-aligned, the rest
            // centred, so the end labels stay within the data width.
            if (i == 0) {
                stringOffsetX = x1;
            }
            if (i == count - 1) {
                stringOffsetX = x1 - titleWidth;
            }
            //Y轴标题，增加偏移量
            y = y2 + axisYmiddleHeight / 2 + longitudeFontSize / 2;

            // The baseline sits half of axisYmiddleHeight plus half a font size below the main
            // area, placing the time labels in the gap above the sub chart.
            String str = axisXtitles.get(i);
            canvas.drawText(str, stringOffsetX, y, paintVerText);
        }
    }
}
