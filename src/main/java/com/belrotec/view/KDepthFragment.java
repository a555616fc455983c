/*
 * Shows a market depth chart for one symbol by polling a depth endpoint and feeding cumulative bid
 * and ask curves to a KDepthView. onCreateView reads the "code" argument, configures the view and
 * its cross-line listener, shows a loading dialog and starts a Timer whose task calls loadData.
 * loadData requests count levels per side, scales the integer fields down by 100000000, pads
 * missing levels with one-tick steps and hands both lists to the view. onDestroy hides the
 * activity's two cross-line layouts and cancels the timer so polling stops.
 */
package com.belrotec.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblevik.chart.depth.KDepthView;
import com.oblevik.entity.KCandleObj;
import com.oblevik.entity.kcustom.KCustomObj;
import com.oblevik.listener.OnKCrossLineMoveListener;
import com.oblevik.util.KNumberUtil;
import com.belrotec.AppUrl;
import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KDepthFragment extends Fragment {

       /**
        * Chart view from the inflated layout; each successful response replaces its bid and ask
        * lists.
        */
       private KDepthView depthView;
    private FinalHttp mHttp = new FinalHttp();
    /**
     * Created in onCreateView, which cancels any earlier one first; cancelled again in onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;

     /**
      * Symbol read from the arguments and placed directly in the depth URL.
      */
     private String code;
    private List<KCustomObj> depthData;



    /**
     * Stores the symbol under the "code" key, which onCreateView reads back.
     */
    public static KDepthFragment newInstance(String code) {
        Bundle args = new Bundle();
        args.putString("code", code);
        KDepthFragment fragment = new KDepthFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The bundle must carry a "code" string; without it code is null and the URL is built with the
     * text "null".
     */
    public static KDepthFragment newInstance(Bundle bundle) {

        KDepthFragment fragment = new KDepthFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_depth_chart, null);
        // getArguments() must be non-null; both factory methods set arguments.
        code = getArguments().getString("code");
        depthView = (KDepthView) view.findViewById(R.id.depthView);
        depthView.setAsixTitlein(true);
        depthView.setNumberScal(LocalConfig.AssetDecimal);
        depthView.setTouchEnable(true);
        depthView.setOnlyYMaxMinText(false);
        depthView.setShowSubChart(false);

        depthView.setOnKCrossLineMoveListener(new OnKCrossLineMoveListener() {
            @Override
            public void onCrossLineMove(KCustomObj obj) {
                // While the cross line moves, the parent is stopped from intercepting touches so
                // it cannot take over the drag.
                depthView.getParent().requestDisallowInterceptTouchEvent(true);
                View view02 = null;

                // If the activity has no crosslineLayout, nothing is shown and the info text is
                // left unchanged.
                view02 =  getActivity().findViewById(R.id.crosslineLayout);
                if (view02 == null)
                    return;
                if (view02 != null) {
                    view02.setVisibility(View.GONE);
                }
                view02 =  getActivity().findViewById(R.id.crosslineLayout02);
                if (view02 != null) {
                    view02.setVisibility(View.VISIBLE);
                }

                TextView tv = (TextView) getActivity().findViewById(R.id.tv_crossinfo);

                // obj.getPrice() holds the cumulative volume set by loadData and getTitle() the
                // formatted price, so the "量" slot shows volume and the "价" slot shows price.
                String s = String.format("量:%s   价:%s",
                        KNumberUtil.format(obj.getPrice(),
                                LocalConfig.QuantityDecimal),
                        obj.getTitle());

                if (tv != null){
                    tv.setText(s);

                }
            }

            @Override
            public void onCrossLineMove(KCandleObj obj) {

            }

            @Override
            public void onCrossLineHide() {
                // Gives touch interception back to the parent once the cross line is gone.
                depthView.getParent().requestDisallowInterceptTouchEvent(false);
                View view02 = null;

                view02 =  getActivity().findViewById(R.id.crosslineLayout);
                if (view02 != null) {
                    view02.setVisibility(View.GONE);

                }
                view02 =  getActivity().findViewById(R.id.crosslineLayout02);
                if (view02 != null) {
                    view02.setVisibility(View.GONE);
                }
            }
        });

        // Closed by the first response, whether it succeeds or fails.
        DialogLoading.showLoadingDialog(getActivity());
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                loadData(code,20);
            }
        };
        // First poll after one second, then every five seconds, each asking for 20 levels per
        // side.
        timer.schedule(timerTask,1000,5000);
        return view;
    }

    @Override
    public void onDestroy() {
        // Both cross-line layouts are hidden so no depth readout stays visible once the chart is
        // gone.
        getActivity().findViewById(R.id.crosslineLayout02).setVisibility(View.GONE);
        getActivity().findViewById(R.id.crosslineLayout).setVisibility(View.GONE);
        super.onDestroy();

        timerTask.cancel();
        timer.cancel();
    }

    private void loadData(final String symbol, final int count) {

        // For symbol "ABC" and count 20 this is AppUrl.depth followed by "ABC/20".
        String url = AppUrl.depth + symbol + "/" +  count ;
        mHttp.get(url, new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogLoading.closeLoadingDialog();
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object jsonObject) {
                DialogLoading.closeLoadingDialog();
                super.onSuccess(jsonObject);
                if (jsonObject == null) {
                    return;
                }

                try {
                    // Only a response whose status.success is 1 is used; its result holds "bid"
                    // and "ask" arrays of [price, volume] pairs scaled by 100000000.
                    JSONObject responseJson = new JSONObject(jsonObject.toString());
                    JSONObject statusJson = responseJson.optJSONObject("status");
                    if (statusJson == null) return;
                    int success = statusJson.optInt("success");
                    if (success != 1) {
                        return;
                    }
                    JSONObject result = responseJson.optJSONObject("result");
                    JSONArray bida = result.optJSONArray("bid");
                    JSONArray asks = result.optJSONArray("ask");

                    // vol_sum accumulates volume along a side, price carries the last level's
                    // price into padding, and max_price tracks the highest bid price.
                    double vol_sum = 0;
                    double price =0;
                    double max_price = 0;
                    List<KCustomObj> askdatas = new ArrayList<KCustomObj>();
                    List<KCustomObj> bidays = new ArrayList<KCustomObj>();
                    // The loop always runs count times, so each side gets exactly count points
                    // however many levels the server returned.
                    for (int i = 0; i < count; i++) {//bid
                        KCustomObj bid = new KCustomObj();

                            JSONArray item = null;
                            if (i<bida.length()) {
                                item = bida.getJSONArray(i);
                                // Volume 250000000 becomes 2.5 after scaling, and the running sum
                                // grows by that amount.
                                double vol =item.getLong(1);
                                vol=vol/100000000;
                                vol_sum += vol;
                                long temp = item.getLong(0);
                                 price= (double)temp/100000000;

                                 max_price = Math.max(max_price,price);
                            }else{
                                // pad missing bid levels below the last price
                                double step = 1 / Math.pow(10,LocalConfig.AssetDecimal);
                                price -= step;
                                price = Math.max(price,0);
                                max_price = Math.max(max_price,price);
                            }
                             bid.setTitle(NumberUtil.beautifulDouble(price, LocalConfig.AssetDecimal));
                            bid.setPrice(vol_sum);
                            // Inserting at index 0 reverses read order, so the first level read
                            // ends up last and the padded, lower prices come first.
                            bidays.add(0,bid);
                    }
                    // Volume accumulation restarts for the ask side.
                    vol_sum = 0;
                    // This start only matters when asks is empty: with max bid 10.00 and 2
                    // decimals price starts at 10.01 and the first padded ask is 10.02.
                    price = max_price + Math.pow(10, -LocalConfig.AssetDecimal);
                    for (int i = 0;i< count;i++) {
                        KCustomObj ask = new KCustomObj();

                            JSONArray item = null;
                            if (i< asks.length()) {
                                item = asks.getJSONArray(i);
                                long temp = item.getLong(1);
                                double vol =(double)temp/100000000;
                                vol_sum += vol;
                                 temp = item.getLong(0);
                                 price = (double)temp/100000000;
                            }
                            else{
                                // pad missing ask levels above the last price
                                double step = 1 / Math.pow(10,LocalConfig.AssetDecimal);
                                price += step;
                            }
                         ask.setTitle(NumberUtil.beautifulDouble(price, LocalConfig.AssetDecimal));
                        ask.setPrice(vol_sum);
                        // Asks are appended in read order, unlike bids.
                        askdatas.add(ask);

                    }

                    depthView.setkBidObjList(bidays);
                    depthView.setkAskObjList(askdatas);

                } catch (JSONException e) {
                    // On a parse error the view keeps the lists from the previous successful poll.
                    e.printStackTrace();
                }

            }
        });
    }

}
