/*
 * Builds indicator line settings, labels and default values for a candle chart from parameters
 * that are read and written through getters and setters inherited from KParamSP, each keyed by a
 * Context. setNormal is the main path: it reads the stored periods, has KParseUtils compute the
 * indicator lines from the KLineView's current candle list, and hands the result to the view's
 * main or sub area. getNormalName and getNormalTips build display labels, getNormalList builds a
 * fixed menu of choices, and resetParam writes default periods back. Stored values are read again
 * on every call, so a changed or reset parameter only shows up on the chart once setNormal runs
 * again.
 */
package com.oblevik.util;

import android.content.Context;

import com.oblevik.chart.candle.KLineView;
import com.oblevik.entity.KCandleObj;
import com.oblevik.entity.KLineObj;
import com.oblevik.entity.KNormalObj;

import java.util.ArrayList;
import java.util.List;

public class KParamConfig extends KParamSP {
    /**
     * Log tag used by the timing message in setNormal.
     */
    public static final String TAG = "KParamConfig";

    /**
     * Returns three line descriptors, or four when showSMA60 is true, each titled "MA" plus its
     * stored period and carrying that period as its value. With stored periods 5, 10 and 20 the
     * titles are MA5, MA10 and MA20. Colors are tied to list position, not to the period, so
     * changing a period keeps its color.
     */
    public static List<KLineObj<KCandleObj>> getSMAcfg(Context context, boolean showSMA60) {
        List<KLineObj<KCandleObj>> list = new ArrayList<>();
        KLineObj<KCandleObj> kLineObj = new KLineObj<>();
        int sma1 = getSmaParam1(context);
        kLineObj.setTitle("MA" + sma1);
        kLineObj.setValue(sma1);
        kLineObj.setLineColor(COLOR_SMA_5);
        list.add(kLineObj);

        KLineObj<KCandleObj> kLineObj2 = new KLineObj<>();
        int sma2 = getSmaParam2(context);
        kLineObj2.setTitle("MA" + sma2);
        kLineObj2.setValue(sma2);
        kLineObj2.setLineColor(COLOR_SMA_10);
        list.add(kLineObj2);

        KLineObj<KCandleObj> kLineObj3 = new KLineObj<>();
        int sma3 = getSmaParam3(context);
        kLineObj3.setTitle("MA" + sma3);
        kLineObj3.setValue(sma3);
        kLineObj3.setLineColor(COLOR_SMA_20);
        list.add(kLineObj3);

        // The fourth line takes its period from getSmaParam4, so its title follows the stored
        // value (for example MA60 after resetParam) while its color stays COLOR_SMA_60.
        if (showSMA60) {
            KLineObj<KCandleObj> sma60 = new KLineObj<>();
            int val = getSmaParam4(context);
            sma60.setTitle("MA" + val);
            sma60.setValue(val);
            sma60.setLineColor(COLOR_SMA_60);

            list.add(sma60);
        }
        return list;
    }

