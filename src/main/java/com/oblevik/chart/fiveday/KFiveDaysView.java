/*
 * Draws a multi-day intraday price chart, placing each element of dataList side by side in an
 * equal-width column of the data area. onDraw first computes one shared price range and the
 * largest volume across all days with initMaxMinValue. It then loops over the days, loading each
 * day's candles, previous close and session times into shared fields and calling initTime and
 * initDrawCount. It then draws that day's grid line, date label and price, average and volume
 * marks. indexItemDay and kCandleObjList are rewritten on every pass and are read by getXByTime
 * and each draw method, so those methods only give the right column while the loop is on that day.
 * The horizontal grid and price and percent labels are drawn once, on the first day's pass.
 */
package com.oblevik.chart.fiveday;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import com.oblevik.chart.cross.KCrossLineView;
import com.oblevik.entity.KCandleObj;
import com.oblevik.entity.extra.KMinuteRes;
import com.oblevik.util.KDateUtil;
import com.oblevik.util.KDisplayUtil;
import com.oblevik.util.KLogUtil;
import com.oblevik.util.KNumberUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KFiveDaysView extends KFiveDaysBaseView {

    public KFiveDaysView(Context context) {
        super(context);
    }

    public KFiveDaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KFiveDaysView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    String TAG = "KFiveDaysView";

    // 当前正在画的日期下标
    int indexItemDay = 0;

    /**
     * One element per day, drawn left to right in list order; each element supplies its candles,
     * previous close, session start and end, and date label.
     */
    List<KMinuteRes> dataList;

    public List<KMinuteRes> getDataList() {
        return dataList;
    }

    public void setDataList(List<KMinuteRes> dataList) {
        this.dataList = dataList;
    }

    public KCrossLineView getCrossLineView() {
        return crossLineView;
    }

    /**
     * Registers this view as the cross-line drawer on the given view, so the argument must not be
     * null.
     */
    public void setCrossLineView(KCrossLineView crossLineView) {
        this.crossLineView = crossLineView;
        this.crossLineView.setiDrawCrossLine(this);
    }

    /**
     * Any exception thrown while drawing a day is caught below, so the rest of the days are
     * skipped but the view does not crash.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        KLogUtil.v(TAG, "onDraw");
        super.onDraw(canvas);
        long takeTimeMs = System.currentTimeMillis();

        if (dataList == null || dataList.size() == 0) {
            return;
        }
        KLogUtil.v(TAG, "startTimeStr=" + startTimeStr);
        KLogUtil.v(TAG, "stopTimeStr=" + stopTimeStr);
        KLogUtil.v(TAG, "middleTimeStr=" + middleTimeStr);

        try {
            // The range must be known before any day is drawn so that every column shares the same
            // vertical scale.
            initMaxMinValue();

            for (int i = 0; i < dataList.size(); i++) {
                indexItemDay = i;

                // These fields are shared with initTime, initDrawCount and the draw methods, so
                // they must be set before those calls on each pass.
                kCandleObjList = dataList.get(i).getList();

                zuoClosed =
                        dataList.get(i).getLastPrice();
                startTimeStr =
                        dataList.get(i).getStartTime();
                stopTimeStr =
                        dataList.get(i).getEndTime();

                // initTime must run first: initDrawCount reads startTimeLong, stopTimeLong and
                // middleTakeTime, which initTime sets.
                initTime();
                initDrawCount();

                // 这个值每次循环都获取最新值
                dataSpace = getItemDayW() / drawCount;

                // Only the first pass draws the horizontal grid, so its zero line and percent
                // labels use the first day's previous close.
                if (indexItemDay == 0) {
                    drawLatitudeLine(canvas);
                }

                drawLongitudeLineTitle(canvas);

                drawArea(canvas);

                // Drawn after drawArea so the price and percent labels sit on top of the filled
                // area.
                if (indexItemDay == 0) {
                    drawLatitudeTitle(canvas);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        KLogUtil.v(TAG, "ondraw take time=" + (System.currentTimeMillis() - takeTimeMs));
    }

    /**
     * 每个日期占据的宽度
     */
    float getItemDayW() {
        // Splits the data width evenly among the days; for example, a data width of 500 px with 5
        // days gives 100 px per day column.
        if (dataList == null) {
            return getDataWidth();
        }
        return getDataWidth() / dataList.size();
    }

    /**
     * 初始化交易时间 分析开盘时间 收盘 中间
     * 外部没有设置时间，那就用数据中的时间
     */
    protected void initTradeTime() {
        // Fills any time string still empty from the first candle, then falls back to fixed
        // defaults, so the later parsing in initTime has a value for each of the three strings.
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            return;
        }
        if (isEmpty(startTimeStr)) {
            String time = kCandleObjList.get(0).getStartTime();
            startTimeStr = time;
        }
        if (isEmpty(middleTimeStr)) {
            String time = kCandleObjList.get(0).getMiddleTime();
            middleTimeStr = time;
        }
        if (isEmpty(stopTimeStr)) {
            String time = kCandleObjList.get(0).getEndTime();
            stopTimeStr = time;
        }

        // Defaults apply only when both the caller and the first candle left the value empty.
        if (isEmpty(startTimeStr)) {
            startTimeStr = "09:30";
        }

        if (isEmpty(middleTimeStr)) {
            middleTimeStr = "11:30/13:00";
        }

        if (isEmpty(stopTimeStr)) {
            stopTimeStr = "15:00";
        }
    }

    /**
     * Keeps the base defaults and then sets the price line to 1 dp, converted to pixels for this
     * screen.
     */
    @Override
    protected void initDefaultValue(Context context) {
        super.initDefaultValue(context);
        lineStrokeWidth = KDisplayUtil.dip2px(context, 1);
    }

    /**
     * Sets drawCount, the number of horizontal slots in one day column; dataSpace is the column
     * width divided by this count.
     */
    protected void initDrawCount() {
        int tempCount;
        long startLong = startTimeLong;
        long stopLong = stopTimeLong;
        long tempL = DateUtils.MINUTE_IN_MILLIS;
        // Time mode: the candle interval is the gap between the first two candles (one minute if
        // there are fewer than two), and the slot count is the trading minutes divided by it. For
        // example, 09:30 to 15:00 with a 90-minute break at 1-minute spacing gives 240 slots.
        if (asixXByTime) {
            if (kCandleObjList != null) {
                // 1分钟 分钟k 也有 11:30-12:59休息
                if (kCandleObjList.size() > 1) {
                    tempL =
                            kCandleObjList.get(1).getTimeLong() - kCandleObjList.get(0).getTimeLong();
                }
            }
            KLogUtil.v(TAG, "tempL=" + tempL);
            tempCount = (int) ((stopLong - startLong - middleTakeTime) / tempL);
        } else {
            // 否则按照实际画的时候绝对平均分，否则左边空
            // 不按时间,按照元素个数
            if (indexItemDay == dataList.size() - 1) {

                // Last day in index mode: if its final candle is within one interval of the
                // session end, the day is treated as complete and sized by its own candle count;
                // otherwise it is sized for the full session, which leaves room on the right for
                // the rest of the day.
                List<KCandleObj> list = dataList.get(indexItemDay).getList();
                if (stopLong - list.get(list.size() - 1).getTimeLong() < tempL) {
                    tempCount = list.size();
                } else {
                    // 1分钟 分钟k 也有 11:30-12:59休息
                    if (kCandleObjList != null) {
                        if (kCandleObjList.size() > 1) {
                            tempL =
                                    kCandleObjList.get(1).getTimeLong() - kCandleObjList.get(0).getTimeLong();
                        }
                    }
                    KLogUtil.v(TAG, "tempL=" + tempL);
                    tempCount = (int) ((stopLong - startLong - middleTakeTime) / tempL);
                }
            } else {
                // Earlier days are complete, so each slot holds exactly one candle.
                tempCount = dataList.get(indexItemDay).getList().size();
            }
        }
        // One extra slot is added, so a 240-candle day yields 241 slots.
        drawCount = tempCount + 1;
        KLogUtil.v(TAG, "drawCount=" + drawCount);
    }


    /**
     * 分析 最大 最小值
     */
    protected void initMaxMinValue() {
        // Uses the close of every candle across all days, not highs and lows. maxValue, minValue
        // and maxVol are seeded from the first day's first candle, and empty days are skipped.
        long mms = System.currentTimeMillis();
        if (dataList == null) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            // Only the first day's previous close is used as the centre of the range.
            if (i == 0) {
                zuoClosed = dataList.get(i).getLastPrice();
            }
            kCandleObjList = dataList.get(i).getList();

            if (kCandleObjList == null || kCandleObjList.size() == 0) {
                continue;
            }
            for (int j = 0; j < kCandleObjList.size(); j++) {

                KCandleObj cand = kCandleObjList.get(j);

                // 收盘价 都作为判断数据
                if ((j == 0) && i == 0) {
                    // Seeds the running extremes so that later comparisons have a starting value.
                    maxValue = cand.getClose();
                    minValue = cand.getClose();
                    maxVol = cand.getVol();
                } else {
                    if (maxValue < cand.getClose()) {
                        maxValue = cand.getClose();
                    }

                    if (minValue > cand.getClose()) {
                        minValue = cand.getClose();
                    }

                    if (maxVol < cand.getVol()) {
                        maxVol = cand.getVol();
                    }
                }
            }

        }
        // 用现价 最大，最小，昨收
        double tempMax =
                Math.max(Math.abs(maxValue - zuoClosed), Math.abs(minValue - zuoClosed));

        // latitudeLineNumber is an int, so this division truncates; 5 lines give n = 2.
        double n = latitudeLineNumber / 2;
        double avg = tempMax / n;
        double yuli = avg / 2;
        // Builds a range centred on the previous close with half a step of margin on each side.
        // For example, with a previous close of 10, max 10.6, min 9.8 and 5 lines: tempMax = 0.6,
        // avg = 0.3, margin = 0.15, so the range is 9.25 to 10.75. If every close equals the
        // previous close, tempMax is 0 and both bounds equal zuoClosed.
        startYdouble = zuoClosed - n * avg - yuli;
        stopYdouble = zuoClosed + n * avg + yuli;

        KLogUtil.v(TAG, "init max min Value take time=" + (System.currentTimeMillis() - mms));
    }

    /**
     * Turns the current day's time strings into epoch millis on that day's date and rebuilds
     * axisXtitles. It needs a non-empty kCandleObjList, because the date comes from the first
     * candle.
     */
    protected void initTime() {
        axisXtitles.clear();

        try {
            // Every time string is joined to the first candle's calendar date, formatted in the
            // default time zone.
            Date d = new Date(kCandleObjList.get(0).getTimeLong());
            String startTime = new SimpleDateFormat("yyyy-MM-dd").format(d);
            String timeStart = startTime + " " + startTimeStr;
            String timeStop = startTime + " " + stopTimeStr;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            startTimeLong =
                    format.parse(timeStart).getTime();
            stopTimeLong =
                    format.parse(timeStop).getTime();

            if (middleTimeStr != null && middleTimeStr.trim().length() > 0) {
                // A middle value such as "11:30/13:00" marks a midday break from the first time to
                // the second. A value without "/" means there is no break.
                if (middleTimeStr.contains("/")) {
                    String middleTemp[] = middleTimeStr.split("\\/");
                    // If either half fails to parse, the error is printed and middleStart and
                    // middleStop keep the values they held before.
                    try {
                        middleStart = KDateUtil
                                .getDate(startTime + " " + middleTemp[0], "yyyy-MM-dd HH:mm").getTime();
                        middleStop = KDateUtil
                                .getDate(startTime + " " + middleTemp[1], "yyyy-MM-dd HH:mm").getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    KLogUtil.v(TAG, "middleStart=" + middleStart);
                    KLogUtil.v(TAG, "middleStop=" + middleStop);
                } else {
                    middleStart = 0;
                    middleStop = 0;
                    middleTakeTime = 0;
                }
            }
            // 处理24小时的情况,如外汇,停止时间比开始时间小
            // 一般中间时间都是在一天内,暂时还没有一天以上的
            if (stopTimeLong - startTimeLong <= 0) {
                // A stop time at or before the start time means the session crosses midnight, so
                // one day is added to the stop. For example, 22:00 to 05:00 becomes 22:00 to 05:00
                // on the next day.
                long ms24h = DateUtils.DAY_IN_MILLIS;
                stopTimeLong += ms24h;
                if (middleStart > 0 && middleStop > 0) {

                    // If the whole break lies before the start, it belongs to the next day, so
                    // both ends move; if only the break's end is before the start, the break spans
                    // midnight and only its end moves.
                    if (middleStart - startTimeLong < 0) {
                        middleStart += ms24h;
                        middleStop += ms24h;
                    } else if (middleStop - startTimeLong < 0) {
                        middleStop += ms24h;
                    }
                }
            }
            // The break length is removed from the session span in initDrawCount and getXByTime. A
            // negative length clears the break entirely.
            middleTakeTime = middleStop - middleStart;
            if (middleTakeTime < 0) {
                middleStart = 0;
                middleStop = 0;
                middleTakeTime = 0;
            }
            KLogUtil.v(TAG, "middleTakeTime=" + middleTakeTime);

            // 没有中间休息
            if (middleTakeTime == 0) {
                // Without a break, labels are spaced evenly over the session. For example, 09:30
                // to 15:00 with 5 lines gives a step of 82.5 minutes and the labels 09:30, 10:52,
                // 12:15, 13:37 and 15:00.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                long L = (stopTimeLong - startTimeLong)
                        / (longitudeLineNumber - 1);

                for (int i = 0; i < longitudeLineNumber; i++) {

                    String string =
                            sdf.format(new Date(startTimeLong + i * L));

                    // A label after the first that falls exactly on midnight is shown as 24:00,
                    // which marks the end of the session rather than the start of a day.
                    if (i > 0 && string.equals("00:00")) {
                        string = "24:00";
                    }
                    axisXtitles.add(string);
                }
                return;
            }

            // 有中间休息时间的
            // 两边各一半 ,两个0刻度，中间刻度占据一半
            int leftRightSize = (longitudeLineNumber - 1 - 2) / 2;
            // 开始时间
            axisXtitles.add(startTimeStr);

            // With a break, the labels are the start, leftRightSize labels before the break, the
            // middle text, leftRightSize labels after the break, and the stop. With 5 lines,
            // leftRightSize = (5 - 3) / 2 = 1, giving 5 labels.
            long L;
            if (leftRightSize > 0 && middleTakeTime > 0) {

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // Divides the morning into leftRightSize + 1 steps; 09:30 to 11:30 with one inner
                // label puts that label at 10:30.
                L = (middleStart - startTimeLong) / (leftRightSize + 1);

                for (int i = 0; i < leftRightSize; i++) {
                    String string = sdf.format(new Date(startTimeLong + (i + 1)
                            * L));
                    if (i > 0 && string.equals("00:00")) {
                        string = "24:00";
                    }
                    // Inner labels are blanked rather than removed, so each remaining label keeps
                    // its position in the list.
                    if (!showMoreTime) {
                        string = "";
                    }
                    axisXtitles.add(string);
                }
            }
            // 中间时间
            axisXtitles.add(middleTimeStr);
            // 宽度一半
            if (leftRightSize > 0 && middleTakeTime > 0) {

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // The afternoon is split the same way from the break's end; 13:00 to 15:00 gives
                // 14:00.
                L = (stopTimeLong - middleStop) / (leftRightSize + 1);

                for (int i = 0; i < leftRightSize; i++) {
                    String string = sdf.format(new Date(middleStop + ((i + 1)
                            * L)));
                    if (i > 0 && string.equals("00:00")) {
                        string = "24:00";
                    }
                    if (!showMoreTime) {
                        string = "";
                    }
                    axisXtitles.add(string);
                }
            }
            // 结束时间
            axisXtitles.add(stopTimeStr);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a candle time to an x coordinate inside the current day's column, with the break
     * removed from the timeline. For example, with a 100 px column, a 09:30 start, 240 trading
     * minutes and a break from 11:30 to 13:00, a 13:30 candle shifts to 12:00, which is 150
     * minutes in, so x = left margin + 62.5 + indexItemDay × 100. Times strictly inside the break
     * return -1; a time equal to the break's end lands at the same x as the break's start.
     */
    @Override
    protected float getXByTime(KCandleObj cand) {
        long startLong = startTimeLong;
        long stopLong = stopTimeLong;
        long takeTime = stopLong - startLong - middleTakeTime;
        long nowTime = cand.getTimeLong();
        // 处于中间时间 不画
        if (nowTime > middleStart && nowTime < middleStop) {
            return -1;
        }
        // Afternoon times are pulled back by the break length so that the afternoon continues
        // directly after the morning.
        if (nowTime >= middleStop) {
            nowTime = nowTime - middleTakeTime;
        }
        // The day offset is added last, so the same time lands in a different column on each pass.
        return axisXleftWidth + getItemDayW() * (nowTime - startLong) / takeTime + indexItemDay * (getItemDayW());
    }

    /**
     * 画面积图、价格线、均线和成交量
     */
    protected void drawArea(Canvas canvas) {
        // Draws, for the current day only, the filled area under the close line, the close line
        // itself, the optional average line, and the optional volume bars.
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            return;
        }
        // tempX and tempGoalX hold the previous point, so tempX == 0 marks the first point drawn;
        // avrageX and avrageGoalY do the same for the average line.
        float tempX = 0;
        float tempGoalX = 0;
        float stopX;

        float avrageX = 0;
        float avrageGoalY = 0;

        float avrageStormX = 0;
        float avrageStormY = 0;

        float stormX = 0;
        float mainStormX = 0;

        Path path = new Path();

        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(areaColor);

        Paint mLinePaint = getPaint();
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(lineColor);
        mLinePaint.setStrokeWidth(lineStrokeWidth);

        Paint mAvePaint = getPaint();
        mAvePaint.setStyle(Paint.Style.FILL);
        mAvePaint.setColor(averageLineColor);
        mAvePaint.setStrokeWidth(aveStrokeWidth);

        Paint mStormPaint = getPaint();
        mStormPaint.setStyle(Paint.Style.FILL);
        mStormPaint.setStrokeWidth(volW);

        for (int i = 0; i < kCandleObjList.size(); i++) {
            KCandleObj cand = kCandleObjList.get(i);// K_DATA
            if (asixXByTime) {
                if (cand.getTimeLong() < startTimeLong
                        || cand.getTimeLong() > stopTimeLong) {
                    continue;
                }
                stopX = getXByTime(cand);
                // 处于中间休息时间
                if (stopX < 0) {
                    continue;
                }
            } else {
                // Index mode: the first candle sits on the day's left edge and candle i sits
                // dataSpace × (i + 1) to its right.
                stopX =
                        i == 0 ? axisXleftWidth + indexItemDay
                                * (getItemDayW())
                                : (axisXleftWidth + indexItemDay
                                * (getItemDayW())) + dataSpace
                                * (i + 1);

                // On every day except the last, the final candle is pinned to the column's right
                // edge so that the line meets the next day's column.
                if (i == kCandleObjList.size() - 1 && indexItemDay != dataList.size() - 1) {
                    stopX = axisXleftWidth + (indexItemDay + 1) * (getItemDayW());
                }
            }

            // stormX holds a y coordinate: the close price converted by getYByPrice.
            stormX = getYByPrice(cand.getClose());
            // The first point opens the area path at the main chart's bottom edge and rises to the
            // price, so the fill is anchored to the bottom.
            if (tempX == 0) {
                // 跟0刻度画
                path.moveTo(stopX, getHeight() * mainF - axisYmiddleHeight);
                // A single candle gets a second point 2 px to the right at the bottom, so the area
                // is not a bare vertical line.
                if (kCandleObjList.size() == 1) {
                    path.lineTo(stopX + 2, getHeight() * mainF
                            - axisYmiddleHeight);
                }
                // 距离顶部距离+(stopYdouble-今日收盘)*单位价格
                path.lineTo(stopX, stormX);
                if (displayAverageLine) {
                    avrageX = stopX;
                    // Maps the average value linearly into the price range, measured up from the
                    // main chart's bottom. With a range of 9.25 to 10.75, a value of 10 sits
                    // halfway up the main height.
                    avrageGoalY = getHeight() * mainF
                            - axisYmiddleHeight - (float) ((cand.getNormValue() - startYdouble)
                            * (getDataHeightMian()) / (stopYdouble - startYdouble));
                }
            } else {
                // 曲线
                path.lineTo(stopX, stormX);
                canvas.drawLine(tempX, tempGoalX, stopX, stormX, mLinePaint);

                // 均线
                if (displayAverageLine) {
                    avrageStormX = stopX;
                    avrageStormY =
                            getHeight() * mainF - axisYmiddleHeight - (float) ((cand
                                    .getNormValue() - startYdouble)
                                    * (getDataHeightMian())
                                    / (stopYdouble - startYdouble));
                    canvas.drawLine(avrageX, avrageGoalY, avrageStormX,
                            avrageStormY, mAvePaint);

                    avrageX = avrageStormX;
                    avrageGoalY = avrageStormY;
                }
            }
            mainStormX = stopX;
            if (showSubChart) {
                // 交易量
                volW = dataSpace * 3.0f / 4;
                // Bar width is three quarters of a slot, clamped to between 1 and 20 px; a 0.4 px
                // slot gives 0.3 px, which is raised to 1.
                if (volW <= 0) {
                    volW = 1.0f;
                }
                if (volW > 20) {
                    volW = 20f;
                }
                //成交量
                float stormY = getDataHeightSub() * (float) cand.getVol() / (float) maxVol;
                // Bar height is this candle's share of the largest volume across all days,
                // measured up from the bottom margin; half of maxVol fills half of the sub-chart
                // height.
                RectF rect =
                        new RectF(stopX - volW / 2, getHeight()
                                - axisYbottomHeight - stormY, stopX + volW / 2,
                                getHeight() - axisYbottomHeight);

                // 未指定颜色时按涨跌取色
                if (cand.getColor() == -100) {
                    // Colour -100 means none was set: the first candle and any close above the
                    // previous candle's close use the rise colour, while an equal or lower close
                    // uses the fall colour.
                    if (i == 0) {
                        mStormPaint.setColor(candlePostColor);
                    } else {
                        // 比前一个日高收，红色
                        if (cand.getClose() > kCandleObjList
                                .get(i - 1).getClose()) {
                            mStormPaint.setColor(candlePostColor);
                        } else {
                            mStormPaint.setColor(candleNegaColor);
                        }
                    }
                } else if (cand.getColor() == 1) {
                    // A colour of 1 selects the rise colour and 0 the fall colour; any other value
                    // is used directly as an ARGB colour.
                    mStormPaint.setColor(candlePostColor);
                } else if (cand.getColor() == 0) {
                    mStormPaint.setColor(candleNegaColor);
                } else {
                    // Uses the candle's own value as the bar colour.
                    mStormPaint.setColor(cand.getColor());
                }
                canvas.drawRect(rect, mStormPaint);
            }

            tempX = stopX;
            tempGoalX = stormX;
        }

        // Closes the area down to the bottom of the main data area below the last drawn x, then
        // fills it.
        path.lineTo(mainStormX, getDataHeightMian() + axisYtopHeight);
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * 画纬线
     */
    protected void drawLatitudeLine(Canvas canvas) {
        // Builds the left price labels and right percent labels, sizes the side margins from them,
        // and draws the horizontal grid of the main chart and the sub-chart. It appends to the
        // title lists without clearing them.
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            return;
        }

        //可画百分比的 高度是报价的高度
        double goale = (stopYdouble - startYdouble)
                / (latitudeLineNumber - 1);

        // Stays -1 when no line is near the previous close; then every label is coloured as above
        // it.
        int zero_index = -1;

        for (int i = 0; i < latitudeLineNumber; i++) {

            // Evenly spaced prices; for a range of 9.25 to 10.75 with 5 lines the step is 0.375,
            // giving 9.25, 9.625, 10.0, 10.375 and 10.75.
            double curPrice = (startYdouble + i * goale);
            axisYleftTitles.add(KNumberUtil.format(curPrice)
                    + "");

            // The end values are written back from the computed prices, so later y mapping uses
            // exactly the same bounds as the labels.
            if (i == 0) {
                startYdouble = curPrice;
            }

            if (i == latitudeLineNumber - 1) {
                stopYdouble = curPrice;
            }
            // Only the line within a quarter step of the previous close gets the dashed style and
            // the "equal" text colour.
            if (Math.abs(curPrice - zuoClosed) <= goale / 4) {
                // Within the example above, only 10.0 lies within 0.375 / 4 of a previous close of
                // 10, so zero_index is 2; the right labels are -7.5%, -3.75%, 0%, 3.75% and 7.5%.
                zero_index = i;
            }

            // 右边相对昨收的涨跌幅
            double percent = (curPrice - zuoClosed)
                    / zuoClosed * 100;

            /**
             * 右边刻度
             */
            String yPercent = KNumberUtil.format(percent);
            yPercent = yPercent + "%";
            axisYrightTitles.add(yPercent);
        }

        int mGoalWidth = latitudeLineNumber;
        float goalWidth = getDataHeightMian();

        Paint paint = getPaint();
        paint.setColor(latitudeColor);
        paint.setStrokeWidth(borderStrokeWidth);

        Paint paint2 = getPaint();
        paint2.setColor(latitudeFontColor);
        paint2.setTextSize(latitudeFontSize);
        // When labels sit outside the plot, a margin narrower than the first label is widened to
        // the label's width plus five paddings; it is never narrowed here.
        if (!isAsixTitlein) {
            float w2 = paint2.measureText(this.axisYleftTitles.get(0));
            if (axisXleftWidth < w2) {
                axisXleftWidth = w2 + commonPadding * 5;
            }

            float w = paint2.measureText(this.axisYrightTitles.get(0));
            if (axisXrightWidth < w) {
                axisXrightWidth = w + commonPadding * 5;
            }
        } else {
            // When labels sit inside the plot, both side margins shrink to a single padding.
            axisXleftWidth = commonPadding;
            axisXrightWidth = commonPadding;
        }
        // 这个值每次循环都获取最新值
        dataSpace = getItemDayW() / drawCount;

        float startX = axisXleftWidth;
        float stopX = getWidth() - axisXrightWidth;
        float startY = axisYtopHeight + getDataHeightMian();
        /**
         * 副图纬线
         */
        if (showSubChart) {
            // The sub-chart grid starts at the top of the sub-chart and spaces
            // subLatitudeLineNumber lines evenly down through the sub-chart height.
            float mainHeight = getHeight() * mainF;

            float subItemHigh = getDataHeightSub() / (subLatitudeLineNumber - 1);

            for (int i = 0; i < subLatitudeLineNumber; i++) {
                float subY = mainHeight + i * subItemHigh;
                canvas.drawLine(startX, subY, stopX, subY, paint);

                String mc = KNumberUtil.formartBigNumber(maxVol) + "";
                float w = paint2.measureText(mc);
                paint2.setColor(textColorLt);
            }
        }
        /**
         * 主图纬线
         */
        float item = 0f;
        // Guards against a single line, which would otherwise divide by zero.
        if (mGoalWidth > 1) {
            item = goalWidth / (mGoalWidth - 1);
        }

        for (int i = 0; i < mGoalWidth; i++) {
            float goalY = startY - i * item;
            // The line at the previous close is drawn as a dashed path with the effect colour
            // instead of a plain line.
            if (zero_index == i) {
                // 昨收线用虚线
                Paint sPaint = getPaint();
                sPaint.setStyle(Paint.Style.STROKE);
                sPaint.setColor(effectColor);
                sPaint.setStrokeWidth(borderStrokeWidth);
                sPaint.setPathEffect(pathEffect);
                Path path = new Path();
                path.moveTo(startX, goalY);
                path.lineTo(stopX, goalY);
                canvas.drawPath(path, sPaint);
            } else {
                canvas.drawLine(startX, goalY, stopX, goalY, paint);
            }

            // Lines above the previous-close line take the rise text colour, that line takes the
            // equal colour, and lines below take the fall colour.
            if (i > zero_index) {
                paint2.setColor(textColorGt);
            } else if (i == zero_index) {
                paint2.setColor(textColorEq);
            } else if (i < zero_index) {
                paint2.setColor(textColorLt);
            }

            float w = paint2.measureText(axisYleftTitles.get(i));

            Paint.FontMetricsInt fontMetrics = paint2
                    .getFontMetricsInt();
            // The label box sits to the left of the plot edge, centred vertically on the line, and
            // is as tall as the font.
            Rect r = new Rect((int) (startX - w - commonPadding), (int) (goalY - (fontMetrics.bottom - fontMetrics.top) / 2),
                    (int) (startX),
                    (int) ((fontMetrics.bottom - fontMetrics.top) / 2 + goalY)
            );
            // In inside mode the box moves just right of the plot's left edge.
            if (isAsixTitlein) {
                r = new Rect(
                        (int) (startX + commonPadding),
                        (int) (goalY - (fontMetrics.bottom - fontMetrics.top) / 2),
                        (int) (w + startX + commonPadding),
                        (int) ((fontMetrics.bottom - fontMetrics.top) / 2 + goalY)
                );
            }
            int baseline =
                    r.top
                            + (r.bottom - r.top - fontMetrics.bottom + fontMetrics.top)
                            / 2 - fontMetrics.top;
            paint2.setTextAlign(Paint.Align.CENTER);

            // 右边相对昨收的涨跌幅
            w = paint2.measureText(axisYrightTitles.get(i));
            fontMetrics = paint2.getFontMetricsInt();


            Rect r2 = new Rect((int) (stopX + commonPadding),
                    (int) (goalY - (fontMetrics.bottom - fontMetrics.top) / 2),
                    (int) (stopX + commonPadding + w),
                    (int) ((fontMetrics.bottom - fontMetrics.top) / 2 + goalY)
            );
            if (isAsixTitlein) {
                r2 = new Rect((int) (stopX - commonPadding - w),
                        (int) (goalY - (fontMetrics.bottom - fontMetrics.top) / 2),
                        (int) (stopX - commonPadding),
                        (int) (goalY + (fontMetrics.bottom - fontMetrics.top) / 2)
                );
            }

            baseline =
                    r2.top
                            + (r2.bottom - r2.top - fontMetrics.bottom + fontMetrics.top)
                            / 2 - fontMetrics.top;
            paint2.setTextAlign(Paint.Align.CENTER);
        }


    }

    /**
     * 画纬线刻度文字
     */
    protected void drawLatitudeTitle(Canvas canvas) {
        // Rebuilds both title lists from scratch using numberScal decimals, re-sizes the margins,
        // and draws the sub-chart's largest-volume label and the price and percent labels on every
        // main grid line.
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            return;
        }

        //可画百分比的 高度是报价的高度
        double goale = (stopYdouble - startYdouble)
                / (latitudeLineNumber - 1);

        // Clearing here drops anything appended earlier, so each list holds exactly
        // latitudeLineNumber entries for the index lookups below.
        axisYleftTitles.clear();
        axisYrightTitles.clear();
        int zero_index = -1;

        for (int i = 0; i < latitudeLineNumber; i++) {

            double curPrice = (startYdouble + i * goale);
            // Uses the same steps, previous close and zero-line rule as drawLatitudeLine, so the
            // labels line up with the lines drawn earlier.
            axisYleftTitles.add(KNumberUtil.format(curPrice, numberScal)
                    + "");

            if (i == 0) {
                startYdouble = curPrice;
            }

            if (i == latitudeLineNumber - 1) {
                stopYdouble = curPrice;
            }
            if (Math.abs(curPrice - zuoClosed) <= goale / 4) {
                zero_index = i;
            }

            // 右边相对昨收的涨跌幅
            double percent = (curPrice - zuoClosed)
                    / zuoClosed * 100;

            String yPercent = KNumberUtil.format(percent);
            yPercent = yPercent + "%";
            axisYrightTitles.add(yPercent);
        }

        int mGoalWidth = latitudeLineNumber;
        float goalWidth = getDataHeightMian();

        Paint paint = getPaint();
        paint.setColor(latitudeColor);
        paint.setStrokeWidth(borderStrokeWidth);

        Paint paint2 = getPaint();
        paint2.setColor(latitudeFontColor);
        paint2.setTextSize(latitudeFontSize);
        if (!isAsixTitlein) {
            float w2 = paint2.measureText(this.axisYleftTitles.get(0));
            if (axisXleftWidth < w2) {
                axisXleftWidth = w2 + commonPadding * 5;
            }

            float w = paint2.measureText(this.axisYrightTitles.get(0));
            if (axisXrightWidth < w) {
                axisXrightWidth = w + commonPadding * 5;
            }
        } else {
            axisXleftWidth = commonPadding;
            axisXrightWidth = commonPadding;
        }
        // 这个值每次循环都获取最新值
        dataSpace = getItemDayW() / drawCount;

        float startX = axisXleftWidth;
        float stopX = getWidth() - axisXrightWidth;
        float startY = axisYtopHeight + getDataHeightMian();
        /**
         * 副图最大成交量
         */
        if (showSubChart) {
            // Only the first iteration draws text: the formatted largest volume, one font height
            // below the top of the sub-chart.
            for (int i = 0; i < subLatitudeLineNumber; i++) {
                String mc = KNumberUtil.formartBigNumber(maxVol) + "";
                float w = paint2.measureText(mc);
                paint2.setColor(textColorLt);
                if (i == 0) {
                    if (isAsixTitlein) {
                        canvas.drawText(mc, axisXleftWidth, getHeight() * mainF + latitudeFontSize, paint2);
                    } else {
                        // In outside mode the text ends at the left margin's edge, but it is never
                        // placed closer to the view's edge than one padding.
                        float x = axisXleftWidth - w;
                        if (x < commonPadding) {
                            x = commonPadding;
                        }
                        canvas.drawText(mc, x, getHeight() * mainF + latitudeFontSize, paint2);
                    }
                }
            }
        }
        /**
         * 主图纬线
         */
        float item = 0f;
        if (mGoalWidth > 1) {
            item = goalWidth / (mGoalWidth - 1);
        }

        for (int i = 0; i < mGoalWidth; i++) {
            // Same y positions as the grid drawn in drawLatitudeLine.
            float goalY = startY - i * item;
            if (zero_index == i) {
                Paint sPaint = getPaint();
                sPaint.setStyle(Paint.Style.STROKE);
                sPaint.setColor(effectColor);
                sPaint.setStrokeWidth(borderStrokeWidth);
                sPaint.setPathEffect(pathEffect);
                Path path = new Path();
                path.moveTo(startX, goalY);
                path.lineTo(stopX, goalY);
            }

            if (i > zero_index) {
                paint2.setColor(textColorGt);
            } else if (i == zero_index) {
                paint2.setColor(textColorEq);
            } else if (i < zero_index) {
                paint2.setColor(textColorLt);
            }


            String yLeft = axisYleftTitles.get(i);
            float w = paint2.measureText(yLeft);

            Rect r = new Rect((int) (startX - w - commonPadding), (int) (goalY - latitudeFontSize / 2),
                    (int) (startX),
                    (int) (latitudeFontSize / 2 + goalY)
            );
            if (isAsixTitlein) {
                r = new Rect(
                        (int) (startX + commonPadding),
                        (int) (goalY - latitudeFontSize / 2),
                        (int) (w + startX + commonPadding),
                        (int) (latitudeFontSize / 2 + goalY)
                );
            }
            // The bottom and top labels are shifted so that they stay inside the main area; the
            // other labels are centred on their line in box r.
            paint2.setTextAlign(Paint.Align.CENTER);
            // 最下面的，文字在线上方
            if (i == 0) {
                // A y of goalY is the text baseline, so the bottom label sits just above the
                // lowest line.
                canvas.drawText(yLeft, r.centerX(), goalY, paint2);
            } else if (i == mGoalWidth - 1) {
                // 最上面的，文字在线下方
                canvas.drawText(yLeft, r.centerX(), latitudeFontSize + goalY, paint2);
            } else {
                drawText(canvas, yLeft, r, paint2);
            }

            // 右边相对昨收的涨跌幅
            String yRight = axisYrightTitles.get(i);
            w = paint2.measureText(yRight);
            Paint.FontMetricsInt fontMetrics = paint2.getFontMetricsInt();


            Rect r2 = new Rect((int) (stopX + commonPadding),
                    (int) (goalY - (fontMetrics.bottom - fontMetrics.top) / 2),
                    (int) (stopX + commonPadding + w),
                    (int) ((fontMetrics.bottom - fontMetrics.top) / 2 + goalY)
            );
            if (isAsixTitlein) {
                r2 = new Rect((int) (stopX - commonPadding - w),
                        (int) (goalY - (fontMetrics.bottom - fontMetrics.top) / 2),
                        (int) (stopX - commonPadding),
                        (int) ((fontMetrics.bottom - fontMetrics.top) / 2 + goalY)
                );
            }

            int baseline =
                    r2.top
                            + (r2.bottom - r2.top - fontMetrics.bottom + fontMetrics.top)
                            / 2 - fontMetrics.top;
            paint2.setTextAlign(Paint.Align.CENTER);
            // 最下面的，文字在线上方
            if (i == 0) {
                // The bottom percent label's baseline is raised by half the font's bottom metric
                // so that it clears the lowest line.
                canvas.drawText(yRight, r2.centerX(), goalY - fontMetrics.bottom / 2, paint2);
            } else if (i == mGoalWidth - 1) {
                // 最上面的，文字在线下方
                canvas.drawText(yRight, r2.centerX(), goalY + latitudeFontSize, paint2);
            } else {
                drawText(canvas, yRight, r2, paint2);
            }
        }
    }

    /**
     * 画经线title
     */
    protected void drawLongitudeLineTitle(Canvas canvas) {
        // Draws, for the current day, the sub-chart's vertical grid, the day's left border line,
        // the right border on the last day, and the day's date label centred under its column.
        int numberX = longitudeLineNumber;
        // goalW holds the main chart height and is used for the vertical extent of the lines.
        float goalW = getDataHeightMian();

        Paint paint = getPaint();
        paint.setColor(longitudeColor);
        paint.setStrokeWidth(borderStrokeWidth);

        Paint paint2 = getPaint();
        paint2.setColor(longitudeFontColor);
        paint2.setTextSize(longitudeFontSize);

        float startX = axisXleftWidth;
        float stopX = 0;

        float startY = axisYtopHeight;
        float stopY = 0;
        /**
         * 副图经线
         */
        if (showSubChart) {
            // The sub-chart's vertical lines span the whole data width rather than one day, so the
            // same lines are drawn again on every day's pass.
            float mItemWidth =
                    getDataWidth() / (subLongitudeLineNumber - 1);
            startY = axisYtopHeight + getDataHeightMian() + axisYmiddleHeight;
            stopY = getHeight() - axisYbottomHeight;

            for (int i = 0; i < subLongitudeLineNumber; i++) {
                float goalX = startX + i * mItemWidth;
                canvas.drawLine(goalX, startY, goalX, stopY, paint);
            }
        }

        /**
         * 主图经线
         */
        startX = axisXleftWidth + indexItemDay * (getItemDayW());
        // Each day's border runs from the top margin down to the bottom of the main chart.
        stopY = axisYtopHeight + goalW;
        canvas.drawLine(startX, axisYtopHeight, startX, stopY,
                paint);

        // Only the last day adds a right border; earlier days rely on the next day's left border.
        if (indexItemDay == dataList.size() - 1) {
            startX = axisXleftWidth + (indexItemDay + 1) * (getItemDayW());
            // 最后一天的右边线
            canvas.drawLine(startX, axisYtopHeight, startX, stopY,
                    paint);
        }

        // 经线的文字
        String str = dataList.get(indexItemDay).getDatasTime();
        // The label comes from the day's own data, not from axisXtitles.
        float w = paint2.measureText(str);
        // Centres the text horizontally in the day's column; with a 100 px column and 40 px of
        // text it starts 30 px into the column.
        stopX =
                (axisXleftWidth + indexItemDay * (getItemDayW())) + getItemDayW() / 2
                        - w / 2;
        // Places the baseline half a font height below the middle of the band between the main
        // chart and the sub-chart.
        stopY =
                axisYtopHeight + goalW + axisYmiddleHeight / 2 + longitudeFontSize / 2;
        canvas.drawText(str, stopX, stopY, paint2);
    }
}
