/*
 * Shows one market's one-minute price chart with a running-average line, loading the day's candles
 * when the view is built and then polling every ten seconds for the newest candle. onCreateView
 * reads the code and prior close from the arguments and sets up the chart. It also wires crosshair
 * callbacks that toggle two layouts in the host activity, then calls loadData. loadData fetches
 * and scales the candle rows, keeps those from the latest day inside trade hours, and hands them
 * to handleData. handleData replaces the series, or updates or appends its last candle, keeping
 * sum in step. The polling timer runs until onDestroy cancels it.
 */
package com.belrotec.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblevik.chart.minute.KMinuteView;
import com.oblevik.entity.KCandleObj;
import com.oblevik.entity.kcustom.KCustomObj;
import com.oblevik.listener.OnKCrossLineMoveListener;
import com.oblevik.listener.OnKLineTouchDisableListener;
import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.utils.ConvertUtil;
import com.belrotec.utils.NumberUtil;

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

public class KMinuteFragment extends Fragment implements OnKLineTouchDisableListener {
    /**
     * One client shared by the first load and every timed refresh; loadData adds the token header
     * to it before each request.
     */
    private FinalHttp mHttp = new FinalHttp();
    KMinuteView minuteView;
    List<KCandleObj> minuteData;
    /**
     * sum is the total of the close values in minuteData, kept in step by handleData so each
     * average is sum divided by a count; closed is the prior close used as the chart's reference
     * level and by setTextColor.
     */
    double sum, closed;
    String code;
    Timer timer;
    TimerTask timerTask;