    /**
     * Dispatches on an indicator code. SMA, EMA, BOLL and SAR go to the main area through
     * setMainNormal and setMainLineData, while the other codes go to the sub area through
     * setSubNormal and setSubLineData. A null context returns before the view is touched.
     * klineView must not be null, because it is dereferenced right after the context check. A code
     * with no matching case leaves the view unchanged but is still logged.
     */
    public static void setNormal(Context mContext, KLineView klineView, int normal) {
        if (mContext == null)
            return;
        long startTime = System.currentTimeMillis();
        // All branches compute from this one reference to the view's candle list, so the lines
        // reflect the candles at the time of the call.
        List<KCandleObj> kCandleObjList = klineView.getkCandleObjList();
        switch (normal) {
            case KParamConfig.NORMAL_SMA:
                klineView.setMainNormal(normal);
                // Only the first three stored SMA periods are passed here. getSmaParam4 is used
                // only by getSMAcfg.
                List<KLineObj<KCandleObj>> smaList = KParseUtils.getSMAData(kCandleObjList, getSmaParam1(mContext), getSmaParam2(mContext), getSmaParam3(mContext));
                klineView.setMainLineData(smaList);
                break;
            case KParamConfig.NORMAL_EMA:
                klineView.setMainNormal(normal);
                List<KLineObj<KCandleObj>> emaList = KParseUtils.getEMAData(kCandleObjList, getEmaParam(mContext));
                klineView.setMainLineData(emaList);
                break;
            case KParamConfig.NORMAL_BOLL:
                klineView.setMainNormal(normal);
                List<KLineObj<KCandleObj>> bollList = KParseUtils.getBollData(kCandleObjList, getBoolParam1(mContext), getBoolParam2(mContext));
                klineView.setMainLineData(bollList);
                break;
            case KParamConfig.NORMAL_SAR:
                klineView.setMainNormal(normal);
                List<KLineObj<KCandleObj>> sarList = KParseUtils.getSARLineDatas(kCandleObjList, getSARParam1(mContext), getSARParam2(mContext));
                klineView.setMainLineData(sarList);
                break;

            case KParamConfig.NORMAL_VOLUME:
                // The sub indicator code is set before the data, matching the order used by the
                // other sub branches.
                klineView.setSubNormal(normal);
                List<KLineObj<KNormalObj>> volumeLineList = KParseUtils.getVolLineDatas(kCandleObjList, getVolParam1(mContext), getVolParam2(mContext), getVolParam3(mContext));
                klineView.setSubLineData(volumeLineList);
                break;
            case KParamConfig.NORMAL_RSI:
                klineView.setSubNormal(normal);
                List<KLineObj<KNormalObj>> rsiList = KParseUtils.getRsiLineDatas(kCandleObjList, getRsiParam1(mContext), getRsiParam2(mContext), getRsiParam3(mContext));
                klineView.setSubLineData(rsiList);
                break;
            case KParamConfig.NORMAL_MACD:
                klineView.setSubNormal(normal);
                List<KLineObj<KNormalObj>> macdLineList = KParseUtils.getMacdData(kCandleObjList, getMacdParam1(mContext), getMacdParam2(mContext), getMacdParam3(mContext));
                klineView.setSubLineData(macdLineList);
                // MACD fills two sub outputs, the lines and the stick values passed to setSubList.
                // Both are computed with the same three stored parameters so that they describe
                // the same series.
                List<KLineObj<Float>> macdList = KParseUtils.getMacdStickDatas(kCandleObjList, getMacdParam1(mContext), getMacdParam2(mContext), getMacdParam3(mContext));
                klineView.setSubList(macdList);
                break;
            case KParamConfig.NORMAL_KDJ:
                klineView.setSubNormal(normal);
                List<KLineObj<KNormalObj>> kdjList = KParseUtils.getKDJLinesDatas(kCandleObjList, getKdjParam1(mContext), getKdjParam2(mContext), getKdjParam3(mContext));
                klineView.setSubLineData(kdjList);
                break;

            case KParamConfig.NORMAL_ADX:
                klineView.setSubNormal(normal);
                List<KLineObj<KNormalObj>> adxList = KParseUtils.getAdxLineDatas(kCandleObjList, getADXParam(mContext));
                klineView.setSubLineData(adxList);
                break;
            case KParamConfig.NORMAL_MDI:
                klineView.setSubNormal(normal);
                List<KLineObj<KNormalObj>> mdiList = KParseUtils.getDMILineDatas(kCandleObjList, getMDIParam1(mContext), getMDIParam2(mContext));
                klineView.setSubLineData(mdiList);
                break;
            case KParamConfig.NORMAL_OBV:
                klineView.setSubNormal(normal);
                // OBV is computed from the candles alone and reads no stored parameters.
                List<KLineObj<KNormalObj>> obvList = KParseUtils.getOBVLineDatas(kCandleObjList);
                klineView.setSubLineData(obvList);
                break;

            // Clears the main lines and records NORMAL_NON as the main code, which removes any
            // main indicator.
            case KParamConfig.NORMAL_NON:
                klineView.setMainLineData(null);
                klineView.setMainNormal(normal);
                break;
            // Clears both the sub lines and the MACD stick list before recording the empty sub
            // code, so no MACD bars remain drawn.
            case KParamConfig.NORMAL_SUB_NON:
                klineView.setSubLineData(null);
                klineView.setSubList(null);
                klineView.setSubNormal(normal);
                break;
        }

        // Logs the elapsed milliseconds for every call that passes the null context check,
        // including calls with unmatched codes.
        KLogUtil.v(TAG, normal + " setNormal  take time =" + (System.currentTimeMillis() - startTime));

    }

    /**
     * Appends the stored parameters in parentheses to the short name. For example, MACD with 12,
     * 26 and 9 gives "MACD(12,26,9)". ADX, OBV, MDI and any other code without a case return the
     * name alone.
     */
    public static String getNormalTips(Context context, int normal) {
        String ret = getNormalName(normal);
        switch (normal) {
            case KParamConfig.NORMAL_SMA:
                int smaParam1 = getSmaParam1(context);
                int smaParam2 = getSmaParam2(context);
                int smaParam3 = getSmaParam3(context);
                // The fourth SMA figure is the literal 60 and not the value of getSmaParam4. With
                // 5, 10 and 20 stored, the result is "MA(5,10,20,60)".
                ret = ret + "(" + smaParam1 + "," + smaParam2 + "," + smaParam3 + ",60)";
                break;
            case KParamConfig.NORMAL_EMA:
                int val = getEmaParam(context);
                ret = ret + "(" + val + ")";
                break;
            case KParamConfig.NORMAL_BOLL:
                int bollParam1 = getBoolParam1(context);
                int bollParam2 = getBoolParam2(context);
                ret = ret + "(" + bollParam1 + "," + bollParam2 + ")";
                break;
            case KParamConfig.NORMAL_SAR:
                // The SAR figures are concatenated as returned by their getters. resetParam stores
                // them as fractional values.
                ret = ret + "(" + getSARParam1(context) + "," + getSARParam2(context) + ")";
                break;
            //sub normal
            case KParamConfig.NORMAL_VOLUME:
                ret = ret + "(" + getVolParam1(context) + "," + getVolParam2(context) + "," + getVolParam3(context) + ")";
                break;
            case KParamConfig.NORMAL_MACD:
                int val1 = getMacdParam1(context);
                int val2 = getMacdParam2(context);
                int val3 = getMacdParam3(context);
                ret = ret + "(" + val1 + "," + val2 + "," + val3 + ")";
                break;
            case KParamConfig.NORMAL_KDJ:
                int kdjParam1 = getKdjParam1(context);
                int kdjParam2 = getKdjParam2(context);
                int kdjParam3 = getKdjParam3(context);
                ret = ret + "(" + kdjParam1 + "," + kdjParam2 + "," + kdjParam3 + ")";
                break;
            case KParamConfig.NORMAL_RSI:
                int rsiParam1 = getRsiParam1(context);
                int rsiParam2 = getRsiParam2(context);
                int rsiParam3 = getRsiParam3(context);
                ret = ret + "(" + rsiParam1 + "," + rsiParam2 + "," + rsiParam3 + ")";
                break;
        }
        return ret;
    }

