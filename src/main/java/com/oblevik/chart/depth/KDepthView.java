/*
 * Draws a depth chart from a bid list and an ask list of price points, with a cross-line child
 * view layered on top. Each onDraw first derives the vertical price range from the highest price
 * and builds the x titles. It then draws horizontal grid lines, vertical grid lines with x titles,
 * the filled bid and ask areas, and finally the y labels. The steps share fields on the parent
 * view: drawLatitudeLine sets axisXleftWidth and dataSpace, and drawArea and the later steps read
 * them, so the call order in onDraw matters.
 */
package com.oblevik.chart.depth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.oblevik.chart.cross.KCrossLineView;
import com.oblevik.entity.kcustom.KCustomObj;
import com.oblevik.util.KDisplayUtil;
import com.oblevik.util.KLogUtil;
import com.oblevik.util.KNumberUtil;

public class KDepthView extends KDepthTouchView {

    String TAG = "KMinuteView";

    public KDepthView(Context context) {
        super(context);
        init();
    }

    public KDepthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KDepthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor; the null check keeps a second cross-line view from being
     * created or added when one is already set.
     */
    protected void init(){
        if (crossLineView == null){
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
        // Registers this view as the object the cross-line view calls back to draw its lines.
        this.crossLineView.setiDrawCrossLine(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        KLogUtil.v(TAG, "onDraw");
        super.onDraw(canvas);
        // Nothing is drawn unless both lists exist and at least one of them has points.
        if (kAskObjList == null || kBidObjList == null || (kBidObjList.size() == 0 && kAskObjList.size() == 0)){
            return;
        }
        // Any exception thrown while drawing is printed, and the rest of this frame is skipped.
        try {
            // The range and the x titles are recomputed on every draw, so list changes appear on
            // the next invalidate.
            initMaxMinValue();
            initAsixLabel();
            showSubChart = false;
            drawLatitudeLine(canvas);
            drawLongitudeLineTitle(canvas);
            drawArea(canvas);
            drawLatitudeTitle(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initAsixLabel(){
        // Cleared first so titles from an earlier frame don't pile up.
        axisXtitles.clear();

        // Bid titles come before ask titles, matching the left-to-right order in which drawArea
        // places the points, so an x title index lines up with a drawn point.
        if (kBidObjList != null && kBidObjList.size() > 0){
            for (int i = 0; i < kBidObjList.size(); i++) {
                axisXtitles.add(kBidObjList.get(i).getTitle());
            }
        }

        if (kAskObjList != null && kAskObjList.size() > 0){
            for (int i = 0; i < kAskObjList.size(); i++) {
                axisXtitles.add(kAskObjList.get(i).getTitle());
            }
        }

    }

    @Override
    protected void initDefaultValue(Context context) {
        // These 1dp widths are set after the parent's defaults, so they override them.
        super.initDefaultValue(context);
        lineStrokeWidth = KDisplayUtil.dip2px(context, 1);
        aveStrokeWidth = KDisplayUtil.dip2px(context, 1);
    }

    protected void initMaxMinValue(){
        if (kAskObjList == null || kBidObjList == null || (kBidObjList.size() == 0 && kAskObjList.size() == 0)){
            return;
        }
        boolean isFirst = false;
        for (int i = 0; i < kAskObjList.size(); i++) {
            KCustomObj customObj = kAskObjList.get(i);
            if (!isFirst){
                maxValue = customObj.getPrice();
                isFirst = true;
            }else{
                maxValue = Math.max(customObj.getPrice(), maxValue);
            }
        }
        // The first price of either list replaces maxValue, so no value left from an earlier draw
        // is kept; the maximum covers both the ask and the bid list.
        for (int i = 0; i < kBidObjList.size(); i++) {
            KCustomObj customObj = kBidObjList.get(i);
            if (!isFirst){
                maxValue = customObj.getPrice();
                isFirst = true;
            }else{
                maxValue = Math.max(customObj.getPrice(), maxValue);
            }
        }
        // Adds 10% headroom above the highest price; for asks 10 and 12 and bid 9, maxValue
        // becomes 13.2.
        maxValue = maxValue * 1.1;
        double max = Math.max(maxValue, minValue);
        // latitudeLineNumber/2 is integer division, and stopYdouble multiplies back by the same
        // factor, so it returns to max. For 5 lines: 5/2 = 2, range = 6.6 and stopYdouble = 13.2,
        // with the axis starting at zero.
        double range = max/(latitudeLineNumber/2);
        startYdouble = 0;
        stopYdouble = range * (latitudeLineNumber/2);
    }

    protected void drawArea(Canvas canvas){

        if (kAskObjList == null || kBidObjList == null || (kBidObjList.size() == 0 && kAskObjList.size() == 0)){
            return;
        }

        Path bidPath = new Path();
        Paint bidPaint = getPaint();
        bidPaint.setStyle(Paint.Style.FILL);
        bidPaint.setColor(areaBidColor);
        bidPaint.setAlpha(areaAlph);
        Paint bidLine = getPaint();
        bidLine.setStyle(Paint.Style.FILL);
        bidLine.setColor(lineBidColor);
        bidLine.setStrokeWidth(lineStrokeWidth);
        float startX = 0;
        float stopX = 0;
        float y = 0;
        float lastStartX = 0;
        float lastY = 0;
        for (int i = 0; i < kBidObjList.size(); i++) {
            KCustomObj customObj = kBidObjList.get(i);
            // Each bid point sits dataSpace pixels right of the previous one, starting at the left
            // axis margin; dataSpace comes from drawLatitudeLine, which runs earlier in onDraw.
            startX = (axisXleftWidth + (dataSpace * i));
            y = getYByPrice(customObj.getPrice());
            if (i == 0){
                // The fill starts on the baseline below the first point, rises to it, and follows
                // the points.
                bidPath.moveTo(startX, (getHeight() * mainF - axisYmiddleHeight));
                // With one point, a 2px step along the baseline gives the filled path some width.
                if (kBidObjList.size() == 1){
                    bidPath.lineTo(startX + 2, (getHeight() * mainF - axisYmiddleHeight));
                }
                bidPath.lineTo(startX, y);
            }else{
                bidPath.lineTo(startX, y);
                // The outline segment is drawn from the previous point, so the first point draws
                // no line.
                canvas.drawLine(lastStartX, lastY, startX, y, bidLine);
            }
            lastStartX = startX;
            lastY = y;
        }
        // Drops to the bottom of the data area at the last x and closes, so the fill sits under
        // the curve.
        bidPath.lineTo(startX, axisYtopHeight + getDataHeightMian());
        bidPath.close();
        canvas.drawPath(bidPath, bidPaint);

        Path askPath = new Path();
        Paint askPaint = getPaint();
        askPaint.setStyle(Paint.Style.FILL);
        askPaint.setColor(areaAskColor);
        askPaint.setAlpha(areaAlph);
        Paint askLine = getPaint();
        askLine.setStyle(Paint.Style.FILL);
        askLine.setColor(lineAskColor);
        askLine.setStrokeWidth(lineStrokeWidth);
        // ask area starts right after the last bid point
        float tempStartX = kBidObjList.size() > 0 ? lastStartX + 1 - axisXleftWidth : 1;
        startX = lastStartX;
        for (int i = 0; i < kAskObjList.size(); i++) {
            KCustomObj customObj = kAskObjList.get(i);
            stopX = (axisXleftWidth + (dataSpace * i)) + tempStartX;
            // The previous point is carried over before startX and y advance, so each segment
            // joins consecutive ask points. Since i == 0 draws no segment, no line joins the last
            // bid to the first ask.
            lastStartX = startX;
            startX = stopX;
            lastY = y;
            y = getYByPrice(customObj.getPrice());
            if (i == 0){
                askPath.moveTo(startX, (getHeight() * mainF - axisYmiddleHeight));
                if (kAskObjList.size() == 1){
                    askPath.lineTo(startX + 2, (getHeight() * mainF - axisYmiddleHeight));
                }
                askPath.lineTo(startX, y);
            }else{
                askPath.lineTo(startX, y);
                canvas.drawLine(lastStartX, lastY, startX, y, askLine);
            }
        }
        askPath.lineTo(startX, axisYtopHeight + getDataHeightMian());
        askPath.close();
        canvas.drawPath(askPath, askPaint);

    }

    /**
     * 绘制纬线
     * @param canvas
     */
    protected void drawLatitudeLine(Canvas canvas){

        if (kAskObjList == null || kBidObjList == null || (kBidObjList.size() == 0 && kAskObjList.size() == 0)){
            return;
        }
        if (axisXtitles == null || axisXtitles.size() == 0){
            return;
        }

        // Spreads latitudeLineNumber labels evenly from startYdouble to stopYdouble; for 0 to 13.2
        // with 5 lines the step is 3.3, giving 0, 3.3, 6.6, 9.9 and 13.2.
        double startY = stopYdouble - this.startYdouble;
        double stepYdouble = startY/(latitudeLineNumber - 1);
        for (int i = 0; i < latitudeLineNumber; i++) {
            double tempY = this.startYdouble + i * stepYdouble;
            axisYleftTitles.add(KNumberUtil.format(tempY, numberScal) + "");
            if (i == 0){
                this.startYdouble = tempY;
            }
            if (i == latitudeLineNumber - 1){
                stopYdouble = tempY;
            }
        }

        int lnn = latitudeLineNumber;

        float ch = getDataHeightMian();

        Paint latiePaint = getPaint();
        latiePaint.setColor(latitudeColor);
        latiePaint.setStrokeWidth(borderStrokeWidth);
        Paint paint = getPaint();
        paint.setColor(latitudeFontColor);
        paint.setTextSize(latitudeFontSize);
        if (!isAsixTitlein){
            //计算Y轴文字宽度
            float maxWidth = paint.measureText(axisYleftTitles.get(0));
            // With outside labels, the left margin grows to fit the first label plus five
            // paddings; with inside labels, both margins shrink to one padding.
            if (axisXleftWidth < maxWidth){
                axisXleftWidth = maxWidth + commonPadding * 5;
            }
        }else {
            axisXleftWidth = commonPadding;
            axisXrightWidth = commonPadding;
        }

        //计算分段的宽度
        dataSpace = getDataWidth() / drawCount;

        float stopX = (getWidth() - axisXrightWidth);

        float paintY = axisYtopHeight + getDataHeightMian();
        float deS = 0;
        // With a single line, the spacing stays zero instead of dividing by zero.
        if (lnn > 1){
            deS = (ch) / (lnn - 1);
        }
        for (int i = 0; i < lnn; i++){

            // Lines are laid out from the bottom of the data area upward, so index 0 matches the
            // lowest label.
            float tempY = paintY - i * deS;

            canvas.drawLine(axisXleftWidth, tempY, stopX, tempY, latiePaint);

            float currentTextWidth = paint.measureText(axisYleftTitles.get(i));
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            //获取文字外围矩形
            Rect textRect = new Rect((int) (axisXleftWidth - currentTextWidth - commonPadding),
                    (int) (tempY - (fmi.bottom - fmi.top) / 2),
                    (int) (axisXleftWidth),
                    (int) ((fmi.bottom - fmi.top) / 2 + (tempY))
            );
            if (isAsixTitlein){
                textRect = new Rect((int) (commonPadding + axisXleftWidth),
                        (int) (tempY - (fmi.bottom - fmi.top) / 2),
                        (int) (currentTextWidth + axisXleftWidth + commonPadding),
                        (int) ((fmi.bottom - fmi.top) / 2 + (tempY))
                );
            }

            int baseline = textRect.top + (textRect.bottom - textRect.top - fmi.bottom + fmi.top) / 2 - fmi.top;
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }

    /**
     * 绘制纬线标题
     * @param canvas
     */
    protected void drawLatitudeTitle(Canvas canvas){
        if (kAskObjList == null || kBidObjList == null || (kBidObjList.size() == 0 && kAskObjList.size() == 0)){
            return;
        }
        if (axisXtitles == null || axisXtitles.size() == 0){
            return;
        }

        double startY = stopYdouble - this.startYdouble;
        double stepYdouble = startY/(latitudeLineNumber - 1);
        // The labels are rebuilt here from a cleared list, so the text drawn reflects the current
        // range.
        axisYleftTitles.clear();
        for (int i = 0; i < latitudeLineNumber; i++) {
            double tempY = this.startYdouble + i * stepYdouble;
            axisYleftTitles.add(KNumberUtil.format(tempY, numberScal) + "");
            if (i == 0){
                this.startYdouble = tempY;
            }
            if (i == latitudeLineNumber - 1){
                stopYdouble = tempY;
            }
        }

        int lnn = latitudeLineNumber;

        float ch = getDataHeightMian();

        Paint latiePaint = getPaint();
        latiePaint.setColor(latitudeColor);
        latiePaint.setStrokeWidth(borderStrokeWidth);
        Paint paint = getPaint();
        paint.setColor(latitudeFontColor);
        paint.setTextSize(latitudeFontSize);
        // The same margin and dataSpace rule as drawLatitudeLine is applied again, so the label
        // boxes line up with the grid drawn earlier.
        if (!isAsixTitlein){
            //计算Y轴文字宽度
            float maxWidth = paint.measureText(axisYleftTitles.get(0));
            if (axisXleftWidth < maxWidth){
                axisXleftWidth = maxWidth + commonPadding * 5;
            }
        }else {
            axisXleftWidth = commonPadding;
            axisXrightWidth = commonPadding;
        }

        //计算分段的宽度
        dataSpace = getDataWidth() / drawCount;

        float stopX = (getWidth() - axisXrightWidth);

        float paintY = axisYtopHeight + getDataHeightMian();
        float deS = 0;
        if (lnn > 1){
            deS = (ch) / (lnn - 1);
        }
        for (int i = 0; i < lnn; i++){

            float tempY = paintY - i * deS;

            String currentText = axisYleftTitles.get(i);
            float currentTextWidth = paint.measureText(currentText);

            Rect textRect = new Rect((int) (axisXleftWidth - currentTextWidth - commonPadding),
                    (int) (tempY - latitudeFontSize/2),
                    (int) (axisXleftWidth),
                    (int) (latitudeFontSize/2 + (tempY))
            );

            if (isAsixTitlein){
                textRect = new Rect((int) (commonPadding + axisXleftWidth),
                        (int) (tempY - latitudeFontSize/2),
                        (int) (currentTextWidth + axisXleftWidth + commonPadding),
                        (int) (latitudeFontSize/2 + (tempY))
                );
            }

            paint.setTextAlign(Paint.Align.CENTER);
            // The bottom label sits with its baseline on its line, and the top label is pushed
            // down one font size so it stays inside the chart. Middle labels are centred in their
            // box, unless only the maximum and minimum are wanted.
            if (i == 0){
                canvas.drawText(currentText, textRect.centerX(), tempY, paint);
            }else if (i == lnn - 1){
                canvas.drawText(currentText, textRect.centerX(), tempY + latitudeFontSize/1, paint);
            }else{
                if (!isOnlyYMaxMinText){
                    drawText(canvas, currentText, textRect, paint);
                }
            }
        }
    }

    /**
     * 画经线
     * @param canvas
     */
    protected void drawLongitudeLineTitle(Canvas canvas){
        if (kAskObjList == null || kBidObjList == null || (kBidObjList.size() == 0 && kAskObjList.size() == 0)){
            return;
        }
        if (axisXtitles == null || axisXtitles.size() == 0){
            return;
        }

        int lnn = longitudeLineNumber;

        float ch = getDataHeightMian();
        float startX = axisXleftWidth;
        float startY = axisYtopHeight;

        Paint paint = getPaint();
        paint.setColor(longitudeColor);
        paint.setStrokeWidth(borderStrokeWidth);
        Paint paintTitle = getPaint();
        paintTitle.setColor(longitudeFontColor);
        paintTitle.setTextSize(longitudeFontSize);

        float tempStartX;
        float tempStopY;
        float tempStartY = startY;
        float deS = 0;
        if (lnn > 1){
            // Vertical lines are spread evenly across the data width, the first at the left margin
            // and the last at its right edge.
            deS = getDataWidth() / (lnn - 1);
        }
        for (int i = 0; i < lnn; i++){

            tempStartX = startX + i * deS;
            tempStartY = startY;
            tempStopY = tempStartY + ch ;

            canvas.drawLine(tempStartX, tempStartY, tempStartX, tempStopY, paint);
            // Picks which x title sits under line i, using integer division. For drawCount 100 and
            // 5 lines, 101/4 = 25, so titles 0, 25, 50, 75 and 100 are used.
            int totalCount = drawCount + 1;
            totalCount = totalCount/(lnn - 1);
            totalCount = totalCount * i;
            // Stops at the first index past the end of the titles; the line for that index is
            // already drawn, but no later lines are.
            if (totalCount >= axisXtitles.size()){
                break;
            }
            String currentText = axisXtitles.get(totalCount);
            float currentTextWidth = paintTitle.measureText(currentText);
            float startXText = tempStartX - currentTextWidth/2;
            // The first title is left-aligned to its line and the last is right-aligned, so
            // neither runs past the chart edge; the rest are centred.
            if (i == 0){
                startXText = tempStartX;
            }
            if (i == lnn - 1){
                startXText = tempStartX - currentTextWidth;
            }
            // Titles are placed in the band below the data area, half that band's height plus half
            // a font size down.
            float startYText = tempStartY + ch + axisYmiddleHeight/2 + longitudeFontSize/2;

            canvas.drawText(currentText, startXText, startYText, paintTitle);
        }
    }
}
