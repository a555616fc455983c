/*
 * Runs a spot trading screen for one market: it shows the last price and daily change, a
 * five-level order book, the user's open orders and balances, and lets the user place limit buy or
 * sell orders and cancel open ones. A ticker service started in onResume sends broadcasts, and the
 * receiver passes each one to a main-thread Handler that refreshes the quote and then reloads
 * depth, open orders and balances through LoadData, whose integer argument selects the request.
 * The quote fills the price limits, trading flag and asset type that order validation and balance
 * matching read later, so updateQuotes must have seen the current market before any order can pass
 * the checks. A text watcher on the price and quantity fields keeps quantity, order value and
 * available balance consistent while the user types.
 */
package com.belrotec.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.megvii.livenesslib.util.SharedUtil;
import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.adapter.CurrentTCommissionAda;
import com.belrotec.adapter.TradingBidAdapter;
import com.belrotec.bean.GetTokenData;
import com.belrotec.bean.GetUserInfo;
import com.belrotec.bean.JsonBalance;
import com.belrotec.bean.JsonCheckTPass;
import com.belrotec.bean.JsonCurrentTcommission;
import com.belrotec.bean.JsonGetDepth;
import com.belrotec.bean.JsonGetTickers;
import com.belrotec.bean.JsonGetTradingPairs;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.dialog.OkCancleWeituoD;
import com.belrotec.dialog.PayPwdD;
import com.belrotec.service.GetTickersService;
import com.belrotec.sort.SortTimeComparator;
import com.belrotec.utils.NumberUtil;
import com.belrotec.view.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * Implements the order book adapters' row-click callback, so tapping a depth row copies that row's
 * price into the price field.
 */