    /**
     * Packs code and closed into the arguments that onCreateView reads back.
     */
    public static KMinuteFragment newInstance(String code, String closed, String prvol) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("closed", closed);
        KMinuteFragment fragment = new KMinuteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static KMinuteFragment newInstance(Bundle bundle) {
        KMinuteFragment fragment = new KMinuteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_times, null);
        // The closed argument goes through NVL with "0" as fallback before parsing, so the
        // reference level is 0 when that fallback applies.
        closed = Double.parseDouble(ConvertUtil.NVL(getArguments().getString("closed"), "0"));
        code = getArguments().getString("code");
        minuteView = (KMinuteView) view.findViewById(R.id.minuteView);
        minuteView.setAsixTitlein(true);
        minuteView.setTradeTimes(LocalConfig.TradeTimes);
        minuteView.setZuoClosed(closed);
        minuteView.setNumberScal(LocalConfig.AssetDecimal);
        //横屏显示完整纵轴刻度，竖屏只显示最大最小值
        int orientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            minuteView.setTouchEnable(true);
            minuteView.setOnlyYMaxMinText(false);
        } else {
            minuteView.setTouchEnable(true);
            minuteView.setOnlyYMaxMinText(true);
        }
        minuteView.setOnKCrossLineMoveListener(new OnKCrossLineMoveListener() {


            @Override
            public void onCrossLineMove(KCandleObj kObj) {
                // Stops the parent from taking over the gesture while the crosshair is dragged;
                // onCrossLineHide releases it again.
                minuteView.getParent().requestDisallowInterceptTouchEvent(true);

                // If the host activity has no crosslineLayout, the method returns before touching
                // crosslineLayout02 or the info text.
                View crossView = getActivity().findViewById(R.id.crosslineLayout);
                if (crossView == null)
                    return;
                if (crossView != null)
                    crossView.setVisibility(View.GONE);

                View crossView02 = getActivity().findViewById(R.id.crosslineLayout02);
                if (crossView02 != null)
                    crossView02.setVisibility(View.VISIBLE);

                TextView tv_crossinfo = (TextView) getActivity().findViewById(R.id.tv_crossinfo);
                // Open, high, low and close are formatted to LocalConfig.AssetDecimal places, and
                // volume goes through getVolumeString.
                String descText = "\u5f00:" + NumberUtil.beautifulDouble(kObj.getOpen(), LocalConfig.AssetDecimal)
                        + "   \u9ad8:" + NumberUtil.beautifulDouble(kObj.getHigh(), LocalConfig.AssetDecimal)
                        + "   \u4f4e:" + NumberUtil.beautifulDouble(kObj.getLow(), LocalConfig.AssetDecimal)
                        + "   \u6536:" + NumberUtil.beautifulDouble(kObj.getClose(), LocalConfig.AssetDecimal)
                        + "   \u91cf:" + NumberUtil.getVolumeString(kObj.getVol());
                if (tv_crossinfo != null)
                    tv_crossinfo.setText(descText);
            }

            @Override
            public void onCrossLineHide() {
                // Gives touch handling back to the parent, then hides both crosshair layouts.
                minuteView.getParent().requestDisallowInterceptTouchEvent(false);

                View crossView = getActivity().findViewById(R.id.crosslineLayout);
                if (crossView != null)
                    crossView.setVisibility(View.GONE);

                View crossView02 = getActivity().findViewById(R.id.crosslineLayout02);
                if (crossView02 != null)
                    crossView02.setVisibility(View.GONE);
            }

            @Override
            public void onCrossLineMove(KCustomObj kCustomObj) {

            }
        });
        // The first request asks for up to 1440 one-minute rows; loadData then keeps only those
        // from the last row's day.
        loadData(code, 1440);

        // Cancelling any earlier timer first means a rebuilt view never leaves two polling loops
        // running.
        if (timerTask != null) timerTask.cancel();
        if (timer != null) timer.cancel();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                loadData(code, 1);
            }
        };
        // The first refresh runs 10 seconds after creation and then every 10 seconds, asking for
        // one row that handleData merges into the series.
        timer.schedule(timerTask, 10000, 10000);
        return view;
    }

    @Override
    public void onDestroy() {
        // Hides both crosshair layouts in the host activity before the timer is stopped.
        getActivity().findViewById(R.id.crosslineLayout02).setVisibility(View.GONE);
        getActivity().findViewById(R.id.crosslineLayout).setVisibility(View.GONE);

        if (timerTask != null) timerTask.cancel();
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    /**
     * Shows the first crosshair layout and hides the second; it does nothing for a null candle or
     * when the first layout is missing.
     */
    void initCrossView(KCandleObj kObj) {
        if (kObj == null)
            return;

        View crossView = getActivity().findViewById(R.id.crosslineLayout);
        if (crossView == null)
            return;
        if (crossView != null)
            crossView.setVisibility(View.VISIBLE);

        View crossView02 = getActivity().findViewById(R.id.crosslineLayout02);
        if (crossView02 != null)
            crossView02.setVisibility(View.GONE);
    }

    private void handleData(String code, List<KCandleObj> data) {
        // Drops replies whose code no longer matches the shown market, so a late reply cannot
        // overwrite another series.
        if (!code.equals(this.code)) return;
        if (minuteData == null) minuteData = new ArrayList<>();
        // With two or more candles the whole series is replaced and averages are rebuilt: closes
        // 10, 12, 14 give averages 10, 11, 12 and sum 36.
        if (data.size() > 1) {
            sum = 0;
            minuteData = data;
            for (int i = 0; i < minuteData.size(); i++) {
                KCandleObj obj = minuteData.get(i);
                sum = sum + obj.getClose();
                obj.setNormValue(sum / (i + 1));
            }
        } else {
            KCandleObj kObj = null;
            // If this reply is empty, nothing changes; a lone candle on an empty series starts
            // it.
            if (data.size() == 1) {
                if (minuteData.size() > 0) kObj = minuteData.get(minuteData.size() - 1);
                KCandleObj kObj1 = data.get(0);
                // Same timestamp as the last candle means the current minute was updated: with sum
                // 36 over three candles and the last close 14 now 17, sum becomes 39 and the
                // average 13.
                if (kObj != null && kObj.getTimeLong() == kObj1.getTimeLong()) {
                    sum = sum - kObj.getClose() + kObj1.getClose();
                    kObj1.setNormValue(sum / minuteData.size());
                    minuteData.set(minuteData.size() - 1, kObj1);
                } else {
                    // A new minute is appended: sum 36 plus close 16 gives 52, averaged over four
                    // candles as 13.
                    sum = sum + kObj1.getClose();
                    kObj1.setNormValue(sum / (minuteData.size() + 1));
                    minuteData.add(kObj1);
                }
            }
        }
        // The chart is redrawn even when the reply was empty, using the unchanged list.
        minuteView.setkCandleObjList(minuteData);
    }


    /**
     * Parses a number and divides it by 100, so "250" gives 2.5; a null, blank or malformed string
     * gives 0.
     */
    Double change(String vol) {
        try {
            if (vol == null || vol.trim().length() == 0) return 0D;
            return Double.parseDouble(vol) / 100;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0D;
        }
    }

    /**
     * A value at or above the prior close colours the text green, and a lower one red.
     */
    void setTextColor(TextView tv, Double value) {
        try {
            if (value >= closed) tv.setTextColor(Color.GREEN);
            else tv.setTextColor(Color.RED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onKLineTouchDisable() {

    }

    /**
     * market is passed on to handleData, which compares it with the current code; limit sets how
     * many rows the server is asked for.
     */
    private void loadData(final String market, final int limit) {
        mHttp.addHeader("x-access-token", F.TOKEN);
        mHttp.get(String.format(AppUrl.candleStick, "min1", market, limit), new AjaxCallBack<Object>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // Rows are added only when status.success is 1, yet handleData still runs with an
                // empty list otherwise; JSON errors skip handleData.
                if (o != null) {
                    List<KCandleObj> res = new ArrayList<>();
                    try {
                        JSONObject obj = new JSONObject(o.toString());
                        JSONObject status = obj.optJSONObject("status");
                        if (status != null) {
                            int success = status.optInt("success");
                            if (success == 1) {
                                JSONArray result = obj.optJSONArray("result");
                                // startSJC becomes midnight, in the device's time zone, of the day
                                // of the last row. parse reads the date part and ignores the
                                // appended " 00:00", so earlier days are filtered out.
                                long startSJC = 0;
                                if (result.length() > 0) {
                                    JSONArray kbarray = result.getJSONArray(result.length() - 1);
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                                    String time = sdf.format(new Date(kbarray.getLong(0))) + " 00:00";
                                    try {
                                        Date d = sdf.parse(time);
                                        startSJC = d.getTime();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                for (int i = 0; i < result.length(); i++) {
                                    JSONArray kbarray = result.getJSONArray(i);
                                    // Each row is [time, volume, open, high, low, close]; rows of
                                    // any other length are skipped.
                                    if (kbarray.length() == 6) {
                                        KCandleObj kObj = new KCandleObj();
                                        // Raw integers are scaled down by 100000000, so 150000000
                                        // becomes 1.5.
                                        kObj.setVol(kbarray.getLong(1) / 100000000.0);
                                        kObj.setOpen(kbarray.getLong(2) / 100000000.0);
                                        kObj.setHigh(kbarray.getLong(3) / 100000000.0);
                                        kObj.setLow(kbarray.getLong(4) / 100000000.0);
                                        kObj.setClose(kbarray.getLong(5) / 100000000.0);
                                        Date d = new Date(kbarray.getLong(0));
                                        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                        kObj.setTimeLong(d.getTime());
                                        kObj.setTime(sf.format(d));
                                        // substring(11) takes the "HH:mm" part of the formatted
                                        // time for the trade-hours check.
                                        if (kObj.getTimeLong() >= startSJC && LocalConfig.isInTradeTimes(kObj.getTime().substring(11)))
                                            res.add(kObj);
                                    }
                                }
                            }
                        }
                        handleData(market, res);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