    /**
     * Lists eight choices in a fixed order, main indicators first and then sub indicators. EMA,
     * MDI and OBV are not offered here.
     */
    public static List<KNormalObj> getNormalList(Context context) {
        List<KNormalObj> kNormalObjs = new ArrayList<>();
        kNormalObjs.add(new KNormalObj(getNormalName(NORMAL_SMA), NORMAL_SMA));
        kNormalObjs.add(new KNormalObj(getNormalName(NORMAL_BOLL), NORMAL_BOLL));
        kNormalObjs.add(new KNormalObj(getNormalName(NORMAL_SAR), NORMAL_SAR));
        kNormalObjs.add(new KNormalObj(getNormalName(NORMAL_VOLUME), NORMAL_VOLUME));
        kNormalObjs.add(new KNormalObj(getNormalName(NORMAL_MACD), NORMAL_MACD));
        kNormalObjs.add(new KNormalObj(getNormalName(NORMAL_KDJ), NORMAL_KDJ));
        kNormalObjs.add(new KNormalObj(getNormalName(NORMAL_RSI), NORMAL_RSI));
        kNormalObjs.add(new KNormalObj(getNormalName(NORMAL_ADX), NORMAL_ADX));
        return kNormalObjs;
    }

    /**
     * Writes the default parameters for one indicator code. VOLUME, MDI, OBV and any unknown code
     * are left unchanged.
     */
    public static void resetParam(Context context, int normal) {
        switch (normal) {
            case KParamConfig.NORMAL_SMA:
                //MA(5,10,20,60)
                setSmaParam1(context, 5);
                setSmaParam2(context, 10);
                setSmaParam3(context, 20);
                setSmaParam4(context, 60);
                break;
            case KParamConfig.NORMAL_EMA:
                //EMA(20)
                setEmaParam(context, 20);
                break;
            case KParamConfig.NORMAL_BOLL:
                //BOLL(20，2)
                setBoolParam1(context, 20);
                setBoolParam2(context, 2);
                break;
            case KParamConfig.NORMAL_SAR:
                //SAR(0.02,0.2)
                setSARParam1(context, 0.02f);
                setSARParam2(context, 0.2f);
                break;

            //sub normal
            case KParamConfig.NORMAL_MACD:
                //MACD(12，26，9)
                setMacdParam1(context, 12);
                setMacdParam2(context, 26);
                setMacdParam3(context, 9);
                break;
            case KParamConfig.NORMAL_KDJ:
                //KDJ(9，3，3)
                setKdjParam1(context, 9);
                setKdjParam2(context, 3);
                setKdjParam3(context, 3);
                break;
            case KParamConfig.NORMAL_RSI:
                //RSI(12)
                setRsiParam2(context, 12);
                break;

            case KParamConfig.NORMAL_ADX:
                //ADX(14)
                setADXParam(context, 14);
                break;
        }
    }

    /**
     * Maps an indicator code to its short display name. Codes without a case, such as MDI and OBV,
     * yield an empty string, and getNormalTips and getNormalList pass that result through
     * unchanged.
     */
    public static String getNormalName(int normal) {
        String ret = "";
        switch (normal) {
            case KParamConfig.NORMAL_SMA:
                ret = "MA";
                break;
            case KParamConfig.NORMAL_EMA:
                ret = "EMA";
                break;
            case KParamConfig.NORMAL_BOLL:
                ret = "BOLL";
                break;
            case KParamConfig.NORMAL_SAR:
                ret = "SAR";
                break;

            //sub normal
            case KParamConfig.NORMAL_VOLUME:
                ret = "VOL";
                break;
            case KParamConfig.NORMAL_MACD:
                ret = "MACD";
                break;
            case KParamConfig.NORMAL_KDJ:
                ret = "KDJ";
                break;
            case KParamConfig.NORMAL_RSI:
                ret = "RSI";
                break;

            case KParamConfig.NORMAL_ADX:
                ret = "ADX";
                break;
        }
        return ret;
    }
}