public class TradeAct extends MyFinalActivity implements TradingBidAdapter.TradeItemClickListener{
    public static List<JsonGetTickers.TickersData> tickerLists = new ArrayList<>();
    public static List<JsonGetTradingPairs.TradingPrairsData> tradingPairSub_list = new ArrayList<>();
    private List<JsonGetTickers.TickersData> mtickerLists = new ArrayList<>();
    @ViewInject(id = R.id.bbmarket_balance_ask)
    private TextView bbmarket_balance_ask;
    @ViewInject(id = R.id.bbmarket_price_ask)
    private TextView bbmarket_price_ask;
    @ViewInject(click = "BBMarketClick", id = R.id.bbmarket_h)
    private ImageView bbmarket_h;
    @ViewInject(id = R.id.bbmarket_bs_rgp)
    private RadioGroup bbmarket_bs_rgp;
    @ViewInject(id = R.id.bbmarket_buy_rbt)
    private RadioButton bbmarket_buy_rbt;
    @ViewInject(id = R.id.bbmarket_sell_rbt)
    private RadioButton bbmarket_sell_rbt;
    @ViewInject(id = R.id.bbmarket_newprice)
    private TextView bbmarket_newprice;
    @ViewInject(id = R.id.bbmarket_zhangfu)
    private CheckBox bbmarket_zhangfu;
    @ViewInject(id = R.id.bbmarket_ask_listview)
    private MyListView bbmarket_ask_listview;
    @ViewInject(id = R.id.bbmarket_percent_rgp)
    private RadioGroup bbmarket_percent_rgp;
    @ViewInject(id = R.id.bbmarket_bid_listview)
    private MyListView bbmarket_bid_listview;
    @ViewInject(id = R.id.bbmarket_price)
    private EditText bbmarket_price;
    @ViewInject(click = "BBMarketClick", id = R.id.bbmarket_down)
    private ImageView bbmarket_down;
    @ViewInject(click = "BBMarketClick", id = R.id.bbmarket_add)
    private ImageView bbmarket_add;
    @ViewInject(id = R.id.bbmarket_num)
    private EditText bbmarket_num;
    @ViewInject(click = "BBMarketClick", id = R.id.bbmarket_btn)
    private Button bbmarket_btn;
    @ViewInject(id = R.id.bbmarket_percent0)
    private TextView bbmarket_percent0;
    @ViewInject(id = R.id.bbmarket_percent100)
    private TextView bbmarket_percent100;
    @ViewInject(id = R.id.bbmarket_pricetext)
    private TextView bbmarket_pricetext;
    @ViewInject(id = R.id.bbmarket_snumtext)
    private TextView bbmarket_snumtext;
    @ViewInject(id = R.id.bbmarket_num_bid)
    private TextView bbmarket_num_bid;
    @ViewInject(id = R.id.bbmarket_volume_text)
    private TextView bbmarket_volume_text;
    @ViewInject(id = R.id.bbmarket_volume)
    private TextView bbmarket_volume;
    @ViewInject(id = R.id.bbmarket_weituo_nolist)
    private TextView bbmarket_weituo_nolist;
    @ViewInject(id = R.id.bbmarket_weituo_listview)
    private MyListView bbmarket_weituo_listview;
    @ViewInject(id = R.id.bbmarket_layout)
    private LinearLayout bbmarket_layout;
    @ViewInject(id = R.id.bbmarket_percent_rbt0)
    private RadioButton bbmarket_percent_rbt0;
    @ViewInject(id = R.id.bbmarket_percent_rbt1)
    private RadioButton bbmarket_percent_rbt1;
    @ViewInject(id = R.id.bbmarket_percent_rbt2)
    private RadioButton bbmarket_percent_rbt2;
    @ViewInject(id = R.id.bbmarket_percent_rbt3)
    private RadioButton bbmarket_percent_rbt3;
    @ViewInject(id = R.id.bbmarket_percent_rbt4)
    private RadioButton bbmarket_percent_rbt4;
    @ViewInject(click = "BBMarketClick", id = R.id.bbmarket_history)
    private TextView bbmarket_history;
    @ViewInject(click = "BBMarketClick", id = R.id.iv_trade_help)
    private ImageView iv_trade_help;
    /**
     * Balances kept as strings from F.EightDivlide. askBalance belongs to the asset named by the
     * ticker's bid field, which a sell spends and which caps the sell quantity; bidBalance belongs
     * to LocalConfig.CommonFundType, which a buy spends and which caps the buy value.
     */
    private String askBalance = "";
    private String bidBalance = "";
    /**
     * Id of the order waiting for cancel confirmation; CancelOrder sets it and LoadData(8) puts it
     * at the end of the delete URL.
     */
    private String orderid = "0";
    /**
     * Depth rows, each a list of strings whose index 0 is read as the price. The adapters hold
     * these same list objects, so the depth response refills them in place with clear and addAll;
     * assigning new lists would leave the adapters drawing the old ones.
     */
    private List<List<String>> askList = new ArrayList<List<String>>();
    private List<List<String>> bidList = new ArrayList<List<String>>();
    /**
     * Open orders shown by cutcadapter; like the depth lists it is shared with its adapter and
     * must be changed in place.
     */
    private List<JsonCurrentTcommission.CurrentTCommissionData> weituolist = new ArrayList<JsonCurrentTcommission.CurrentTCommissionData>();
    private TradingBidAdapter askAdapter,bidAdapter;
    private CurrentTCommissionAda cutcadapter;
    /**
     * inf carries the single broadcast action the receiver listens for, and ibroad is the Intent
     * used both to start and to stop GetTickersService.
     */
    private IntentFilter inf = new IntentFilter();
    private Intent ibroad;
    private PayPwdD paypwdDialog;
    private OkCancleWeituoD cancleorder;
    private RadioButton ischeckedRbt;
    /**
     * price and num mirror the two input fields: the watcher rereads both on every edit and the
     * order button rereads them before validation, so LoadData(5) sends what is on screen. bsType
     * is the side string sent with the order, set from type in updateTradeViews; payPwd holds the
     * last password entered in the dialog.
     */
    private String price = "0", num = "0", bsType = "BUY", payPwd = "";
    /**
     * 0 means buy and 1 means sell, set by the side radio group. LoadData's parameter has the same
     * name and hides this field, which is why its callbacks read TradeAct.this.type.
     */
    private int type = 0;
    /**
     * Set by LoadData(6) from the server's result.status. When true, the order button submits
     * straight away with the current payPwd; when false, it opens the password dialog first.
     */
    private Boolean isInput = false;
    private String market = "";
    /**
     * tradeStatus and the two limits are filled by updateQuotes and reset by updateMarket. With
     * the reset values (false, 0 and Double.MAX_VALUE) every price fails the limit check in
     * BBMarketClick, so no order goes out until a ticker for the current market has been applied.
     */
    private Boolean tradeStatus = false;
    private double highPriceLimit = 0, lowPriceLimit = Double.MAX_VALUE, preClosed = 0;
    /**
     * askAssetType is copied from the ticker's bid field in updateQuotes and cleared by
     * updateMarket; bidAssetType stays at LocalConfig.CommonFundType.
     */
    private String askAssetType = "", bidAssetType = LocalConfig.CommonFundType;
    /**
     * One client serves every request, so each authenticated request adds the token header to this
     * instance again before it is sent.
     */
    private FinalHttp mHttp = new FinalHttp();
    private SharedUtil mSharedUtil;
    /**
     * ADJUST_PAN pans the window to keep the focused field visible instead of resizing the layout
     * when the keyboard opens. init must run here because onResume starts the service with the
     * Intent that init creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.act_trade);
        init();
        initViews();
    }

    /**
     * Each return to the screen restarts the ticker service, rereads the chosen market, which may
     * have changed meanwhile, and redraws the side-dependent views; updateMarket also clears the
     * quote values, so validation waits for the next broadcast.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startService(ibroad);
        updateMarket();
        updateTradeViews();
    }

    /**
     * Stopping the service while hidden stops the broadcasts; the receiver stays registered until
     * onDestroy, matching the registerReceiver call made in init.
     */
    @Override
    protected void onPause() {
        stopService(ibroad);
        super.onPause();
    }

