/*
 * Lays out and scales a candlestick chart over the drawing hooks of KLineBaseView. initWidth sizes
 * the side margins from the first candle's open price, then calls initDrawCount, which picks how
 * many candles fit and the visible index window. That calls initMaxMinValue, which scans the
 * window for the price range and the sub-chart range, then pads the price range into startYdouble
 * and stopYdouble. initTitleValue, the latitude and longitude drawing methods, and the coordinate
 * mappers at the end all read these shared fields. So the width, window and range must be computed
 * before anything is drawn or mapped.
 */
package com.oblevik.chart.candle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.oblevik.entity.KCandleObj;
import com.oblevik.entity.KLineObj;
import com.oblevik.util.KDateUtil;
import com.oblevik.util.KDisplayUtil;
import com.oblevik.util.KLogUtil;
import com.oblevik.util.KNumberUtil;

import java.util.Date;
import java.util.List;

/**
 * The range scan reads element i of every line's data and of subList for candle i, so those lists
 * are indexed in step with kCandleObjList.
 */
public class KLineInitView extends KLineBaseView {
    String TAG="KLineInitView";

    /**K线数据*/
    protected  List<KCandleObj> kCandleObjList;
    /**主图均线数据*/
    protected List<KLineObj<KCandleObj>> mainLineData;
    /**副标题均线数据*/
    protected List<KLineObj<KCandleObj>> subLineData;
    /**副标题的
     * high
     * low
     * 主要sub是蜡烛的时候用*/
    protected  List<KCandleObj> subList;
    /**主图标准化的值*/
    protected  int mainNormal = 1;
    /**副标题的值
     * 102:蜡烛,用户传入subList标准的蜡烛数据
     * 103:成交量
     * */
    protected  int subNormal = 103;
    /**
     * Each constructor forwards to the matching superclass constructor and then calls init, an
     * empty hook in this class that subclasses may override.
     */
    public KLineInitView(Context context) {
        super(context);
        init(context);
    }

    public KLineInitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KLineInitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {

    }

    /**初始化宽度*/
    @Override
    protected void initWidth() {
        // With no candles this returns before touching the margins, so initDrawCount and
        // initMaxMinValue are not reached from here either.
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            //数据未加载或者无数据
            return;
        }

        Paint paint = getTextPaintX();
        // The first candle's open price, concatenated to a string, is the only sample used to
        // estimate the width of a price label.
        String text = kCandleObjList.get(0).getOpen() + "";

        if (!isAxisTitlein) {
            //图表左侧
            if (isLeftYTitle) {
                float labelWidth = paint.measureText(text);
                // The left margin only grows: it becomes label width plus 3dp when narrower than
                // the label, and a wider preset margin is kept. The right margin below is always
                // reset to that width.
                if (axisXleftWidth < labelWidth) {
                    axisXleftWidth = labelWidth + KDisplayUtil.dip2px(getContext(), 3);
                }
            }
            if (isRightYTitle) {
                axisXrightWidth = paint.measureText(text) + KDisplayUtil.dip2px(getContext(), 3);
            }
        } else {
            // With titles drawn inside the plot, labels overlap the data area, so both margins
            // shrink to commonPadding.
            axisXleftWidth = commonPadding;
            axisXrightWidth = commonPadding;
        }

