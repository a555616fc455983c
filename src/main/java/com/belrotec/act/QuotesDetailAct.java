/*
 * Shows the detail screen for one market: price figures read from the shared ticker list
 * F.hangqingList, a chart area that switches between a minute chart, a depth chart and K-line
 * charts, and five-level order-book rows. GetTickersService runs while the screen is shown. Each
 * broadcast with action hangqingBraoadcase is passed through a Handler to the main thread, which
 * re-reads the ticker list and, while the minute tab is selected, fetches the order book over
 * HTTP. The tabs share selectView, and the K-line period and indicator are kept in kline_type and
 * kline_indicator, which a popup menu edits and getFragment reads when it builds chart arguments.
 */
package com.belrotec.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.bean.JsonGetDepth;
import com.belrotec.bean.JsonGetTickers;
import com.belrotec.service.GetTickersService;
import com.belrotec.utils.NumberUtil;
import com.belrotec.utils.StringUtil;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.KDepthFragment;
import com.belrotec.view.KLineFragment;
import com.belrotec.view.KMinuteFragment;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import razerdp.basepopup.BasePopupWindow;

public class QuotesDetailAct extends FragmentActivity implements View.OnClickListener {

    /**
     * Market id taken from the launching intent's "code" extra. It is used to match tickers, build
     * the depth URL and fill every chart fragment's arguments.
     */
    String code;
    /**
     * Tab view that is currently highlighted (tv_1m, tv_kline or tv_depth). The click handlers
     * call setSelected(false) on it before moving the highlight, so it must be non-null before the
     * first click.
     */
    View selectView = null;
    /**
     * Set only while a K-line chart is shown and null after switching to the minute or depth tab,
     * so indicator changes reach a live chart only in the K-line tab.
     */
    KLineFragment kLineFragment;

    private TextView tv_latest_price, tv_chg_info,
            tv_high_limit, tv_low_limit,
            tv_high, tv_low, tv_open, tv_volume;
    private TextView tv_kline, tv_1m, tv_depth;
    /**
     * View id of the chosen K-line period in the popup. 0 means no period has been chosen yet, and
     * findViewById is then skipped for it.
     */
    private int kline_type = 0;
    /**
     * View id of the chosen sub-chart indicator. It starts at MACD, so it is never 0 in the shown
     * code.
     */
    private int kline_indicator = R.id.tv_macd;
    /**
     * Same intent object for starting and stopping GetTickersService in onCreate, onResume and
     * onPause.
     */
    Intent ibroad;

    @Override
    public void setContentView(int layoutResID) {


        super.setContentView(layoutResID);
    }

