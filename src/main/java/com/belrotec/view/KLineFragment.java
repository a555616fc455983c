/*
 * Shows a candlestick chart for one symbol and period, loading a long history once and then
 * polling every ten seconds for the newest candle. onCreate reads the "code", "period" and
 * "normal" arguments; onCreateView configures the KLineView through initView, requests 24*60
 * candles and starts a Timer that requests one candle at a time. loadData scales the integer
 * candle fields, drops holiday candles and, except for the day1 and hr1 periods, candles outside
 * trade times, then handleData replaces the series or updates or extends its last candle. The
 * fragment is its own cross-line listener and writes OHLC and volume into a text view owned by the
 * activity.
 */
package com.belrotec.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.oblevik.chart.candle.KLineView;
import com.oblevik.entity.KCandleObj;
import com.oblevik.entity.kcustom.KCustomObj;
import com.oblevik.listener.OnKCrossLineMoveListener;
import com.oblevik.util.KParamConfig;
import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.datahelp.KFormartCfg;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.utils.NumberUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KLineFragment extends Fragment implements OnKCrossLineMoveListener{


    /**
     * The bundle must carry "code", "period" and "normal", which onCreate reads.
     */
    public static KLineFragment newInstance( Bundle bundle) {
        KLineFragment kline = new KLineFragment();
        kline.setArguments(bundle);
        return kline;
    }



    /**
     * Series shown by the chart; multi-candle responses replace it as a whole and single-candle
     * responses edit its tail.
     */
    List<KCandleObj> kLineData;

    KLineView kLineView;
    private FinalHttp mHttp = new FinalHttp();

    /**
     * handleData compares each response's symbol and period with these before using it.
     */
    String code,cycle;
    Timer timer;
    TimerTask timerTask;
    /**
     * Passed to the view's sub chart in initView and reapplied through KParamConfig after every
     * data update.
     */
    int normal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        code = getArguments().getString("code");
        cycle = getArguments().getString("period");
        normal = getArguments().getInt("normal");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kline_chart,null);
        initView(view);
        // The 1440-candle history load is the only request that shows the loading dialog and
        // reports failure with a toast.
        loadData(code,cycle,24*60);
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                loadData(code,cycle,1);
            }
        };
        // Polls start ten seconds after creation and repeat every ten seconds, each asking for a
        // single candle.
        timer.schedule(timerTask,10*1000,10*1000);
        return view;

    }


    /**
     * Needs the view to have been created and the fragment attached, since it uses kLineView and
     * getActivity().
     */
    public void setNormal(int n){
        normal = n;
        KParamConfig.setNormal(getActivity(),kLineView,normal);
    }

    @Override
     public void onDestroy() {
         getActivity().findViewById(R.id.crosslineLayout02).setVisibility(View.GONE);
         getActivity().findViewById(R.id.crosslineLayout).setVisibility(View.GONE);
        super.onDestroy();

         timerTask.cancel();
         timer.cancel();
    }

    public void initView(View view){
        kLineView = (KLineView) view.findViewById(R.id.klineView);

        kLineView.getCrossLineView().setCrossXbyTouch(true);

         // Time formats are looked up by period; a period with no entry leaves the view's own
         // format in place.
         if (KFormartCfg.timeFormartMap.containsKey(cycle))
        {
            kLineView.setTimeFormart(KFormartCfg.timeFormartMap.get(cycle));
        }
        if (KFormartCfg.timeCrossLineFormartMap.containsKey(cycle))
        {
            kLineView.setTimeFormartCrossLine(KFormartCfg.timeCrossLineFormartMap.get(cycle));
        }
        kLineView.setLeftYTitle(true);

        kLineView.setCandleWidth(30);
        kLineView.setAxisTitlein(true);
        kLineView.setTouchEnable(true);
        kLineView.setShowTips(true);
        kLineView.postInvalidate();
        kLineView.setOnlyYMaxMinText(false);
        kLineView.setLatitudeFontColor(0xffffffff);
        kLineView.setLatitudeFontColorTop(0xffffffff);
        kLineView.setLatitudeFontColorBottom(0xffffffff);
        kLineView.setLongitudeFontColor(0xffffffff);
        kLineView.setValueTextColor(0xffffffff);
        kLineView.setCandleStrokeWidth(2);
        kLineView.setShowSubChart(true);
        kLineView.setSubYTitleDisable(false);

        kLineView.setOnKCrossLineMoveListener(this);
        kLineView.setNumberScal(LocalConfig.AssetDecimal);
        kLineView.setSubNormal(normal);

        int red =Color.parseColor("#FE494A");
        int gen =Color.parseColor("#2CAE5D");
        kLineView.setCandlePostColor(red);
        kLineView.setCandleNegaColor(gen);
    }


    @Override
    public void onCrossLineMove(KCandleObj obj) {
        kLineView.getParent().requestDisallowInterceptTouchEvent(true);
        View view = null;

        view = getActivity().findViewById(R.id.crosslineLayout);
        // If the activity has no crosslineLayout, the info panel is not shown or updated.
        if (view == null)
            return;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        view = getActivity().findViewById(R.id.crosslineLayout02);
        if (view != null) {
            view.setVisibility(View.VISIBLE);

        }

        TextView tv = (TextView) getActivity().findViewById(R.id.tv_crossinfo);
        // Open, high, low and close are printed as plain doubles, while volume goes through
        // NumberUtil.getVolumeString.
        String s = String.format("开:%s   高:%s   低:%s   收:%s   量:%s",
                obj.getOpen(),
                obj.getHigh(),
                obj.getLow(),
                obj.getClose(),
                NumberUtil.getVolumeString(obj.getVol()));

        if (tv != null){
            tv.setText(s);

        }
    }

    @Override
    public void onCrossLineMove(KCustomObj kCustomObj) {

    }

    @Override
    public void onCrossLineHide() {
        kLineView.getParent().requestDisallowInterceptTouchEvent(true);
        View view = null;

        view = getActivity().findViewById(R.id.crosslineLayout);
        if (view != null) {
            view.setVisibility(View.GONE);

        }

        view = getActivity().findViewById(R.id.crosslineLayout02);
        if (view != null) {
            view.setVisibility(View.GONE);

        }
    }

    private void handleData(String symbol, String period, List<KCandleObj> kCandleObjList){

        // A response is used only if the symbol and period it was requested with still equal code
        // and cycle.
        if (symbol.equals(code) && period.equals(cycle)){

        }else{
            return;
        }
        // Before the first response the series is empty.
        if (kLineData == null){
            kLineData = new ArrayList<KCandleObj>();
        }
        // A response with no candles matches neither branch, so the current series is simply
        // pushed to the view again.
        if (kCandleObjList.size()>1){
            kLineData = kCandleObjList;
            kLineView.clearData();
        }
        else if (kCandleObjList.size()==1){
            // a single candle either updates the last one or appends a new one
            KCandleObj last = kLineData.size()>0 ? kLineData.get(kLineData.size()-1) : null;
            KCandleObj current = kCandleObjList.get(0);
            // A candle with the same timestamp as the last one is treated as an update to the
            // still-forming bar; otherwise it is appended, also to an empty series.
            if (last != null && last.getTimeLong() == current.getTimeLong())
                kLineData.set(kLineData.size()-1,current);
            else
                kLineData.add(current);
        }
        // Every accepted response ends here, so the sub-chart setting is reapplied after each
        // redraw.
        kLineView.setkCandleObjList(kLineData);
        KParamConfig.setNormal(getActivity(),kLineView,normal);
    }


    private void loadData(final String symbol, final String period, final int count) {
        // Every request carries the token from F.TOKEN in the x-access-token header.
        mHttp.addHeader("x-access-token", F.TOKEN);
        // AppUrl.candleStick is filled with period, symbol and count in that order.
        mHttp.get(String.format(AppUrl.candleStick, period,symbol,count), new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                if (count>1)
                    DialogLoading.showLoadingDialog(getActivity());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failing one-candle poll is silent, and the chart keeps its earlier data.
                if (count>1){
                    DialogLoading.closeLoadingDialog();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(),"网络连接错误，请稍候重试",Toast.LENGTH_SHORT).show();
                }

                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object jsonObject) {

                super.onSuccess(jsonObject);

                if (jsonObject != null) {
                    List<KCandleObj> kCandleObjList = new ArrayList<KCandleObj>();
                    try {
                        JSONObject responseJson = new JSONObject(jsonObject.toString());
                        JSONObject statusJson = responseJson.optJSONObject("status");
                        if (statusJson != null) {
                            int success = statusJson.optInt("success");
                            if (success == 1) {
                                // Each entry must be [time in ms, volume, open, high, low, close];
                                // entries of any other length are skipped.
                                JSONArray result = responseJson.optJSONArray("result");

                                for (int i = 0; i < result.length();i++) {

                                    JSONArray item = result.getJSONArray(i);
                                    int size = item.length();
                                    if (size != 6)
                                        continue;

                                    KCandleObj cBean = new KCandleObj();
                                    // Every numeric field is divided by 100000000, so 150000000
                                    // becomes 1.5.
                                    double vol = item.getLong(1);
                                    vol=vol/100000000.0;
                                    cBean.setVol(vol);
                                    double open = item.getLong(2);
                                     open=open/100000000.0;
                                    cBean.setOpen(open);
                                    double high = item.getLong(3);
                                    high=high/100000000.0;
                                    cBean.setHigh(high);
                                    double low = item.getLong(4);
                                    low=low/100000000.0;
                                    cBean.setLow(low);
                                    double close = item.getLong(5);
                                    close=close/100000000.0;
                                    cBean.setClose(close);

                                    Date date = new Date(item.getLong(0));
                                    if (LocalConfig.isInHolidays(date)) {
                                        continue;
                                    }
                                    // The pattern puts the time of day at index 11, so
                                    // substring(11) below yields "HH:mm", for example "09:30".
                                    DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                    cBean.setTimeLong(date.getTime());
                                    cBean.setTime(format.format(date));

                                    // Daily and hourly candles bypass the trade-time filter that
                                    // applies to every other period.
                                    if (period.equals("day1") || period.equals("hr1")) {
                                        kCandleObjList.add(cBean);
                                        continue;
                                    }
                                    String t = cBean.getTime().substring(11);
                                    boolean flag = LocalConfig.isInTradeTimes(t);
                                    if (flag){
                                        kCandleObjList.add(cBean);
                                    }
                                }
                            }
                        }
                        // Also reached when status is missing or success is not 1, with an empty
                        // list, which leaves the series unchanged.
                        handleData(symbol,period,kCandleObjList);

                    } catch (JSONException e) {
                        // A parse error skips handleData entirely, so the chart is not redrawn for
                        // this response.
                        e.printStackTrace();
                    }
                }
                // The history load closes its dialog here even if parsing failed.
                if (count>1){
                   DialogLoading.closeLoadingDialog();
                }
            }
        });
    }

}