        // Chaining here means every margin change also refreshes the visible window and the value
        // range.
        initDrawCount();
    }

    /**初始化计算drawCount每个界面需要展示的K线个数*/
    @Override
    protected void initDrawCount() {
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            //数据未加载或者无数据
            return;
        }
        // The candle count is the data width over the current candleWidth, passed through
        // KNumberUtil.roundUp. candleWidth is then recomputed so exactly drawCount candles fill
        // the width. For example, a 1000px width and candleWidth 30 give 33.3; if that yields 34,
        // candleWidth becomes 1000/34 ≈ 29.4.
        drawCount = KNumberUtil.roundUp(getDataWidth() / candleWidth);//计算出应该显示的蜡烛个数
        candleWidth = getDataWidth() / drawCount;
        KLogUtil.v(TAG, "drawCount=" + drawCount);

        // An end index of 0 means no window has been chosen yet, so the view starts at the newest
        // candle. The end is then clamped to the list size.
        if (drawIndexEnd == 0) {
            drawIndexEnd = kCandleObjList.size();
        }
        if (drawIndexEnd > kCandleObjList.size()) {
            drawIndexEnd = kCandleObjList.size();
        }
        // Lifting the end to drawCount keeps the start at 0 or above. For example, 50 candles,
        // drawCount 34 and end 20 give end 34 and start 0.
        if (drawIndexEnd < drawCount) {
            drawIndexEnd = drawCount;
        }
        drawIndexStart = drawIndexEnd - drawCount;
        // With fewer candles than drawCount, the end falls back to the list size. For example, 10
        // candles and drawCount 34: the end goes 0→10→34, the start is 0, and the end returns to
        // 10.
        if (drawCount > kCandleObjList.size()) {
            drawIndexEnd = kCandleObjList.size();
        }
        if (drawIndexStart < 0) {
            drawIndexStart = 0;
        }

        // The range depends on the window just chosen, so it is rebuilt on every window change.
        initMaxMinValue();
    }

    /**在绘制之前,初始化最大值与最小值,获取当前可视区域的最大最小值*/
    @Override
    protected void initMaxMinValue() {
        // With no candles, every range field keeps its previous value.
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            //数据未加载或者无数据
            return;
        }
        // Only the visible window is scanned. The first visible candle seeds every range, and
        // later candles can only widen them.
        for (int i = drawIndexStart; i < drawIndexEnd; i++) {
            if (i < 0 || i > kCandleObjList.size() - 1) {
                continue;
            }
            KCandleObj kCandleObj = kCandleObjList.get(i);
            if (i == drawIndexStart) {
                maxValue = kCandleObj.getHigh();
                minValue = kCandleObj.getLow();
                maxHigh = kCandleObj.getHigh();
                minLow = kCandleObj.getLow();
                // In volume mode the sub range runs from 0 to the largest volume in the window.
                if (subNormal == 103) {
                    subMaxValue = kCandleObj.getVol();
                    subMinValue = 0;
                } else if (subNormal == 102) {
                    if (subList != null && subList.size() >0) {
                        subMaxValue = subList.get(i).getHigh();
                        subMinValue = subList.get(i).getLow();
                    }
                    if (subLineData != null && subLineData.size() >0) {
                        for (int j = 0;j < subLineData.size();j ++ ) {
                            KLineObj<KCandleObj> kLineObj = subLineData.get(j);
                            if (kLineObj == null || kLineObj.getLineData() == null) {
                                continue;
                            }
                            if (subMaxValue < kLineObj.getLineData().get(i).getNormValue()) {
                                subMaxValue = kLineObj.getLineData().get(i).getNormValue();
                            }
                            if (subMinValue > kLineObj.getLineData().get(i).getNormValue() && kLineObj.getLineData().get(i).getNormValue() != 0) {
                                subMinValue = kLineObj.getLineData().get(i).getNormValue();
                            }
                        }
                    }

                } else {
                    if (subLineData != null && subLineData.size() > 0) {
                        for (int j = 0; j < subLineData.size(); j++) {
                            KLineObj<KCandleObj> kLineObj = subLineData.get(j);
                            if (kLineObj == null || kLineObj.getLineData() == null) {
                                continue;
                            }
                            if (j == 0) {
                                subMaxValue = kLineObj.getLineData().get(i).getNormValue();
                                subMinValue = kLineObj.getLineData().get(i).getNormValue();
                            }
                            if (subMaxValue < kLineObj.getLineData().get(i).getNormValue()) {
                                subMaxValue = kLineObj.getLineData().get(i).getNormValue();
                            }
                            if (subMinValue > kLineObj.getLineData().get(i).getNormValue() && kLineObj.getLineData().get(i).getNormValue() != 0) {
                                subMinValue = kLineObj.getLineData().get(i).getNormValue();
                            }
                        }
                    }
                }

                // The main lines widen maxValue and minValue beyond the candle extremes. maxHigh
                // and minLow keep the candle high and low only.
                if (mainLineData != null && mainLineData.size() > 0) {
                    for (KLineObj<KCandleObj> kLineObj : mainLineData) {
                        if (kLineObj == null || kLineObj.getLineData() == null) {
                            continue;
                        }
                        if (maxValue < kLineObj.getLineData().get(i).getNormValue()) {
                            maxValue = kLineObj.getLineData().get(i).getNormValue();
                        }
                        if (minValue > kLineObj.getLineData().get(i).getNormValue() && kLineObj.getLineData().get(i).getNormValue() != 0) {
                            minValue = kLineObj.getLineData().get(i).getNormValue();
                        }
                    }
                }
            } else {
                // After the seed candle, the ranges only widen; nothing here narrows them again.
                maxValue = Math.max(maxValue, kCandleObj.getHigh());
                minValue = Math.min(minValue, kCandleObj.getLow());
                maxHigh = Math.max(maxHigh, kCandleObj.getHigh());
                minLow = Math.min(minLow, kCandleObj.getLow());
                if (subNormal == 103) {
                    if (subMaxValue < kCandleObj.getVol()) {
                        subMaxValue = kCandleObj.getVol();
                    }
                    // Volume bars grow from zero, so the sub minimum is pinned at 0 for every
                    // candle.
                    subMinValue = 0;
                } else if (subNormal == 102) {
                    if (subList != null && subList.size() >0) {
                        if (subMaxValue < subList.get(i).getHigh()) {
                            subMaxValue = subList.get(i).getHigh();
                        }
                        if (subMinValue > subList.get(i).getLow()) {
                            subMinValue = subList.get(i).getLow();
                        }
                    }
                    if (subLineData != null && subLineData.size() >0) {
                        for (int j = 0;j < subLineData.size();j ++ ) {
                            KLineObj<KCandleObj> kLineObj = subLineData.get(j);
                            // Like the other branches, this loop skips null lines and lines with
                            // null data.
                            if (kLineObj == null || kLineObj.getLineData() == null) {
                                continue;
                            }
                            if (subMaxValue < kLineObj.getLineData().get(i).getNormValue()) {
                                subMaxValue = kLineObj.getLineData().get(i).getNormValue();
                            }
                            if (subMinValue > kLineObj.getLineData().get(i).getNormValue() && kLineObj.getLineData().get(i).getNormValue() != 0) {
                                subMinValue = kLineObj.getLineData().get(i).getNormValue();
                            }
                        }
                    }
                } else {
                    if (subLineData != null && subLineData.size() >0) {
                        for (KLineObj<KCandleObj> kLineObj0 : subLineData) {
                            if (kLineObj0 == null || kLineObj0.getLineData() == null) {
                                continue;
                            }
                            if (subMaxValue < kLineObj0.getLineData().get(i).getNormValue()) {
                                subMaxValue = kLineObj0.getLineData().get(i).getNormValue();
                            }
                            if (subMinValue > kLineObj0.getLineData().get(i).getNormValue() && kLineObj0.getLineData().get(i).getNormValue() != 0) {
                                subMinValue = kLineObj0.getLineData().get(i).getNormValue();
                            }
                        }
                    }
                }
                if (mainLineData != null && mainLineData.size() > 0) {
                    for (KLineObj<KCandleObj> kLineObj2 : mainLineData) {
                        if (kLineObj2 == null || kLineObj2.getLineData() == null) {
                            continue;
                        }
                        if (maxValue < kLineObj2.getLineData().get(i).getNormValue()) {
                            maxValue = kLineObj2.getLineData().get(i).getNormValue();
                        }
                        // Here only positive line values can lower minValue, while at the seed
                        // candle any nonzero value can.
                        if (minValue > kLineObj2.getLineData().get(i).getNormValue() && kLineObj2.getLineData().get(i).getNormValue() > 0) {
                            minValue = kLineObj2.getLineData().get(i).getNormValue();
                        }
                    }
                }
            }

        }

        //副图正负范围取对称
        if (isSubLineZero) {
            // When the sub range crosses zero, the smaller side is widened to mirror the larger.
            // For example, max 5 and min -2 give min -5, and max 3 and min -8 give max 8.
            if (subMaxValue > 0 && subMinValue < 0) {
                if (subMaxValue > Math.abs(subMinValue)) {
                    subMinValue = -subMaxValue;
                } else {
                    subMaxValue = -subMinValue;
                }
            }
        }

        // Half a grid step of padding is added at each end. For example, prices 100 to 110 with 5
        // latitude lines give 1 unit, so the axis spans 99 to 111. The 0.01 floor keeps a flat
        // series nonzero: 100 becomes 99.999 to 100.001. getYbyPrice divides by this span.
        startYdouble = minValue - (Math.max((maxValue - minValue), 0.01)) / latitudeLineNumber / 2;
        stopYdouble = maxValue + (Math.max((maxValue - minValue), 0.01)) / latitudeLineNumber / 2;

        KLogUtil.v(TAG, "maxValue=" + maxValue + " minValue=" + minValue + " maxVol=" + subMaxValue);

    }

    /**绘制纬线*/
    @Override
    protected void drawLatitudeLine(Canvas canvas) {
        // Nothing is drawn without candles.
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            //数据未加载或者无数据
            return;
        }
        int latitudeLineNumber = this.latitudeLineNumber;
        float latitudeLineHeight = getDataHeightMian();
        float dataHeights = getDataHeightMian();
        float volampMaxMinHeight;
        Paint paint = getPaint();
        paint.setColor(latitudeColor);
        paint.setStrokeWidth(borderStrokeWidth);

        Paint textPaint = getTextPaintX();

        float startX = axisXleftWidth;
        float stopX = getWidth() - axisXrightWidth;

        // Main grid lines are placed upward from the bottom edge of the main data area.
        float startY = axisYtopHeight + getDataHeightMian();

        // The sub-chart lines are spaced evenly from getHeight()*mainF down through the sub data
        // height. This assumes subLatitudeLineNumber is at least 2. For example, a 200px sub
        // height with 5 lines puts them 50px apart.
        if (showSubChart) {
            latitudeLineHeight = getDataHeightSub() / (subLatitudeLineNumber - 1);

            for (int z = 0; z < subLatitudeLineNumber; z++) {
                volampMaxMinHeight = getHeight() * mainF + (z * latitudeLineHeight);
                canvas.drawLine(startX, volampMaxMinHeight, stopX, volampMaxMinHeight, paint);
                String volampMaxText = KNumberUtil.formartBigNumber(subMaxValue);
                String volampMinText = KNumberUtil.formartBigNumber(subMinValue);
                if (subNormal == 103) {
                    volampMinText = "";
                }

                float volampMaxWidth = textPaint.measureText(volampMaxText);
                float volampMinWidth = textPaint.measureText(volampMinText);

                textPaint.setColor(latitudeFontColorBottom);

                float volampMaxX = axisXleftWidth - volampMaxWidth - 10;
                float volampMinX = axisXleftWidth - volampMinWidth - 10;

                if (volampMaxX < 0) {
                    volampMaxX = 0;
                }
                if (volampMinX < 0) {
                    volampMinX = 0;
                }

            }
        }
        // The step divides the main height into latitudeLineNumber-1 gaps. With one line or fewer,
        // every line sits at the bottom edge.
        if (latitudeLineNumber > 1) {
            latitudeLineHeight = dataHeights / (latitudeLineNumber - 1);
        } else {
            latitudeLineHeight = 0;
        }

        Paint paint1 = getPaint();
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(effectColor);
        paint1.setStrokeWidth(borderStrokeWidth);
        for (int i = 0; i < latitudeLineNumber; i++) {
            volampMaxMinHeight = startY - (i * latitudeLineHeight);
            // The bottom (i == 0) and top lines are solid and drawn with the border paint. The
            // inner lines go through a Path with a second paint set to effectColor and a stroke
            // style.
            if (i == 0 || i == latitudeLineNumber - 1) {
                canvas.drawLine(startX, volampMaxMinHeight, stopX, volampMaxMinHeight, paint);
            } else {
                //先创建一个路径对象
                Path path = new Path();
                //将画笔移动到指定的起始位置
                path.moveTo(startX, volampMaxMinHeight);
                path.lineTo(stopX, volampMaxMinHeight);
                //根据路径进行绘制
                canvas.drawPath(path, paint1);
            }


        }

    }

    /**初始化纬线字符串的值*/
    @Override
    protected void initTitleValue(Canvas canvas) {
        // The lists are cleared first, so repeated draws do not append a second set of labels.
        axisYleftTitles.clear();
        axisYrightTitles.clear();

        double stopMinus = stopYdouble - startYdouble;
        double doubles = (stopMinus / (latitudeLineNumber - 1));
        for (int j = 0; j < latitudeLineNumber; j++) {
            double titleValue = startYdouble + (j * doubles);
            if (isRightYTitle) {
                //需要绘制右侧标题
                axisYrightTitles.add("" + KNumberUtil.format(titleValue, numberScal));
            }
            if (isLeftYTitle) {
                axisYleftTitles.add("" + KNumberUtil.format(titleValue, numberScal));
            }
        }
    }

    /**绘制纬线的标题文字*/
    @Override
    protected void drawLatitudeTitle(Canvas canvas) {
        // Nothing is drawn without candles.
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            //数据未加载或者无数据
            return;
        }
        String alias = "";
        Rect rectText;
        int latitudeLineNumber = this.latitudeLineNumber;
        float latitudeLineHeight = getDataHeightMian();
        float dataHeights = getDataHeightMian();
        float volampMaxMinHeight;
        Paint textPaint = getTextPaintX();

        float latitudeLineTextWith = 0;
        float latitudeLineTextWithRight = 0;
        float startX = axisXleftWidth;
        float stopX = getWidth() - axisXrightWidth;
        float startY = axisYtopHeight + getDataHeightMian();

        //绘制副视图
        if (showSubChart) {
            latitudeLineHeight = getDataHeightSub() / (subLatitudeLineNumber - 1);
            for (int z = 0; z < subLatitudeLineNumber; z++) {
                volampMaxMinHeight = getHeight() * mainF + (z * latitudeLineHeight);
                String volampMaxText = KNumberUtil.formartBigNumber(subMaxValue);
                String volampMinText = KNumberUtil.formartBigNumber(subMinValue);
                if (subNormal == 103) {
                    volampMinText = "";
                }

                //副图刻度值
                double stopMinus = subMaxValue - subMinValue;
                double doubles = (stopMinus / (subLatitudeLineNumber - 1));
                double volScalValue = subMinValue + (z * doubles);
                String volScalText = KNumberUtil.formartBigNumber(volScalValue);

                float volampMaxWidth = textPaint.measureText(volampMaxText);
                float volampMinWidth = textPaint.measureText(volampMinText);

                textPaint.getFontMetrics();
                textPaint.setColor(latitudeFontColorBottom);

                // When titles sit outside the plot, the text is placed to end 10px before the data
                // area. Its x position is clamped to 0 so a wide label does not start off the left
                // edge.
                float volampMaxX = axisXleftWidth - volampMaxWidth - 10;
                float volampMinX = axisXleftWidth - volampMinWidth - 10;

                if (volampMaxX < 0) {
                    volampMaxX = 0;
                }
                if (volampMinX < 0) {
                    volampMinX = 0;
                }

                Rect volampMaxRECT = new Rect((int) volampMaxX, (int) (volampMaxMinHeight - (latitudeFontSize / 2)), (int) (((axisXleftWidth) + textPaint.measureText(volScalText))), (int) (volampMaxMinHeight + (latitudeFontSize / 2)));
                if (isAxisTitlein) {
                    volampMaxRECT = new Rect((int) (axisXleftWidth), (int) (volampMaxMinHeight - (latitudeFontSize / 2)), (int) (((axisXleftWidth) + textPaint.measureText(volScalText))), (int) (volampMaxMinHeight + (latitudeFontSize / 2)));
                }


                // Only the top and bottom sub lines get text. The maximum goes one font size below
                // the sub chart's top, and the minimum goes half a font size above the bottom
                // margin. In volume mode the minimum text is empty.
                if (z == 0) {
                    if (isAxisTitlein) {//标题文字是否在里面

                        canvas.drawText(volampMaxText, axisXleftWidth, getHeight() * mainF + latitudeFontSize, textPaint);
                    } else {
                        canvas.drawText(volampMaxText, volampMaxX, getHeight() * mainF + latitudeFontSize, textPaint);
                    }

                } else if (z == subLatitudeLineNumber - 1) {
                    if (isAxisTitlein) {//标题文字是否在里面
                        canvas.drawText(volampMinText, axisXleftWidth, getHeight() - axisYbottomHeight - latitudeFontSize / 2, textPaint);
                    } else {
                        canvas.drawText(volampMinText, volampMinX, getHeight() - axisYbottomHeight - latitudeFontSize / 2, textPaint);
                    }
                }
            }
        }

        // This uses the same step as drawLatitudeLine, so each label lines up with its line.
        if (latitudeLineNumber > 1) {
            latitudeLineHeight = dataHeights / (latitudeLineNumber - 1);
        } else {

            latitudeLineHeight = 0;
        }


        for (int i = 0; i < latitudeLineNumber; i++) {
            volampMaxMinHeight = startY - (i * latitudeLineHeight);

            // Title i pairs with line i counted from the bottom, because initTitleValue filled the
            // list upward from startYdouble.
            if (axisYleftTitles != null && axisYleftTitles.size() > 0 && isLeftYTitle) {
                //绘制纬线标题
                textPaint.setColor(latitudeFontColor);
                alias = axisYleftTitles.get(i);
                latitudeLineTextWith = textPaint.measureText(alias);
                // Outside mode spans from the label width plus commonPadding left of the data area
                // up to its edge. Inside mode starts commonPadding to the right of that edge. The
                // end labels use only the centre x.
                rectText = new Rect((int) (axisXleftWidth - latitudeLineTextWith - commonPadding), (int) (volampMaxMinHeight - latitudeFontSize / 2), (int) (axisXleftWidth), (int) (volampMaxMinHeight + latitudeFontSize / 2));
                if (isAxisTitlein) {//标题文字是否在里面
                    rectText = new Rect((int) (axisXleftWidth + commonPadding), (int) (volampMaxMinHeight - latitudeFontSize / 2), (int) (latitudeLineTextWith + axisXleftWidth + commonPadding), (int) (volampMaxMinHeight + latitudeFontSize / 2));
                }

                textPaint.setTextAlign(Paint.Align.CENTER);
                // The bottom label's baseline sits on its line, so the text stays above it. The
                // top label's baseline is one font size lower, so it stays inside the plot. Middle
                // labels are skipped when isOnlyYMaxMinText is set.
                if (i == 0) {
                    canvas.drawText(alias, rectText.centerX(), volampMaxMinHeight, textPaint);

                } else if (i == latitudeLineNumber - 1) {
                    canvas.drawText(alias, rectText.centerX(), volampMaxMinHeight + latitudeFontSize, textPaint);
                } else {
                    if (!isOnlyYMaxMinText) {
                        drawText(canvas, alias, rectText, textPaint);
                    }
                }
            }
            if (axisYrightTitles != null && axisYrightTitles.size() > 0 && isRightYTitle) {
                alias = axisYrightTitles.get(i);
                latitudeLineTextWithRight = textPaint.measureText(alias);
                Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
                // stopX + axisXrightWidth equals the view width, so outside labels end 10dp before
                // the right edge. Inside mode ends them commonPadding left of the data area's
                // right edge. The rect height comes from the font's top-to-bottom extent.
                rectText = new Rect((int) (stopX + axisXrightWidth - latitudeLineTextWithRight - KDisplayUtil.dip2px(getContext(), 10)), (int) (volampMaxMinHeight - (fontMetrics.bottom - fontMetrics.top) / 2), (int) (stopX + axisXrightWidth - KDisplayUtil.dip2px(getContext(), 10)), (int) (volampMaxMinHeight + (fontMetrics.bottom - fontMetrics.top) / 2));
                if (isAxisTitlein) {//标题文字是否在里面
                    rectText = new Rect((int) (stopX - commonPadding - latitudeLineTextWithRight), (int) (volampMaxMinHeight - (fontMetrics.bottom - fontMetrics.top) / 2), (int) (stopX - commonPadding), (int) (volampMaxMinHeight + (fontMetrics.bottom - fontMetrics.top) / 2));
                }
                int baseline = rectText.top + (rectText.bottom - rectText.top - fontMetrics.bottom + fontMetrics.top) / 2;
                int top = fontMetrics.top;
                textPaint.setTextAlign(Paint.Align.CENTER);
                if (i == 0) {
                    // The bottom right-hand label is lifted by half the font's bottom metric above
                    // its line.
                    canvas.drawText(alias, rectText.centerX(), volampMaxMinHeight - fontMetrics.bottom / 2, textPaint);

                } else if (i == latitudeLineNumber - 1) {
                    canvas.drawText(alias, rectText.centerX(), volampMaxMinHeight + latitudeFontSize, textPaint);
                } else {
                    if (!isOnlyYMaxMinText) {
                        drawText(canvas, alias, rectText, textPaint);
                    }
                }
            }
        }
    }

    /**绘制经线以及标题文字*/
    @Override
    protected void drawLongitudeLineTitle(Canvas canvas) {
        // Nothing is drawn without candles.
        if (kCandleObjList == null || kCandleObjList.size() == 0) {
            //数据未加载或者无数据
            return;
        }
        int longitudeLineNumber = this.longitudeLineNumber;
        Paint paint = getPaint();
        paint.setColor(longitudeColor);//更改画笔颜色
        paint.setStrokeWidth(borderStrokeWidth);
        Paint paintText = getPaint();
        paintText.setColor(longitudeFontColor);
        paintText.setTextSize(longitudeFontSize);
        float startX = axisXleftWidth;
        float stopX = axisXleftWidth + getDataWidth();
        float startY = axisYtopHeight;
        // middleX holds a y value: the top of the sub area, below the main area and the middle
        // gap. The four lines frame the left and right edges of both areas.
        float middleX = axisYtopHeight + getDataHeightMian() + axisYmiddleHeight;
        float middleY = getHeight() - axisYbottomHeight;
        float stopY = axisYtopHeight + getDataHeightMian();
        canvas.drawLine(startX, startY, startX, stopY, paint);
        canvas.drawLine(startX, middleX, startX, middleY, paint);
        canvas.drawLine(stopX, startY, stopX, stopY, paint);
        canvas.drawLine(stopX, middleX, stopX, middleY, paint);
        if(kCandleObjList==null){
            return;
        }
        RectF rectF = new RectF();
        rectF.left = axisXleftWidth;
        Paint paint1 = getPaint();
        paint1.setColor(longitudeColor);
        paint1.setStrokeWidth(borderStrokeWidth);
        // This is the time step between the first two candles, used to extrapolate labels past the
        // data. It stays -1 with fewer than two candles, and then only the first vertical line is
        // drawn.
        long difference = -1;
        if (kCandleObjList != null && kCandleObjList.size() > 1) {
            difference = kCandleObjList.get(1).getTimeLong() - kCandleObjList.get(0).getTimeLong();
        }

        int zhiIndext = drawIndexStart;
        KCandleObj kCandleObjCulent = kCandleObjList.get(drawIndexStart);
        int longLineDrawNumber = longitudeLineNumber;//绘制经线的个数
        int longLineStep = 0;//循环的步数
        //查找第一条经线对应的K线位置
        for (int i = drawIndexStart; i < drawIndexEnd; i++) {
            KCandleObj kCandleObj = kCandleObjList.get(i);
            rectF.right = rectF.left + (candleWidth * 0.88F);
            if (i < drawIndexStart || i >= drawIndexEnd - 1) {
                rectF.left += candleWidth;
                continue;
            }
            if (kCandleObjList.size() > longLineDrawNumber && kCandleObjList.size() >= drawCount) {
                double dd = (double) drawCount / (double) longLineDrawNumber;
                longLineStep = (int) Math.ceil(dd);//向上取整
                int backgroundLineStataStep = (int) (drawCount % longLineDrawNumber);
                if (i >= drawIndexEnd) {
                    if (i < drawIndexStart) {
                        continue;
                    }
                } else if (i >= drawIndexStart) {
                    if ((i - 1 - backgroundLineStataStep) % longLineStep == 0) {
                        kCandleObjCulent = kCandleObjList.get(i);
                        zhiIndext = i;
                        break;
                    }
                }

            }
            rectF.left += candleWidth;

        }

        // The default label format is "MM-dd HH:mm", replaced by timeFormart when it is not blank.
        String timeformat = "MM-dd HH:mm";
        if (timeFormart != null && timeFormart.trim().length() > 0) {
            timeformat = timeFormart;
        }
        double dd = (double) drawCount / (double) longLineDrawNumber;
        longLineStep = (int) Math.ceil(dd);
        long timeNext = 0;
        // This visits n+1 positions at zhiIndext + step*i, each centred on its candle body. Inside
        // the window, the time comes from that candle. Past the window end, step*difference is
        // added to the previous label's time. For example, step 9 and a 60000ms difference give 9
        // minutes between labels.
        for (int i = 0; i <= longLineDrawNumber; i++) {
            float next;
            String textTime = "";
            if (i == 0) {
                //绘制第一个数据
                next = getCenterX(getXbyIndex(zhiIndext));
                canvas.drawLine(next, axisYtopHeight, next, axisYtopHeight + getDataHeightMian(), paint1);

                textTime = KDateUtil.formatDate(new Date(kCandleObjCulent.getTimeLong()), timeformat);
                timeNext = kCandleObjCulent.getTimeLong();
            } else if (difference != -1){
                int nextIndex = longLineStep * i + zhiIndext;
                next = getCenterX(getXbyIndex(nextIndex));
                if (nextIndex < drawIndexEnd) {
                    timeNext = kCandleObjList.get(nextIndex).getTimeLong();
                } else {
                    //超出数据范围时按时间间隔推算
                    timeNext += 0 + (longLineStep * difference);
                }
                textTime = KDateUtil.formatDate(new Date(timeNext), timeformat);
            } else {
                continue;
            }

            // A label falling exactly at midnight keeps only its month-day part.
            if (textTime.endsWith(" 00:00")) {//去掉凌晨00:00
                textTime = textTime.replace(" 00:00", "");
            }


            // The first position that falls beyond the data area's right edge ends the method, so
            // no later lines or labels are drawn.
            if(next>axisXleftWidth+getDataWidth()){
                return;
            }
            canvas.drawLine(next, axisYtopHeight, next, axisYtopHeight + getDataHeightMian(), paint1);

            Paint textPaintRotation1 = getTextPaintY();
            float textWidthNext = textPaintRotation1.measureText(textTime);
            float coorValue = next - textWidthNext / 2;

            if (coorValue < axisXleftWidth) {
                coorValue = axisXleftWidth;
            }
            if (coorValue + textWidthNext > getWidth()-axisXrightWidth) {
                coorValue = getWidth() - axisXrightWidth - textWidthNext;
            }

            // The text baseline sits one longitudeFontSize below the main data area.
            canvas.drawText(textTime, coorValue, axisYtopHeight + getDataHeightMian() + longitudeFontSize, textPaintRotation1);
        }
    }

    /**
     * A candle body takes 0.88 of getCandleWidth() from its left x, so the centre is x plus 0.44
     * of that width. For example, a width of 20 adds 8.8.
     */
    @Override
    public float getCenterX(float x) {
        return x + (getCandleWidth() * 0.88F) / 2;
    }

    /**根据价格获取视图对应的Y坐标*/
    @Override
    public float getYbyPrice(double price) {
        // A price of -1 stands for the last candle's close.
        if (price == -1) {
            price = kCandleObjList.get(kCandleObjList.size() - 1).getClose();
        }
        double dePrice = price - startYdouble;
        // height1 is the main area's bottom edge, where startYdouble maps. stopYdouble maps one
        // main data height above it.
        float height1 = getHeight() * mainF - axisYmiddleHeight;
        float dWIthS = getDataHeightMian();
        // This is a linear map. For example, a bottom of 500, a height of 400 and a range of 99 to
        // 111 put price 105 at 500 - 6*400/12 = 300.
        float zhi = height1 - (float) (dePrice * dWIthS / (stopYdouble - startYdouble));
        return zhi;
    }

    /**
     * x is the left margin plus one candleWidth per index past drawIndexStart, so an index before
     * the window lands left of the data area. For example, a margin of 50, width 20, start 100 and
     * index 103 give 110.
     */
    @Override
    public float getXbyIndex(int index) {
        return axisXleftWidth + (candleWidth * (index - drawIndexStart));
    }

}