    /**
     * Order matters: views are bound first, then updateQuotes sets open so the minute fragment
     * gets a value, and only then is the minute tab clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_quotes_detail);
        code = getIntent().getStringExtra("code");
        initName();
        initViews();

        updateQuotes(true);
        // Seeds selectView before performClick. The tv_1m handler first unselects selectView and
        // then reselects the same view, which leaves it highlighted.
        selectView = tv_1m;
        selectView.performClick();

        // The receiver is registered here and unregistered in onDestroy. Service start and stop
        // follow onResume and onPause, so ticker broadcasts arrive only while the screen is in the
        // foreground.
        ibroad = new Intent(QuotesDetailAct.this, GetTickersService.class);
        IntentFilter kf = new IntentFilter();
        kf.addAction("hangqingBraoadcase");
        registerReceiver(br, kf);
        startService(ibroad);
    }

    /**
     * Title shows the asset name for code with every "CNY" removed, for example "XCNY" becomes
     * "X". The back control finishes the activity.
     */
    void initName() {
        ItemHeadView titleView = (ItemHeadView) findViewById(R.id.quotes_detail_head);
        if (titleView != null)
            titleView.setTitle(F.getAssetName(code.replace("CNY", "")));
        titleView.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        titleView.setRightDrawableLeft(R.drawable.help_btn);
        // The right-hand help control opens WebviewAppAct with the asset name and a page URL built
        // from code without "CNY" plus the suffix "F10".
        titleView.setOnRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Without a market code there is no page to open, so the click does nothing.
                if (StringUtil.isNullOrEmpty(code))
                    return;

                Intent i = new Intent();
                i.setClass(QuotesDetailAct.this, WebviewAppAct.class);
                i.putExtra("title", F.getAssetName(code));
                i.putExtra("url", "http://topic.quotes.example/detail.html?id=" + code.replace("CNY", "") + "F10");
                startActivity(i);

            }
        });

    }

    /**
     * Binds the header text views and registers this activity as click listener for the three
     * chart tabs and the buy and sell buttons. onClick dispatches them by view id.
     */
    public void initViews() {
        tv_latest_price = (TextView) findViewById(R.id.tv_latest_price);
        tv_chg_info = (TextView) findViewById(R.id.tv_chg_info);
        tv_high_limit = (TextView) findViewById(R.id.tv_high_limit);
        tv_low_limit = (TextView) findViewById(R.id.tv_low_limit);
        tv_high = (TextView) findViewById(R.id.tv_high);
        tv_low = (TextView) findViewById(R.id.tv_low);
        tv_open = (TextView) findViewById(R.id.tv_open);
        tv_volume = (TextView) findViewById(R.id.tv_volume);
        tv_1m = (TextView) findViewById(R.id.tv_1m);
        tv_depth = (TextView) findViewById(R.id.tv_depth);
        tv_kline = (TextView) findViewById(R.id.tv_kline);

        tv_1m.setOnClickListener(this);
        tv_kline.setOnClickListener(this);
        tv_depth.setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        findViewById(R.id.btn_sell).setOnClickListener(this);
    }

    /**
     * Buy and sell share one branch. Trading status 0 sets the quick-trade market, jumps to the
     * market screen and closes this one; any other status shows a toast instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
            case R.id.btn_sell:
                if (F.getTradingStatus(code) == 0) {
                    F.setQuickTradeMarket(code, this);

                    MainAct.toBBMarket();
                    finish();
                } else {
                    Toast.makeText(this, "该品种目前不可交易, 敬请期待", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_1m:
                // Each tab branch moves the highlight from the old selectView to the tapped view
                // before swapping the chart fragment.
                selectView.setSelected(false);
                selectView = v;
                selectView.setSelected(true);
                kLineFragment = null;
                replaceFragment(getMinuteFragment(), false);
                break;
            case R.id.tv_kline:
                // First tap on the K-line tab shows the daily chart and records tv_1d as the
                // period, so the popup later opens with "day" marked. A second tap while K-line is
                // already shown opens the period and indicator menu instead.
                if (selectView == tv_kline) {
                    new MenuPopup(this).showPopupWindow(v);
                } else {
                    selectView.setSelected(false);
                    selectView = v;
                    selectView.setSelected(true);
                    kLineFragment = (KLineFragment) getFragment("day1");
                    kline_type = R.id.tv_1d;
                    replaceFragment(kLineFragment, false);
                }
                break;
            case R.id.tv_depth:
                selectView.setSelected(false);
                selectView = v;
                selectView.setSelected(true);
                kLineFragment = null;
                replaceFragment(getDepthFragment(), false);
                break;
        }
    }

    /**
     * Popup anchored under the K-line tab that lets the user pick a chart period and a sub-chart
     * indicator. It writes straight into the activity's kline_type, kline_indicator, kLineFragment
     * and selectView.
     */
    public class MenuPopup extends BasePopupWindow {

        /**
         * Handles period picks: it builds a new KLineFragment for the chosen period, moves the
         * period highlight, copies the period label onto the K-line tab and makes that tab the
         * selected one.
         */
        View.OnClickListener typeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-picking the period already on screen is ignored, so no identical fragment is
                // rebuilt. The same pick while another tab is active still goes through and
                // returns to the K-line chart.
                if (v.getId() == kline_type && selectView == tv_kline) {
                    return;
                }

                TextView tv = (TextView) v;
                switch (v.getId()) {
                    case R.id.tv_1min:
                        kLineFragment = (KLineFragment) getFragment("min1");
                        break;
                    case R.id.tv_5min:
                        kLineFragment = (KLineFragment) getFragment("min5");
                        break;
                    case R.id.tv_15min:
                        kLineFragment = (KLineFragment) getFragment("min15");
                        break;
                    case R.id.tv_30min:
                        kLineFragment = (KLineFragment) getFragment("min30");
                        break;
                    case R.id.tv_1h:
                        kLineFragment = (KLineFragment) getFragment("hr1");
                        break;
                    case R.id.tv_1d:
                        kLineFragment = (KLineFragment) getFragment("day1");
                        break;
                }
                // kLineFragment keeps its previous value if the id matched no case. Replacement
                // uses whatever it holds.
                replaceFragment(kLineFragment, false);

                // Clears the old period's highlight before marking the new one. 0 means nothing
                // was highlighted yet.
                if (kline_type != 0) {
                    findViewById(kline_type).setSelected(false);
                }

                tv.setSelected(true);
                kline_type = v.getId();
                tv_kline.setText(tv.getText());

                selectView.setSelected(false);
                selectView = tv_kline;
                selectView.setSelected(true);

                dismiss();

            }
        };
        /**
         * Handles indicator picks. The choice is always stored, but it is pushed to the live chart
         * only when the K-line tab is active; otherwise getFragment reads it when the next K-line
         * fragment is built.
         */
        View.OnClickListener indicatorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(kline_indicator).setSelected(false);
                v.setSelected(true);
                kline_indicator = v.getId();
                if (kLineFragment != null && selectView == tv_kline) {
                    kLineFragment.setNormal(getSubNormal());
                }
            }
        };

        /**
         * Wires the six period views and five indicator views to their listeners, then restores
         * the highlights from the activity's stored choices so the menu reflects the current state
         * each time it is created.
         */
        public MenuPopup(Context context) {
            super(context);

            findViewById(R.id.tv_1min).setOnClickListener(typeClickListener);
            findViewById(R.id.tv_5min).setOnClickListener(typeClickListener);
            findViewById(R.id.tv_15min).setOnClickListener(typeClickListener);
            findViewById(R.id.tv_30min).setOnClickListener(typeClickListener);
            findViewById(R.id.tv_1h).setOnClickListener(typeClickListener);
            findViewById(R.id.tv_1d).setOnClickListener(typeClickListener);

            findViewById(R.id.tv_vol).setOnClickListener(indicatorClickListener);
            findViewById(R.id.tv_macd).setOnClickListener(indicatorClickListener);
            findViewById(R.id.tv_rsi).setOnClickListener(indicatorClickListener);
            findViewById(R.id.tv_kdj).setOnClickListener(indicatorClickListener);
            findViewById(R.id.tv_dmi).setOnClickListener(indicatorClickListener);

            if (kline_indicator != 0) {
                findViewById(kline_indicator).setSelected(true);
            }

            if (kline_type != 0) {
                findViewById(kline_type).setSelected(true);
            }
            setAlignBackground(false);
            setBlurBackgroundEnable(false);
            setBackgroundColor(Color.TRANSPARENT);
            // Popup sits below its anchor and is centered horizontally, with no blur and a
            // transparent background.
            setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


        }

        /**
         * Slides the content down from one full height of itself above into place, using
         * createVerticalAnimation(-1, 0). Dismiss runs the reverse, 0 to -1.
         */
        @Override
        protected Animation onCreateShowAnimation() {
            AnimationSet set = new AnimationSet(true);
            set.setInterpolator(new DecelerateInterpolator());
            Animation scale = createVerticalAnimation(-1, 0);
            set.addAnimation(scale);
            return set;
        }

        @Override
        protected Animation onCreateDismissAnimation() {
            AnimationSet set = new AnimationSet(true);
            set.setInterpolator(new DecelerateInterpolator());

            Animation scale = createVerticalAnimation(0, -1);
            set.addAnimation(scale);
            return set;
        }

        /**
         * Moves only on the Y axis, in fractions of the view's own height, over 200 ms with
         * deceleration. For example, start -1 and end 0 moves from one own height up to the
         * resting spot.
         */
        private Animation createVerticalAnimation(float start, float end) {
            TranslateAnimation moveAnim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,
                    0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, start,
                    Animation.RELATIVE_TO_SELF, end
            );
            moveAnim.setDuration(200);
            moveAnim.setInterpolator(new DecelerateInterpolator());
            return moveAnim;
        }

        /**
         * Shifts the popup right by half the anchor's width before showing it. For example, a 200
         * px wide tab gives an offset of 100 px.
         */
        @Override
        public void showPopupWindow(View anchor) {
            setOffsetX(anchor.getWidth() / 2);
            super.showPopupWindow(anchor);
        }

        @Override
        public View onCreateContentView() {
            return createPopupById(R.layout.popup_kline_setting);
        }
    }

    /**
     * Only hands the event to the handler, so the refresh work runs in handleMessage on the thread
     * that created the handler.
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("hangqingBraoadcase")) {
                handler.sendEmptyMessage(0);
            }
        }
    };


    /**
     * Undoes the registerReceiver made in onCreate.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(br);
        super.onDestroy();
    }

    /**
     * Opening price of this market from the last ticker match, already divided by 10^8. It stays
     * null until a ticker for code is found.
     */
    Double open;

    /**
     * What = 0 is the only message sent; it comes from the receiver on each ticker broadcast.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {

                // Order-book rows are fetched only while the minute tab is selected; the response
                // handler checks the tab again before writing.
                updateQuotes(true);
                if (selectView == tv_1m) {
                    loadDepthData();
                }
            }
        }

        ;
    };

    /**
     * Passes open as the "closed" argument in string form. If no ticker has matched yet, open is
     * null and the string is "null".
     */
    protected Fragment getMinuteFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("closed",open + "");
        return KMinuteFragment.newInstance(bundle);
    }

    protected Fragment getDepthFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        return KDepthFragment.newInstance(bundle);
    }

    /**
     * Builds K-line arguments from code, a period key such as "min5" or "day1", and the current
     * indicator code from getSubNormal.
     */
    protected Fragment getFragment(String period) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("period", period);
        bundle.putInt("normal", getSubNormal());

        return KLineFragment.newInstance(bundle);
    }

    /**
     * Swaps the chart in fragment_container. Every caller in this file passes false, so chart
     * switches do not add back-stack entries.
     */
    protected void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    // Maps the selected indicator view to the sub-chart code used by KLineFragment
    private int getSubNormal() {
        // 102 is also the fallback when kline_indicator matches none of the five indicator ids.
        int type = 102;
        switch (kline_indicator) {
            case R.id.tv_macd:
                type = 102;
                break;
            case R.id.tv_kdj:
                type = 101;
                break;
            case R.id.tv_rsi:
                type = 100;
                break;
            case R.id.tv_vol:
                type = 103;
                break;
            case R.id.tv_dmi:
                type = 106;
                break;

        }
        return type;
    }

    // Ticker values arrive scaled by 10^8
    private void updateQuotes(Boolean refresh) {
        // Scans the shared ticker list for the entry whose market equals code and stops at the
        // first match.
        for (JsonGetTickers.TickersData item : F.hangqingList) {
            if (item.market.equals(code)) {
                // open is stored even when nothing is drawn, so the minute fragment can still
                // receive it.
                open = item.open / (double) 100000000;
                // The open > 0 check avoids dividing by zero in the change rate.
                if (refresh && (open > 0)) {
                    double last = item.last / (double) 100000000;
                    tv_latest_price.setText(NumberUtil.beautifulDouble((item.last / (double) 100000000), LocalConfig.AssetDecimal));
                    String diff = NumberUtil.beautifulDouble((last - open), LocalConfig.AssetDecimal);
                    // Change rate in percent. For example, open 250000000 and last 275000000
                    // become 2.5 and 2.75, diff is 0.25 and the rate is 2.75 / 2.5 * 100 - 100 =
                    // 10.
                    String diffRate = NumberUtil.beautifulDouble((last / open * 100 - 100), 2);
                    // Price and change text share one color chosen from three cases: above, below
                    // or equal to the open. The equal and above cases both prefix "+", while the
                    // below case relies on the negative sign in the numbers.
                    if (last > open) {
                        tv_latest_price.setTextColor(Color.parseColor("#EE6560"));
                        tv_chg_info.setTextColor(Color.parseColor("#EE6560"));
                        tv_chg_info.setText("+" + diff + "  +" + diffRate + "%");
                    } else if (last < open) {
                        tv_latest_price.setTextColor(Color.parseColor("#00BC8D"));
                        tv_chg_info.setTextColor(Color.parseColor("#00BC8D"));
                        tv_chg_info.setText(diff + "  " + diffRate + "%");
                    } else {
                        tv_latest_price.setTextColor(Color.parseColor("#F2F8FF"));
                        tv_chg_info.setTextColor(Color.parseColor("#F2F8FF"));
                        tv_chg_info.setText("+" + diff + "  +" + diffRate + "%");
                    }
                    tv_open.setText(NumberUtil.beautifulDouble((item.open / (double) 100000000), LocalConfig.AssetDecimal));
                    tv_high.setText(NumberUtil.beautifulDouble((item.high / (double) 100000000), LocalConfig.AssetDecimal));
                    tv_low.setText(NumberUtil.beautifulDouble((item.low / (double) 100000000), LocalConfig.AssetDecimal));
                    tv_high_limit.setText(NumberUtil.beautifulDouble((item.up / (double) 100000000), LocalConfig.AssetDecimal));
                    tv_low_limit.setText(NumberUtil.beautifulDouble((item.down / (double) 100000000), LocalConfig.AssetDecimal));

                    tv_open.setText(NumberUtil.beautifulDouble((item.open / (double) 100000000), LocalConfig.AssetDecimal));
                    tv_open.setText(NumberUtil.beautifulDouble((item.open / (double) 100000000), LocalConfig.AssetDecimal));

                    // Volume is scaled the same way and then formatted by
                    // NumberUtil.getVolumeString rather than with a fixed decimal count.
                    tv_volume.setText(NumberUtil.getVolumeString((item.vol / (double) 100000000)));

                    break;
                }
            }
        }
    }

    /**
     * Single HTTP client reused for every depth request made by this screen.
     */
    private FinalHttp mHttp = new FinalHttp();

    private void updateDepthOrderViews(int sellBase, int buyBase, String selector_prefix, String price_prefix) {
        int sells[] = {R.id.tv_sell_1_price, R.id.tv_sell_2_price, R.id.tv_sell_3_price, R.id.tv_sell_4_price, R.id.tv_sell_5_price};
        int buys[] = {R.id.tv_buy_1_price, R.id.tv_buy_2_price, R.id.tv_buy_3_price, R.id.tv_buy_4_price, R.id.tv_buy_5_price};
    }

    private void loadDepthData() {
        // Requests the top five levels of the book for code by appending code and "/5" to the
        // depth endpoint.
        String url = AppUrl.depth + code + "/5";

        mHttp.get(url, new AjaxCallBack<Object>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // Responses with no body, a missing status, a success flag other than 1 or no data
                // are dropped and leave the rows unchanged.
                if (t == null)
                    return;
                try {
                    JsonGetDepth info = new JsonGetDepth(t);
                    if (info.status == null || info.status.success != 1) {
                        return;
                    }
                    if (info.data == null) {
                        return;
                    }
                    // Asks are written in reverse order: ask entry 0 fills sell row 5 and entry 4
                    // fills sell row 1. Each entry is read as a list with the price at index 0 and
                    // the volume at index 1.
                    if (info.data.ask.size() == 5) {
                        // The tab may have changed while the request was in flight; writing is
                        // skipped if the minute tab is no longer selected.
                        if (selectView != tv_1m)
                            return;
                        ((TextView) findViewById(R.id.tv_sell_5_price)).setText(info.data.ask.get(0).get(0));
                        ((TextView) findViewById(R.id.tv_sell_4_price)).setText(info.data.ask.get(1).get(0));
                        ((TextView) findViewById(R.id.tv_sell_3_price)).setText(info.data.ask.get(2).get(0));
                        ((TextView) findViewById(R.id.tv_sell_2_price)).setText(info.data.ask.get(3).get(0));
                        ((TextView) findViewById(R.id.tv_sell_1_price)).setText(info.data.ask.get(4).get(0));

                        ((TextView) findViewById(R.id.tv_sell_5_vol)).setText(info.data.ask.get(0).get(1));
                        ((TextView) findViewById(R.id.tv_sell_4_vol)).setText(info.data.ask.get(1).get(1));
                        ((TextView) findViewById(R.id.tv_sell_3_vol)).setText(info.data.ask.get(2).get(1));
                        ((TextView) findViewById(R.id.tv_sell_2_vol)).setText(info.data.ask.get(3).get(1));
                        ((TextView) findViewById(R.id.tv_sell_1_vol)).setText(info.data.ask.get(4).get(1));
                    }
                    // Bids map in direct order: bid entry 0 fills buy row 1 and entry 4 fills buy
                    // row 5. A book side with other than five entries leaves that side's rows as
                    // they were.
                    if (info.data.bid.size() == 5) {
                        if (selectView != tv_1m)
                            return;
                        ((TextView) findViewById(R.id.tv_buy_5_price)).setText(info.data.bid.get(4).get(0));
                        ((TextView) findViewById(R.id.tv_buy_4_price)).setText(info.data.bid.get(3).get(0));
                        ((TextView) findViewById(R.id.tv_buy_3_price)).setText(info.data.bid.get(2).get(0));
                        ((TextView) findViewById(R.id.tv_buy_2_price)).setText(info.data.bid.get(1).get(0));
                        ((TextView) findViewById(R.id.tv_buy_1_price)).setText(info.data.bid.get(0).get(0));

                        ((TextView) findViewById(R.id.tv_buy_5_vol)).setText(info.data.bid.get(4).get(1));
                        ((TextView) findViewById(R.id.tv_buy_4_vol)).setText(info.data.bid.get(3).get(1));
                        ((TextView) findViewById(R.id.tv_buy_3_vol)).setText(info.data.bid.get(2).get(1));
                        ((TextView) findViewById(R.id.tv_buy_2_vol)).setText(info.data.bid.get(1).get(1));
                        ((TextView) findViewById(R.id.tv_buy_1_vol)).setText(info.data.bid.get(0).get(1));
                    }
                } catch (Exception e) {
                    // Parse or index errors are printed and swallowed, so one bad response does
                    // not stop later refreshes.
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Stops the ticker service while the screen is not in the foreground, which also halts the
     * broadcasts that drive refreshes.
     */
    @Override
    protected void onPause() {
        stopService(ibroad);
        super.onPause();
    }

    /**
     * Restarts the ticker service each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        startService(ibroad);
        super.onResume();
    }
}