    /**
     * Pairs with the registration in init; the receiver is registered exactly once per activity
     * instance.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(br);
        super.onDestroy();
    }

    /**
     * Builds the dialogs and adapters, wires the adapters to the shared lists and to this
     * activity's row-click callback, and attaches one watcher to each input field.
     */
    private void initViews() {
        cancleorder = new OkCancleWeituoD(TradeAct.this,R.style.loadingdialog);
        setCancleDialog();
        cutcadapter = new CurrentTCommissionAda(TradeAct.this, weituolist);
        askAdapter  = new TradingBidAdapter(TradeAct.this, askList);
        bidAdapter  = new TradingBidAdapter(TradeAct.this, bidList);
        bidAdapter.setListener(this);
        askAdapter.setListener(this);
        paypwdDialog = new PayPwdD(TradeAct.this,R.style.loadingdialog);
        setPayPwdD();
        bbmarket_ask_listview.setAdapter(askAdapter);
        bbmarket_bid_listview.setAdapter(bidAdapter);
        bbmarket_weituo_listview.setAdapter(cutcadapter);
        // The three lists are made non-focusable, so they cannot take focus.
        bbmarket_ask_listview.setFocusable(false);
        bbmarket_bid_listview.setFocusable(false);
        bbmarket_weituo_listview.setFocusable(false);
        bbmarket_price.addTextChangedListener(new MyTextWatcher(R.id.bbmarket_price));
        bbmarket_num.addTextChangedListener(new MyTextWatcher(R.id.bbmarket_num));
        bbmarket_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        bbmarket_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Switching side updates type first, then updateTradeViews redraws labels, colours and the
        // pre-filled price and resets the percent group.
        bbmarket_bs_rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.bbmarket_buy_rbt) {
                    type = 0;
                } else {
                    type = 1;
                }
                updateTradeViews();
            }
        });
        // Fills the quantity from a share of the available balance. For a buy the share of
        // bidBalance is divided by the current price: with bidBalance 1000, price 4 and 25%, 1000
        // × 0.25 / 4 gives 62.5. For a sell the share of askBalance is the quantity itself. Each
        // setText fires the quantity watcher, which then recomputes the order value.
        bbmarket_percent_rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.bbmarket_percent_rbt0:
                        // The 0% option clears the quantity; updateTradeViews checks this button
                        // to reset the form on every side change.
                        bbmarket_num.setText("0");
                        break;
                    case R.id.bbmarket_percent_rbt1:
                        if (type == 0) {
                            bbmarket_num.setText(F.EightDotDivlide(F.DotMultiply(bidBalance, "0.25"), price));
                        } else {
                            bbmarket_num.setText(F.DotMultiply(askBalance, "0.25"));
                        }
                        break;
                    case R.id.bbmarket_percent_rbt2:
                        if (type == 0) {
                            bbmarket_num.setText(F.EightDotDivlide(F.DotMultiply(bidBalance, "0.5"), price));
                        } else {
                            bbmarket_num.setText(F.DotMultiply(askBalance, "0.5"));
                        }
                        break;
                    case R.id.bbmarket_percent_rbt3:
                        if (type == 0) {
                            bbmarket_num.setText(F.EightDotDivlide(F.DotMultiply(bidBalance, "0.75"), price));
                        } else {
                            bbmarket_num.setText(F.DotMultiply(askBalance, "0.75"));
                        }
                        break;
                    case R.id.bbmarket_percent_rbt4:
                        if (type == 0) {
                            bbmarket_num.setText(F.EightDotDivlide(F.DotMultiply(bidBalance, "1"), price));
                        } else {
                            bbmarket_num.setText(F.DotMultiply(askBalance, "1"));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Returns true only when the user is logged in and the stored flag under
     * "AgreeTradeRuleNotice" plus the user id is set. When the flag is false it opens
     * TradeAgreementActivity and still returns false, so the tap that led here places no order and
     * the button has to be pressed again.
     */
    private boolean checkAgreement() {
        if(F.isLogin()) {
            Boolean value = mSharedUtil.getBooleanValueByKey("AgreeTradeRuleNotice" + F.USER_ID);
            if(!value){
                Intent intent = new Intent();
                intent.setClass(TradeAct.this,TradeAgreementActivity.class);
                startActivity(intent);
            }
            return value;
        }
        return false;
    }

    /**
     * Redraws every side-dependent view from type, pre-fills the price and resets the quantity. It
     * runs on resume and on each side change, after clearing focus from the quantity field.
     */
    private void updateTradeViews()
    {
        bbmarket_num.clearFocus();
        bbmarket_price.setFocusable(true);
        bbmarket_price.setFocusableInTouchMode(true);
        if (type == 0) {
            bsType = "BUY";
            bbmarket_volume_text.setText("买入额");
            bbmarket_btn.setText("买入");
            bbmarket_btn.setBackgroundResource(R.drawable.bbmarket_buy_bg);
            bbmarket_volume.setText("0");
            // A buy pre-fills the price from the last row of askList at LocalConfig.AssetDecimal
            // places; this setText fires the price watcher. An empty book leaves the field as it
            // is.
            if (askList.size() > 0) {
                bbmarket_price.setText(NumberUtil.beautifulDouble(askList.get(askList.size() - 1).get(0), LocalConfig.AssetDecimal));
            }
            bbmarket_percent_rbt0.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbmarket_percent_redcheck, 0, 0, 0);
            bbmarket_percent_rbt1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbmarket_percent_redcheck, 0, 0, 0);
            bbmarket_percent_rbt2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbmarket_percent_redcheck, 0, 0, 0);
            bbmarket_percent_rbt3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbmarket_percent_redcheck, 0, 0, 0);
            bbmarket_percent_rbt4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbmarket_percent_redcheck, 0, 0, 0);
            // Checking the 0% button fires the percent listener only when it was not checked
            // already; the listener then writes "0" into the quantity.
            bbmarket_percent_rbt0.setChecked(true);
        }
        if (type == 1) {
            bsType = "SELL";
            bbmarket_volume_text.setText("卖出额");
            bbmarket_volume.setText("0");
            bbmarket_btn.setText("卖出");
            // A sell pre-fills from the first row of bidList, rounded to 3 places rather than
            // AssetDecimal.
            if (bidList.size() > 0) {
                bbmarket_price.setText(NumberUtil.beautifulDouble(bidList.get(0).get(0), 3));
            }
            bbmarket_btn.setBackgroundResource(R.drawable.bbmarket_sell_bg);
            bbmarket_percent_rbt0.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbmarket_percent_greencheck, 0, 0, 0);
            bbmarket_percent_rbt1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbmarket_percent_greencheck, 0, 0, 0);
            bbmarket_percent_rbt2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbmarket_percent_greencheck, 0, 0, 0);
            bbmarket_percent_rbt3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbmarket_percent_greencheck, 0, 0, 0);
            bbmarket_percent_rbt4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bbmarket_percent_greencheck, 0, 0, 0);
            bbmarket_percent_rbt0.setChecked(true);
        }
        // With no token the button becomes a login prompt and the balances show 0. Otherwise the
        // balance for the current side fills the 100% label, and LoadData(6) refreshes isInput so
        // the next order knows whether to ask for the password.
        if (F.TOKEN.length() <= 0) {
            bbmarket_volume.setText("0");
            bbmarket_btn.setText("登录");
            bbmarket_percent0.setText("0");
            bbmarket_percent100.setText("0");
            bbmarket_balance_ask.setText("可用");
        } else {
            bbmarket_percent0.setText("0");
            String result = "";
            if (type == 0) {
                result = NumberUtil.beautifulDouble(bidBalance, LocalConfig.CNYDecimal);
            } else {
                result = NumberUtil.beautifulDouble(askBalance, LocalConfig.AssetDecimal);
            }
            bbmarket_percent100.setText(result);
            bbmarket_balance_ask.setText("可用  " + result);

            LoadData(6);
        }
        F.SetTextLocation(bbmarket_num);
        F.SetTextLocation(bbmarket_price);
    }

    /**
     * Only the action added to inf in init reaches this receiver; it hands the work to the Handler
     * rather than doing it here.
     */
    BroadcastReceiver br = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("hangqingBraoadcase")) {
                handler.sendEmptyMessage(0);
            }
        }
    };
    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * the main looper and may touch views. updateQuotes runs first so preClosed and askAssetType
     * are current for the depth and balance callbacks that follow.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                updateQuotes();
                LoadData(3);
                LoadData(7);
                LoadData(1);
            }
        }
    };
    /**
     * Registers the receiver once, creates the service Intent that onResume and onPause use, and
     * reads the initial market.
     */
    private void init()
    {
        inf.addAction("hangqingBraoadcase");
        ibroad = new Intent(this, GetTickersService.class);
        registerReceiver(br, inf);
        market = F.getQuickTradeMarket(this);
        mSharedUtil = new SharedUtil(TradeAct.this);
    }

    /**
     * Falls back to the first entry of F.hangqingList when no market has been chosen. The coin
     * label takes the market with "CNY" removed, so "ABCCNY" passes "ABC" to F.getAssetName. The
     * reset fields stop limits or an asset type from a previous market being used before
     * updateQuotes sees the new one.
     */
    private void updateMarket()
    {
        market = F.getQuickTradeMarket(this);
        if (market == null && F.hangqingList.size() > 0) {
            market = F.hangqingList.get(0).market;
        }
        if (market != null) {
            ((CheckBox) findViewById(R.id.bbmarket_coin)).setText(F.getAssetName(market.replace("CNY", "")));
        }
        tradeStatus = false;
        highPriceLimit = 0;
        lowPriceLimit = Double.MAX_VALUE;
        askAssetType = "";
    }

    /**
     * Scans F.hangqingList for the current market and stops at the first match; no match leaves
     * every field as it was. Prices come scaled by 10^8, so a last of 150000000 shows as 1.5. The
     * change is (last / open − 1) × 100: last 110 and open 100 give 10, shown with a "+" prefix,
     * and a negative change checks the checkbox. preClosed keeps open unscaled for the depth
     * adapters.
     */
    private void updateQuotes()
    {
        for(JsonGetTickers.TickersData quotesData : F.hangqingList) {
            if (!quotesData.market.equals(market)) continue;
            // Trading is allowed only when the ticker's trading field equals 0.
            tradeStatus = quotesData.trading == 0;
            bbmarket_newprice.setText(NumberUtil.beautifulDouble(quotesData.last/100000000.0, LocalConfig.AssetDecimal));
            double percentage = ((double) quotesData.last/quotesData.open-1)*100;
            String upDown = percentage>0?"+":"";
            bbmarket_zhangfu.setText(upDown+NumberUtil.beautifulDouble(percentage,2)+"%");
            bbmarket_zhangfu.setChecked(percentage<0);
            // The limits are scaled the same way as the displayed price, so they compare directly
            // with the price typed by the user.
            highPriceLimit = quotesData.up/100000000.0;
            lowPriceLimit = quotesData.down/100000000.0;
            askAssetType = quotesData.bid;
            preClosed = quotesData.open;

            break;
        }
    }

    /**
     * Called by either depth adapter when a row is tapped. The setText fires the price watcher,
     * which may cap the quantity against the balance.
     */
    @Override
    public void clickViewWithPrice(View view, String priceStr) {
        bbmarket_price.setText(priceStr);
        F.SetTextLocation(bbmarket_price);
    }

    /**
     * Receives clicks from the six views whose ViewInject annotation names this method; one Intent
     * is prepared and used by whichever branch starts an activity.
     */
    public void BBMarketClick(View v)
    {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.bbmarket_h:
                intent.setClass(TradeAct.this,QuotesDetailAct.class);
                intent.putExtra("code", market);
                startActivity(intent);
                break;
            case R.id.bbmarket_add:
                // num holds the last text read by the watcher. An empty field counts as 0, while
                // non-numeric text makes parseDouble throw NumberFormatException.
                double n = num.isEmpty() ? 0 : Double.parseDouble(num);
                // Steps the quantity up by one unit of the last allowed decimal: with
                // QuantityDecimal 4 the step is 0.0001, so 1.5 becomes 1.5001.
                n += Math.pow(10, - LocalConfig.QuantityDecimal);
                bbmarket_num.setText(NumberUtil.beautifulDouble(n,LocalConfig.QuantityDecimal));
                break;
            case R.id.bbmarket_down:
                n = num.isEmpty() ? 0 : Double.parseDouble(num);
                // Stepping down can go below zero; the quantity watcher then writes "0" because
                // F.getFloat reports a negative value.
                n -= Math.pow(10,- LocalConfig.QuantityDecimal);
                bbmarket_num.setText(NumberUtil.beautifulDouble(n,LocalConfig.QuantityDecimal));
                break;
            // The order button logs in first when there is no token, then requires the trading
            // agreement, then validates and submits.
            case R.id.bbmarket_btn:
                if (F.TOKEN.length() <= 0) {
                    intent.setClass(TradeAct.this, LoginAct.class);
                    intent.putExtra("market", market);
                    startActivity(intent);
                } else if(checkAgreement()) {
                    price = bbmarket_price.getText().toString().trim();
                    num = bbmarket_num.getText().toString().trim();

                    // Checks run in a fixed order: positive price, positive quantity, price within
                    // the daily limits, then trading open. The first failure shows its toast and
                    // nothing is sent.
                    if (price.isEmpty()||F.getFloat(price) <= 0) {
                        Toast.makeText(TradeAct.this, "输入不合法，请重新输入", Toast.LENGTH_SHORT).show();
                    } else if (num.isEmpty()||F.getFloat(num) <= 0) {
                        Toast.makeText(TradeAct.this, "输入不合法，请重新输入", Toast.LENGTH_SHORT).show();
                    } else if (Double.parseDouble(price)>highPriceLimit||Double.parseDouble(price) < lowPriceLimit){
                        Toast.makeText(TradeAct.this, "价格超出涨跌停价限制", Toast.LENGTH_SHORT).show();
                    } else if(!tradeStatus) {
                        Toast.makeText(TradeAct.this, "暂不可交易", Toast.LENGTH_SHORT).show();
                    } else {
                        // isInput, refreshed by LoadData(6), chooses between sending at once and
                        // asking for the password, whose confirm button then calls LoadData(5).
                        if(isInput){
                            LoadData(5);
                        }else{
                            paypwdDialog.show();
                        }
                    }
                }
                break;
            // The history screen gets the asset types with the same crossed mapping that
            // LoadData(7) writes onto open orders: bidAssetType as "ask" and askAssetType as
            // "bid".
            case R.id.bbmarket_history:
                if (F.TOKEN.length() <= 0) {
                    intent.setClass(TradeAct.this, LoginAct.class);
                    startActivity(intent);
                } else {
                    intent.setClass(TradeAct.this, HistoryWeiTuoAct.class);
                    intent.putExtra("tradingPair", market);
                    intent.putExtra("ask", bidAssetType);
                    intent.putExtra("bid", askAssetType);
                    startActivity(intent);
                }
                break;
            case R.id.iv_trade_help:
                intent.setClass(TradeAct.this,WebviewAppAct.class);
                intent.putExtra("title", "用户交易规则");
                intent.putExtra("url",  "http://mtopic.exchange.example/detail.html?id=用户交易规则");
                startActivity(intent);
                break;
        }
    }
    /**
     * Starts one asynchronous request chosen by code: 1 balances, 3 depth, 5 place order, 6
     * password-setting check, 7 open orders, 8 cancel order; any other code does nothing. The
     * callbacks run later and read the fields as they are then, not as they were when the request
     * started.
     */
    private void LoadData(int type)
    {
        if (type == 1) {//balances
            if (F.isLogin()) {
                // Balances are requested only for a logged-in user; "no_cache" is sent as a
                // request parameter.
                mHttp.addHeader("x-access-token", F.TOKEN);
                AjaxParams params = new AjaxParams();
                params.put("no_cache", "1");
                mHttp.get(AppUrl.getBalances, params, new AjaxCallBack<Object>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Log.v("mHttp", mHttp.toString());
                        Log.v("结果", t.toString());
                        try {
                            JsonBalance data = new JsonBalance(t);
                            if (data.status == null) ;
                            else if (data.status.success == 1) {
                                // Both balances are reset to "0" first, so an asset missing from
                                // the response shows zero; each loop keeps the first entry whose
                                // asset matches.
                                askBalance = "0";
                                bidBalance = "0";
                                for(int i=0;i<data.resultlist.size();i++){
                                    if(askAssetType.equals(data.resultlist.get(i).asset)) {
                                        askBalance = F.EightDivlide(data.resultlist.get(i).balance+"");
                                        break;
                                    }
                                }
                                for(int i=0;i<data.resultlist.size();i++){
                                    if(bidAssetType.equals(data.resultlist.get(i).asset)) {
                                        bidBalance = F.EightDivlide(data.resultlist.get(i).balance+"");
                                        break;
                                    }
                                }

                                String assetBalance = "";
                                // Only the labels for the side on screen are updated; the other
                                // balance is kept for when the side changes.
                                if (TradeAct.this.type == 0) {
                                    assetBalance = NumberUtil.beautifulDouble(bidBalance, LocalConfig.CNYDecimal);
                                    bbmarket_percent0.setText("0");
                                    bbmarket_percent100.setText(assetBalance);
                                    bbmarket_balance_ask.setText("可用  " + assetBalance);
                                } else {
                                    bbmarket_percent0.setText("0");
                                    assetBalance = NumberUtil.beautifulDouble(askBalance, LocalConfig.AssetDecimal);
                                    bbmarket_percent100.setText(assetBalance);
                                    bbmarket_balance_ask.setText("可用  " + assetBalance);
								}


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
		}
        else if (type == 3) {
            // order book depth
            String url = AppUrl.depth+market+"/5";
            mHttp.get(url, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if (t != null) {
                        try {
                            JsonGetDepth data = new JsonGetDepth(t);
                            // The lists are cleared before the status is checked, so a response
                            // without success or data empties the book; the adapters are notified
                            // in every parsed case.
                            askList.clear();
                            bidList.clear();
                            if (data.status == null) ;
                            else if (data.status.success == 1) {
                                if (data.data != null) {
                                    if (data.data.ask.size() > 0) {
                                        askList.addAll(data.data.ask);
                                    }
                                    if (data.data.bid.size() > 0) {
                                        bidList.addAll(data.data.bid);
                                    }
                                    // Both adapters get the response's max and the stored
                                    // preClosed, which updateQuotes set from the ticker's open.
                                    askAdapter.max = data.data.max;
                                    bidAdapter.max = data.data.max;
                                    askAdapter.preClose = preClosed;
                                    bidAdapter.preClose = preClosed;
                                }
                            }
                            askAdapter.notifyDataSetChanged();
                            bidAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        else if (type == 5) {
            // Sends a LIMIT order for the current market with side bsType; price and quantity pass
            // through the one-argument F.DotMultiply and the password goes as stored in payPwd.
            mHttp.addHeader("x-access-token",F.TOKEN);
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            params.put("side", ""+bsType);//BUY,SELL
            params.put("trading_pair", market);
            params.put("type", "LIMIT");
            params.put("limit", F.DotMultiply(price));
            params.put("quantity", F.DotMultiply(num));
            params.put("transaction_password", payPwd);
            mHttp.post(AppUrl.createTransactionOrder,params,new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog opens when the request starts; it closes on failure, or
                    // after any non-null success response has been parsed.
                    DialogLoading.showLoadingDialog(TradeAct.this);
                }
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    Toast.makeText(TradeAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    DialogLoading.closeLoadingDialog();
                    super.onFailure(t, errorNo, strMsg);

                }
                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if(t!=null){
                        try {
                            GetTokenData data = new GetTokenData(t);
                            if(data.status==null){
                            }else if(data.status!=null){
                                // On success depth, open orders, balances and the password flag
                                // are all reloaded and the quantity is reset to "0", which the
                                // watcher turns into a zero order value.
                                if(data.status.success==1){
                                    LoadData(3);
                                    LoadData(7);
                                    LoadData(1);
                                    LoadData(6);
                                    Toast.makeText(TradeAct.this, "交易已委托", Toast.LENGTH_SHORT).show();
                                    F.SetTextLocation(bbmarket_price);
                                    bbmarket_num.setText("0");
                                    F.SetTextLocation(bbmarket_num);
                                }else if(data.status.success==0&&data.status.message.equals("ERR_TPASS_WRONG")){
                                    Toast.makeText(TradeAct.this, "资金密码错误", Toast.LENGTH_SHORT).show();
                                }else if(data.status.success==0&&data.status.message.equals("ORDER_QUANTITY_TOO_SMALL")){
                                    Toast.makeText(TradeAct.this, "低于最小交易量", Toast.LENGTH_SHORT).show();
                                }else if(data.status.success==0&&data.status.message.equals("ERR_IS_NOT_OPEN")){
                                    Toast.makeText(TradeAct.this, "当前未开盘", Toast.LENGTH_SHORT).show();
                                }else if(data.status.success==0&&data.status.message.equals("ERR_BALANCE_NOT_ENOUGH")){
                                    Toast.makeText(TradeAct.this, "余额不足", Toast.LENGTH_SHORT).show();
                                }else if(data.status.success==0&&data.status.message.equals("ERR_LIMIT_GREATER_YSTD")){
                                    Toast.makeText(TradeAct.this, "挂单价格不能超出昨日现货价格的80%", Toast.LENGTH_SHORT).show();
                                }else if(data.status.success==0&&data.status.message.equals("ERR_GREATHER_MARKET_DEPTH")){
                                    Toast.makeText(TradeAct.this, "当日挂单数量已达上限", Toast.LENGTH_SHORT).show();
                                }else if(data.status.success==0&&data.status.message.equals("ERR_SELL_LIMIT_SUM_GREATHER")){
                                    Toast.makeText(TradeAct.this, "挂单价格超出档位设置", Toast.LENGTH_SHORT).show();
                                }else if(data.status.success==0&&data.status.message.equals("ERR_CHECK_EHE")){
                                    Toast.makeText(TradeAct.this, "EHE下单最小余额不足", Toast.LENGTH_SHORT).show();
                                }else if(data.status.success==0&&data.status.message.equals("ERR_FEE_NOT_ENOUGH")){
                                    Toast.makeText(TradeAct.this, "手续费余额不足", Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    Toast.makeText(TradeAct.this, "订单创建失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DialogLoading.closeLoadingDialog();
                    }
                }
            });
        }
        else if(type ==6){
            if (F.isLogin()) {
                mHttp.addHeader("x-access-token", F.TOKEN);
                // isInput changes only when the check succeeds; failures and unparsable responses
                // keep the previous value.
                mHttp.post(AppUrl.checkTpass, new AjaxCallBack<Object>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Log.v("mHttp", mHttp.toString());
                        Log.v("结果", t.toString());

                        try {
                            JsonCheckTPass data = new JsonCheckTPass(t);
                            if (data.status == null) {
                            } else if (data.status != null) {
                                if (data.status.success == 1) {
                                    if(data.result.status){
                                        isInput = true;
                                    }else{
                                        isInput = false;
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
            }
        }
        else if(type==7){//getCurrentCommission
            if (F.isLogin()) {
                mHttp.addHeader("x-access-token", F.TOKEN);
                String url = AppUrl.getCurrentTCommission+market;
                mHttp.get(url, new AjaxCallBack<Object>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Log.v("mHttp", mHttp.toString());
                        Log.v("结果", t.toString());
                        if (t != null) {
                            try {
                                JsonCurrentTcommission data = new JsonCurrentTcommission(t);
                                if (data.status == null)
                                    ;
                                else if (data.status.success == 1) {
                                    // The list is cleared and refilled only on success. The
                                    // response groups orders, so each group's datalist is
                                    // appended, and every order is then stamped with the market
                                    // and the crossed asset types the order adapter uses.
                                    weituolist.clear();
                                    if (data.resultlist.size() > 0) {
                                        for(int i=0;i<data.resultlist.size();i++){
                                            if(data.resultlist.get(i).datalist.size()>0)
                                                weituolist.addAll(data.resultlist.get(i).datalist);
                                        }
                                        for(int i=0;i<weituolist.size();i++){
                                            weituolist.get(i).ask = bidAssetType;
                                            weituolist.get(i).bid = askAssetType;
                                            weituolist.get(i).market = market;
                                        }
                                    }
                                }
                                // The empty-list message follows the list size after the update,
                                // whether or not the status was a success.
                                if(weituolist.size() <= 0)
                                {
                                    bbmarket_weituo_nolist.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    bbmarket_weituo_nolist.setVisibility(View.GONE);
                                }
                                SortTimeComparator comCommissionDataparator = new SortTimeComparator();
                                // Orders are sorted with SortTimeComparator before redraw. Closing
                                // the loading dialog here also ends the one opened by a cancel
                                // request, whose success path leaves it open for this refresh to
                                // close.
                                Collections.sort(weituolist, comCommissionDataparator);
                                DialogLoading.closeLoadingDialog();
                                cutcadapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
        else if(type==8){
            mHttp.addHeader("x-access-token", F.TOKEN);
            // Deletes the order stored in orderid by CancelOrder, under the current market.
            String url = AppUrl.deleteorder+market+"/"+orderid;
            mHttp.delete(url, new AjaxCallBack<Object>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(TradeAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    DialogLoading.closeLoadingDialog();
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if (t != null) {
                        try {
                            GetUserInfo data = new GetUserInfo(t);
                            if (data.status == null) {
                                DialogLoading.closeLoadingDialog();
                            } else if (data.status != null) {
                                // A successful cancel reloads open orders, depth, balances and the
                                // password flag; the loading dialog stays open until the
                                // open-orders callback closes it.
                                if (data.status.success == 1) {
                                    LoadData(7);
                                    LoadData(3);
                                    LoadData(7);
                                    LoadData(1);
                                    LoadData(6);
                                    Toast.makeText(TradeAct.this, "撤销成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    DialogLoading.closeLoadingDialog();
                                    Toast.makeText(TradeAct.this, "撤销失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            DialogLoading.closeLoadingDialog();

                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
    /**
     * The confirm button reads the typed password into payPwd; an empty entry shows a toast and
     * sends nothing, any other entry submits the order through LoadData(5). The other button only
     * dismisses.
     */
    private void  setPayPwdD(){
        paypwdDialog.setNoOnclick(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                paypwdDialog.dismiss();

            }
        });
        paypwdDialog.setYesOnclick(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                paypwdDialog.dismiss();
                payPwd = paypwdDialog.getPwdEdit().getText().toString().trim();
                if(payPwd.length()<=0){
                    Toast.makeText(TradeAct.this, "请输入密码", Toast.LENGTH_SHORT).show();
                }else {
                    LoadData(5);
                }

            }
        });
    }
    /**
     * Confirming cancels the order whose id CancelOrder stored; declining only closes the dialog.
     */
    private void setCancleDialog(){
        cancleorder.setYesOnclick(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleorder.dismiss();
                LoadData(8);
            }
        });
        cancleorder.setNoOnclick(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleorder.dismiss();
            }
        });
    }
    /**
     * One instance watches each input field, and editid selects the branch. setText calls made
     * inside onTextChanged re-enter the same watcher before the outer call returns.
     */
    public class MyTextWatcher implements TextWatcher {
        public int editid;
        public MyTextWatcher(int id)
        {
            editid = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Both fields are reread on every change because the order value depends on price and
            // quantity together, whichever one was edited.
            price = bbmarket_price.getText().toString().trim();
            num = bbmarket_num.getText().toString().trim();
            switch(editid)
            {
                case R.id.bbmarket_num:
                    F.StartDot(bbmarket_num, num);
                    // A negative quantity is replaced by "0" and the order value is cleared.
                    if (F.getFloat(num) < 0) {
                        bbmarket_num.setText("0");
                        bbmarket_volume.setText("0");
                    } else {
                        if (type == 0){
                            // For a buy, a value above bidBalance caps the quantity at bidBalance
                            // / price and shows the balance as the value: with balance 100, price
                            // 3 and quantity 50, 150 exceeds 100, so the quantity becomes 100 / 3
                            // from F.EightDotDivlide. The equality check stops the re-entered call
                            // from writing the same capped text again.
                            if(F.decimalMoney(F.DotMultiply(price,num))
                                    .compareTo(F.decimalMoney(bidBalance))>0){
                                if(!F.EightDotDivlide(bidBalance, price)
                                        .equals(num)) {
                                    bbmarket_num.setText(F.EightDotDivlide(bidBalance, price));
                                    bbmarket_volume.setText(bidBalance);
                                }
                            }
                            else{
                                bbmarket_volume.setText(F.DotMultiply(price, num));
                            }
                        } else {
                            // For a sell the quantity itself is capped at askBalance, and the
                            // value is recomputed from the fields.
                            if(F.decimalMoney(num).compareTo(
                                    F.decimalMoney(askBalance))>0){
                                bbmarket_num.setText(askBalance);
                            }
                            bbmarket_volume.setText(F.DotMultiply(price, num));
                        }
                    }
                    F.SetTextLocation(bbmarket_num);
                    // The quantity is then trimmed to LocalConfig.QuantityDecimal places; the
                    // deletion edits the field again and fires this watcher once more.
                    judgeNumber(bbmarket_num.getEditableText(), LocalConfig.QuantityDecimal);

                    break;
                case R.id.bbmarket_price:
                    F.StartDot(bbmarket_price, price);
                    // A price change applies the same balance caps as a quantity change, since
                    // either one moves the order value.
                    if (type == 0){
                        if (F.decimalMoney(F.DotMultiply(price,num))
                                .compareTo(F.decimalMoney(bidBalance))>0){
                            if(!F.EightDotDivlide(bidBalance, price)
                                    .equals(num)){
                                bbmarket_num.setText(F.EightDotDivlide(bidBalance, price));
                                bbmarket_volume.setText(bidBalance);
                            }
                        }
                        else{
                            bbmarket_volume.setText(F.DotMultiply(price, num));
                        }
                    }
                    else{
                        if(F.decimalMoney(num).compareTo(
                                F.decimalMoney(askBalance))>0){
                            bbmarket_num.setText(askBalance);
                            F.SetTextLocation(bbmarket_num);
                        }
                        bbmarket_volume.setText(F.DotMultiply(price, num));
                    }
                    F.SetTextLocation(bbmarket_num);
                    // The price is trimmed to LocalConfig.AssetDecimal places.
                    judgeNumber(bbmarket_price.getEditableText(), LocalConfig.AssetDecimal);

                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    // Trims the text to the given number of decimals, or to 9 characters when there is no fraction
    public void judgeNumber(Editable ne, int AssetDecimal) {
        // With 4 decimals "1.234567" becomes "1.2345", and with 0 decimals "12.5" becomes "12". A
        // dot at index 0 counts as having no fraction, so ".123" falls to the length rule;
        // "1234567890" becomes "123456789".
        String s = ne.toString();
        int dotIndex = s.indexOf(".");
        if (dotIndex > 0) {
            if (AssetDecimal == 0) {
                ne.delete(dotIndex, s.length());
            } else if ((s.length() - dotIndex - 1) > AssetDecimal) {
                ne.delete(dotIndex + AssetDecimal + 1, s.length());
            }
        } else {
            if(s.length() > 8){
                ne.delete(9, s.length());
            }
        }
    }

    /**
     * Only stores the id and shows the confirmation dialog; the delete request is sent when the
     * user confirms.
     */
    public void CancelOrder(String orderIdr){
        orderid = orderIdr;
        cancleorder.show();
    }
}
