/*
 * Shows a member-promotion statistics screen for a user-chosen day or month. Tapping the time
 * label opens a popup to pick day or month mode, which sets queryType and opens a date picker.
 * Confirming a date builds queryDate and the visible label, then calls loadData(0). loadData sends
 * a GET request and fills the level, progress, arc chart and money views from the first record of
 * the response. Because the picker handler reads queryType, the popup button must set it before
 * the picker is shown. Tapping the detail row passes the current queryDate, queryType and label
 * text to MyExStaticsNextAct.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonMytensionStatis;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.pop.PopMyExstaMonth;
import com.belrotec.time.CustomDatePicker;
import com.belrotec.view.ArcView;
import com.belrotec.view.ItemHeadView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Description：我的--推广统计页面
 */
public class MyExtensionStatisticsAct extends MyFinalActivity {

    @ViewInject(id = R.id.myexsta_head)
    private ItemHeadView myexsta_head;
    @ViewInject(id = R.id.myexsta_data_layout)
    private LinearLayout myexsta_data_layout;
    /**
     * Prompt or empty-state text shown in place of myexsta_data_layout; init sets the prompt, and
     * loadData toggles the visibility of these two views against each other.
     */
    @ViewInject(id = R.id.myexsta_no)
    private TextView myexsta_no;
    //    VIP级别
    @ViewInject(id = R.id.myexsta_vip)
    private TextView myexsta_vip;
    //    vip级别显示在进度条上
    @ViewInject(id = R.id.myexsta_vip_p)
    private TextView myexsta_vip_p;
    /**
     * Name of the next level: empty for user types 0 to 2, filled for types 3 to 5. Its color
     * switches between blue_064 and blue_00 depending on whether the member count has reached the
     * level's threshold.
     */
    @ViewInject(id = R.id.myexsta_vip_g)
    private TextView myexsta_vip_g;
    //    下一个等级还差多少个会员
    @ViewInject(id = R.id.myexsta_nextnum)
    private TextView myexsta_nextnum;
    /**
     * Level badge: hidden for user types 0 to 2, shown with a per-level drawable for types 3 to 5.
     */
    @ViewInject(id = R.id.myexsta_vipimg)
    private ImageView myexsta_vipimg;
    //    UID
    @ViewInject(id = R.id.myexsta_uid)
    private TextView myexsta_uid;
    //    扇形
    @ViewInject(id = R.id.myexsta_sector)
    private ArcView myexsta_sector;
    //    数量
    @ViewInject(id = R.id.myexsta_num)
    private TextView myexsta_num;
    //    总资产
    @ViewInject(id = R.id.myexsta_vip_balance)
    private TextView myexsta_vip_balance;
    //    交易总量
    @ViewInject(id = R.id.myexsta_volume)
    private TextView myexsta_volume;
    //    COIN充值
    @ViewInject(id = R.id.myexsta_coin_recharge)
    private TextView myexsta_coin_recharge;
    //    COIN提现
    @ViewInject(id = R.id.myexsta_coin_withdraw)
    private TextView myexsta_coin_withdraw;
    //    CNY充值
    @ViewInject(id = R.id.myexsta_cny_recharge)
    private TextView myexsta_cny_recharge;
    //    CNY提现
    @ViewInject(id = R.id.myexsta_cny_withdraw)
    private TextView myexsta_cny_withdraw;
    //    COIN进度条
    @ViewInject(id = R.id.myexsta_recharge_pro)
    private ProgressBar myexsta_recharge_pro;
    //    CNY进度条
    @ViewInject(id = R.id.myexsta_cnyrecharge_pro)
    private ProgressBar myexsta_cnyrecharge_pro;
    //    显示下一个时间段
    @ViewInject(id = R.id.myexsta_detail, click = "MyExtensionClick")
    private RelativeLayout myexsta_detail;
    //    popwindow的时间字样
    @ViewInject(id = R.id.myexsta_time_text, click = "MyExtensionClick")
    private TextView myexsta_time_text;
    //    年月日选择的文字
    @ViewInject(id = R.id.myexsta_time)
    private TextView myexsta_time;
    //    x00的会员
    @ViewInject(id = R.id.myexsta_0)
    private TextView myexsta_0;
    //    x000的会员
    @ViewInject(id = R.id.myexsta_500)
    private TextView myexsta_500;
    //    进度条的图片，区域放大图
    @ViewInject(id = R.id.myexsta_500_img)
    private ImageView myexsta_500_img;
    //    会员等级进度条
    @ViewInject(id = R.id.myexsta_putong_pro)
    private ProgressBar myexsta_putong_pro;

    /**
     * One slice of the arc chart: the adapter in testArcView reads hour as the slice value and
     * text as its label.
     */
    class Times {
        int hour;
        String text;
    }


    /**
     * Reused slice list; testArcView clears it before adding its three entries, so repeated loads
     * don't pile up slices.
     */
    private List<Times> times = new ArrayList<>();
    /**
     * Created in init before setPop attaches its background, month and day listeners.
     */
    private PopMyExstaMonth popMothOrDay;
    /**
     * Built in initDatePicker; the popup's month and day listeners call it, so it has to exist
     * before either button can be tapped.
     */
    private CustomDatePicker customDatePicker1;
    /**
     * One client serves every request; loadData adds the token header to it before each GET.
     */
    private FinalHttp mHttp = new FinalHttp();
    /**
     * Set by the popup's month or day button before the picker opens. The picker handler reads it
     * to pick the date format, and it is also sent as a request parameter and passed on to the
     * detail screen.
     */
    private int queryType = 0; //0:日，1：月
    /**
     * Last picked date parts, written by the picker handler; month is stored 1-based.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;
    /**
     * Empty until the first date is confirmed. It then holds yyyyMMdd digits in day mode or yyyyMM
     * digits in month mode.
     */
    private String queryDate = "";//日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init works on views from this layout, so the content view is set before it runs.
        setContentView(R.layout.act_myextensionsta);
        init();

    }

    /**
     * No request is sent here; data loads only after the user confirms a date in the picker.
     */
    private void init() {
        myexsta_head.setTitle("推广统计");
        myexsta_no.setText("选择时间查看推广统计");
        myexsta_head.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The popup has to be created before setPop, which registers listeners on it.
        popMothOrDay = new PopMyExstaMonth(this);
        setPop();
        initDatePicker();
    }


    /**
     * 数据填充、
     *
     * @param type
     */
    private void loadData(int type) {
        // Only type 0 issues a request, and the only caller, the picker handler, passes 0.
        if (type == 0) {

            // The token from F.TOKEN goes into the x-access-token header of the GET.
            mHttp.addHeader("x-access-token", F.TOKEN);
            AjaxParams params = new AjaxParams();
            params.put("language", F.language);
            // Converted to the string "0" (day) or "1" (month).
            params.put("queryType", queryType + "");//日期类型 0:日，1：月
            params.put("queryDate", queryDate);//日期


            // onStart shows the loading dialog. onFailure closes it and shows a toast. onSuccess
            // parses the response and fills the views.
            mHttp.get(AppUrl.getMemberStatis, params, new AjaxCallBack<Object>() {

                @Override
                public void onStart() {
                    super.onStart();
                    DialogLoading.showLoadingDialog(MyExtensionStatisticsAct.this);
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    // The loading dialog is closed before the error toast, so the toast isn't left
                    // behind a spinner.
                    DialogLoading.closeLoadingDialog();
                    Toast.makeText(MyExtensionStatisticsAct.this, "网络连接错误，请稍候重试",
                            Toast.LENGTH_SHORT).show();
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    Log.v("mHttp", mHttp.toString());
                    Log.v("结果", t.toString());
                    if (t != null) {
                        try {
                            // Any exception thrown while parsing or filling views lands in the
                            // catch below, which only prints the stack trace. Views updated before
                            // the throw keep their new values.
                            JsonMytensionStatis jsonTransRecord = new JsonMytensionStatis(t);
                            // When status is null, neither the data branch nor the no-data branch
                            // runs, so the screen keeps whatever it showed before.
                            if (jsonTransRecord.status != null) {
                                // Data is shown only when success is 1, data is non-null and
                                // datalist has at least one entry. Only element 0 is ever read.
                                if (jsonTransRecord.status.success == 1
                                        && jsonTransRecord.data != null && jsonTransRecord.data.datalist.size() > 0) {
                                    //有数据
                                    myexsta_no.setVisibility(View.GONE);
                                    myexsta_data_layout.setVisibility(View.VISIBLE);
                                    // user_type picks the level display. Types 0 to 2 use the
                                    // 500/5000 scale with no next-level name or badge. Type 3 uses
                                    // the same scale plus a next-level name and a gold badge. Type
                                    // 4 uses 50/500, and type 5 uses 0/50. Any other value matches
                                    // no case, so the level views keep their old content while the
                                    // fields after the switch still update.
                                    switch (jsonTransRecord.data.datalist.get(0).user_type) {
                                        case 0://总部
                                            myexsta_vip.setText("总部");
                                            myexsta_vip_p.setText("总部");
                                            myexsta_vip_g.setText("");
                                            myexsta_0.setText("500");
                                            myexsta_500.setText("5000");
                                            myexsta_vipimg.setVisibility(View.GONE);
                                            // Remaining count toward 5000. For example, 1200 valid
                                            // members gives "3800" with blue_064 and the
                                            // myexsta_ground image. A count of 5000 or more shows
                                            // 0 with blue_00 and the myexsta_0 image.
                                            if (5000 - jsonTransRecord.data.datalist.get(0).all_next_valid_number > 0) {
                                                myexsta_nextnum.setText("距下一个等级还有" + (5000 - jsonTransRecord.data.datalist.get(0).all_next_valid_number) + "个");
                                                myexsta_vip_g.setTextColor(getResources().getColor(R.color.blue_064));
                                                myexsta_500.setTextColor(getResources().getColor(R.color.blue_064));
                                                myexsta_500_img.setImageResource(R.drawable.myexsta_ground);
                                            } else {
                                                myexsta_nextnum.setText("距下一个等级还有0个");
                                                myexsta_vip_g.setTextColor(getResources().getColor(R.color.blue_00));
                                                myexsta_500.setTextColor(getResources().getColor(R.color.blue_00));
                                                myexsta_500_img.setImageResource(R.drawable.myexsta_0);
                                            }
                                            // The count is divided by 5000 and truncated to two
                                            // decimals with RoundingMode.DOWN; 1200/5000 gives
                                            // 0.24. The quotient's string is then run through
                                            // F.setDoubleNoDot and F.getInt to produce the
                                            // progress value. Counts above 5000 give a quotient
                                            // above 1.
                                            int k = F.getInt(F.setDoubleNoDot(""
                                                    + F.decimalMoney(jsonTransRecord.data.datalist.get(0).all_next_valid_number + "").divide(F.decimalMoney("5000"), 2, RoundingMode.DOWN)));
                                            myexsta_putong_pro.setProgress(k);
                                            break;
                                        // Same threshold logic and progress math as case 0; only
                                        // the order of the label and visibility steps differs.
                                        case 1://白标
                                            myexsta_vip.setText("白标");
                                            myexsta_vip_p.setText("白标");
                                            myexsta_vip_g.setText("");
                                            if (5000 - jsonTransRecord.data.datalist.get(0).all_next_valid_number > 0) {
                                                myexsta_nextnum.setText("距下一个等级还有" + (5000 - jsonTransRecord.data.datalist.get(0).all_next_valid_number) + "个");
                                                myexsta_vip_g.setTextColor(getResources().getColor(R.color.blue_064));
                                                myexsta_500.setTextColor(getResources().getColor(R.color.blue_064));
                                                myexsta_500_img.setImageResource(R.drawable.myexsta_ground);
                                            } else {
                                                myexsta_nextnum.setText("距下一个等级还有0个");
                                                myexsta_vip_g.setTextColor(getResources().getColor(R.color.blue_00));
                                                myexsta_500.setTextColor(getResources().getColor(R.color.blue_00));
                                                myexsta_500_img.setImageResource(R.drawable.myexsta_0);
                                            }
                                            myexsta_0.setText("500");
                                            myexsta_500.setText("5000");
                                            myexsta_vipimg.setVisibility(View.GONE);
                                            int r = F.getInt(F.setDoubleNoDot(""
                                                    + F.decimalMoney(jsonTransRecord.data.datalist.get(0).all_next_valid_number + "").divide(F.decimalMoney("5000"), 2, RoundingMode.DOWN)));
                                            myexsta_putong_pro.setProgress(r);
                                            break;
                                        // Same 500/5000 scale and 5000 threshold as cases 0 and 1.
                                        case 2://超级节点
                                            myexsta_vip.setText("超级节点");
                                            myexsta_vip_p.setText("超级节点");
                                            myexsta_vip_g.setText("");
                                            myexsta_0.setText("500");
                                            myexsta_500.setText("5000");
                                            myexsta_vipimg.setVisibility(View.GONE);
                                            if (5000 - jsonTransRecord.data.datalist.get(0).all_next_valid_number > 0) {
                                                myexsta_nextnum.setText("距下一个等级还有" + (5000 - jsonTransRecord.data.datalist.get(0).all_next_valid_number) + "个");
                                                myexsta_vip_g.setTextColor(getResources().getColor(R.color.blue_064));
                                                myexsta_500.setTextColor(getResources().getColor(R.color.blue_064));
                                                myexsta_500_img.setImageResource(R.drawable.myexsta_ground);
                                            } else {
                                                myexsta_nextnum.setText("距下一个等级还有0个");
                                                myexsta_vip_g.setTextColor(getResources().getColor(R.color.blue_00));
                                                myexsta_500.setTextColor(getResources().getColor(R.color.blue_00));
                                                myexsta_500_img.setImageResource(R.drawable.myexsta_0);
                                            }
                                            int l = F.getInt(F.setDoubleNoDot(""
                                                    + F.decimalMoney(jsonTransRecord.data.datalist.get(0).all_next_valid_number + "").divide(F.decimalMoney("5000"), 2, RoundingMode.DOWN)));
                                            myexsta_putong_pro.setProgress(l);
                                            break;
                                        // Same 5000 threshold as the cases above, but this case
                                        // also names the next level and shows the gold badge.
                                        case 3://大节点
                                            myexsta_vip.setText("大节点");
                                            myexsta_vip_p.setText("大节点");
                                            myexsta_vip_g.setText("超级节点");
                                            myexsta_0.setText("500");
                                            myexsta_500.setText("5000");
                                            myexsta_vipimg.setVisibility(View.VISIBLE);
                                            myexsta_vipimg.setImageResource(R.drawable.myexsta_gold);
                                            if (5000 - jsonTransRecord.data.datalist.get(0).all_next_valid_number > 0) {
                                                myexsta_nextnum.setText("距下一个等级还有" + (5000 - jsonTransRecord.data.datalist.get(0).all_next_valid_number) + "个");
                                                myexsta_vip_g.setTextColor(getResources().getColor(R.color.blue_064));
                                                myexsta_500.setTextColor(getResources().getColor(R.color.blue_064));
                                                myexsta_500_img.setImageResource(R.drawable.myexsta_ground);
                                            } else {
                                                myexsta_nextnum.setText("距下一个等级还有0个");
                                                myexsta_vip_g.setTextColor(getResources().getColor(R.color.blue_00));
                                                myexsta_500.setTextColor(getResources().getColor(R.color.blue_00));
                                                myexsta_500_img.setImageResource(R.drawable.myexsta_0);
                                            }
                                            int p = F.getInt(F.setDoubleNoDot(""
                                                    + F.decimalMoney(jsonTransRecord.data.datalist.get(0).all_next_valid_number + "").divide(F.decimalMoney("5000"), 2, RoundingMode.DOWN)));
                                            myexsta_putong_pro.setProgress(p);
                                            break;
                                        // Threshold here is 500. For example, 180 members gives
                                        // "320" remaining, and 180/500 gives a quotient of 0.36
                                        // for the bar.
                                        case 4://小节点
                                            myexsta_vip.setText("小节点");
                                            myexsta_vip_p.setText("小节点");
                                            myexsta_vip_g.setText("大节点");
                                            myexsta_0.setText("50");
                                            myexsta_500.setText("500");
                                            myexsta_vipimg.setVisibility(View.VISIBLE);
                                            myexsta_vipimg.setImageResource(R.drawable.myexsta_yin);
                                            if (500 - jsonTransRecord.data.datalist.get(0).all_next_valid_number > 0) {
                                                myexsta_nextnum.setText("距下一个等级还有" + (500 - jsonTransRecord.data.datalist.get(0).all_next_valid_number) + "个");
                                                myexsta_vip_g.setTextColor(getResources().getColor(R.color.blue_064));
                                                myexsta_500.setTextColor(getResources().getColor(R.color.blue_064));
                                                myexsta_500_img.setImageResource(R.drawable.myexsta_ground);
                                            } else {
                                                myexsta_nextnum.setText("距下一个等级还有0个");
                                                myexsta_vip_g.setTextColor(getResources().getColor(R.color.blue_00));
                                                myexsta_500.setTextColor(getResources().getColor(R.color.blue_00));
                                                myexsta_500_img.setImageResource(R.drawable.myexsta_0);
                                                myexsta_500_img.setImageResource(R.drawable.myexsta_0);
                                            }
                                            int q = F.getInt(F.setDoubleNoDot(""
                                                    + F.decimalMoney(jsonTransRecord.data.datalist.get(0).all_next_valid_number + "").divide(F.decimalMoney("500"), 2, RoundingMode.DOWN)));
                                            myexsta_putong_pro.setProgress(q);
                                            break;
                                        // Threshold here is 50. For example, 7 members gives "43"
                                        // remaining, and 7/50 gives 0.14 for the bar.
                                        case 5://普通会员
                                            myexsta_vip.setText("普通会员");
                                            myexsta_vip_p.setText("普通会员");
                                            myexsta_vip_g.setText("小节点");
                                            myexsta_0.setText("0");
                                            myexsta_500.setText("50");
                                            myexsta_vipimg.setVisibility(View.VISIBLE);
                                            myexsta_vipimg.setImageResource(R.drawable.myexsta_putong);
                                            if (50 - jsonTransRecord.data.datalist.get(0).all_next_valid_number > 0) {
                                                myexsta_nextnum.setText("距下一个等级还有" + (50 - jsonTransRecord.data.datalist.get(0).all_next_valid_number) + "个");
                                                myexsta_vip_g.setTextColor(getResources().getColor(R.color.blue_064));
                                                myexsta_500.setTextColor(getResources().getColor(R.color.blue_064));
                                                myexsta_500_img.setImageResource(R.drawable.myexsta_ground);

                                            } else {
                                                myexsta_nextnum.setText("距下一个等级还有0个");
                                                myexsta_vip_g.setTextColor(getResources().getColor(R.color.blue_00));
                                                myexsta_500.setTextColor(getResources().getColor(R.color.blue_00));
                                                myexsta_500_img.setImageResource(R.drawable.myexsta_0);

                                            }
                                            int u = F.getInt(F.setDoubleNoDot(""
                                                    + F.decimalMoney(jsonTransRecord.data.datalist.get(0).all_next_valid_number + "").divide(F.decimalMoney("50"), 2, RoundingMode.DOWN)));
                                            myexsta_putong_pro.setProgress(u);
                                            break;
                                    }
                                    // These fields are filled for every user type, after the
                                    // switch.
                                    myexsta_uid.setText("UID:" + jsonTransRecord.data.datalist.get(0).user_id);//uid
                                    myexsta_num.setText(jsonTransRecord.data.datalist.get(0).all_next_valid_number + "");//有效会员数
                                    // The chart gets three slices: new members, a fixed 0 for the
                                    // "other" slice, and the valid-member count.
                                    testArcView(jsonTransRecord.data.datalist.get(0).new_member_number,
                                            0, jsonTransRecord.data.datalist.get(0).all_next_valid_number
                                    );//圆环


                                    // Each money value is passed through F.EightDivlide as a
                                    // string before display.
                                    myexsta_vip_balance.setText(F.EightDivlide(
                                            jsonTransRecord.data.datalist.get(0).total_assets + ""));//总资产
                                    myexsta_volume.setText(F.EightDivlide(
                                            jsonTransRecord.data.datalist.get(0).total_trading + ""));//交易总量
                                    myexsta_coin_recharge.setText(F.EightDivlide(
                                            jsonTransRecord.data.datalist.get(0).asset_total_pay + ""));//COIN充值
                                    myexsta_coin_withdraw.setText(F.EightDivlide(
                                            jsonTransRecord.data.datalist.get(0).asset_total_withdrawal + ""));//COIN提现
                                    // The displayed strings are parsed back to BigDecimal so the
                                    // recharge/withdrawal bar uses the same values the user sees.
                                    BigDecimal assets_rec = F.decimalMoney(F.EightDivlide(
                                            jsonTransRecord.data.datalist.get(0).asset_total_pay + ""));
                                    BigDecimal assets_with = F.decimalMoney(F.EightDivlide(
                                            jsonTransRecord.data.datalist.get(0).asset_total_withdrawal + ""));
                                    BigDecimal comparison_0 = F.decimalMoney("0");
                                    String number_asset = "";
                                    // Four cases for the bar. If both values are zero or less, it
                                    // shows 50. If only withdrawal is positive, it shows 0. If
                                    // only recharge is positive, it shows 100. If both are
                                    // positive, it shows the recharge share. Negative values are
                                    // treated like zero.
                                    if (assets_rec.compareTo(comparison_0) <= 0 && assets_with.compareTo(comparison_0) <= 0) {
                                        myexsta_recharge_pro.setProgress(50);
                                    } else if (assets_rec.compareTo(comparison_0) <= 0 && assets_with.compareTo(comparison_0) > 0) {
                                        myexsta_recharge_pro.setProgress(0);
                                    } else if (assets_rec.compareTo(comparison_0) > 0 && assets_with.compareTo(comparison_0) <= 0) {
                                        myexsta_recharge_pro.setProgress(100);
                                    } else if (assets_rec.compareTo(comparison_0) > 0 && assets_with.compareTo(comparison_0) > 0) {
                                        // Both values are positive here, so the divisor can't be
                                        // zero. For example, recharge 30 and withdrawal 10 give
                                        // 30/40 = 0.75, truncated DOWN to two decimals.
                                        BigDecimal assets = assets_rec.divide(assets_rec.add(assets_with), 2, RoundingMode.DOWN);
                                        number_asset = "" + F.setDoubleNoDot(assets + "");
                                        int numberasset = F.getInt(number_asset);
                                        myexsta_recharge_pro.setProgress(numberasset);
                                    }
                                    myexsta_cny_recharge.setText(F.EightDivlide(
                                            jsonTransRecord.data.datalist.get(0).cny_total_pay + ""));//CNY充值
                                    myexsta_cny_withdraw.setText(F.EightDivlide(
                                            jsonTransRecord.data.datalist.get(0).cny_total_withdrawl + ""));//CNY提现

                                    // The CNY bar repeats the same four-case split as the COIN bar
                                    // above, using the CNY recharge and withdrawal totals.
                                    BigDecimal cnyassets_rec = F.decimalMoney(F.EightDivlide(
                                            jsonTransRecord.data.datalist.get(0).cny_total_pay + ""));
                                    BigDecimal cnyassets_with = F.decimalMoney(F.EightDivlide(
                                            jsonTransRecord.data.datalist.get(0).cny_total_withdrawl + ""));
                                    BigDecimal cnycomparison_0 = F.decimalMoney("0");
                                    String cnynumber_asset = "";
                                    if (cnyassets_rec.compareTo(cnycomparison_0) <= 0 && cnyassets_with.compareTo(cnycomparison_0) <= 0) {
                                        myexsta_cnyrecharge_pro.setProgress(50);
                                    } else if (cnyassets_rec.compareTo(cnycomparison_0) <= 0 && cnyassets_with.compareTo(cnycomparison_0) > 0) {
                                        myexsta_cnyrecharge_pro.setProgress(0);
                                    } else if (cnyassets_rec.compareTo(cnycomparison_0) > 0 && cnyassets_with.compareTo(cnycomparison_0) <= 0) {
                                        myexsta_cnyrecharge_pro.setProgress(100);
                                    } else if (cnyassets_rec.compareTo(cnycomparison_0) > 0 && cnyassets_with.compareTo(cnycomparison_0) > 0) {
                                        // For example, 1 and 2 give 1/3, truncated DOWN to 0.33
                                        // before conversion to a progress value.
                                        BigDecimal assets_1 = cnyassets_rec.divide(cnyassets_rec.add(cnyassets_with), 2, RoundingMode.DOWN);
                                        cnynumber_asset = "" + F.setDoubleNoDot(assets_1 + "");
                                        int cnynumberasset = F.getInt(cnynumber_asset);
                                        myexsta_cnyrecharge_pro.setProgress(cnynumberasset);
                                    }


                                } else {
                                    //无数据
                                    myexsta_no.setVisibility(View.VISIBLE);
                                    myexsta_no.setText("暂无数据");
                                    myexsta_data_layout.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // This runs after the try/catch, so the dialog closes even when parsing
                        // threw. It doesn't run when t is null.
                        DialogLoading.closeLoadingDialog();
                    }

                }

            });

        }
    }

    /**
     * Named as the click method in the ViewInject annotations of myexsta_detail and
     * myexsta_time_text, and dispatched by view id.
     */
    public void MyExtensionClick(View view) {
        switch (view.getId()) {
            // If no date has been confirmed yet, queryDate is passed as an empty string and the
            // date label carries whatever text the layout holds.
            case R.id.myexsta_detail:
                Intent intent = new Intent();
                intent.setClass(MyExtensionStatisticsAct.this, MyExStaticsNextAct.class);
                intent.putExtra("queryDate", queryDate);
                intent.putExtra("queryType", queryType);
                intent.putExtra("date", myexsta_time.getText().toString());
                startActivity(intent);
                break;
            case R.id.myexsta_time_text:
                // The popup is shown anchored to the tapped time label.
                popMothOrDay.show(myexsta_time_text);
                break;
        }
    }

    /**
     * Rebuilds the chart data in a fixed order (new, other, valid) and hands it to the arc view
     * through an adapter that maps each Times entry to its value and label.
     */
    private void testArcView(int newNum, int reNum, int otherNum) {
        times.clear();
        Times time = new Times();
        time.hour = newNum;
        time.text = "新增会员数量";
        times.add(time);
        Times time1 = new Times();
        time1.hour = reNum;
        time1.text = "其他会员数量";
        times.add(time1);

        Times time2 = new Times();
        time2.hour = otherNum;
        time2.text = "有效会员数量";
        times.add(time2);
        // ArcViewAdapter is an inner class of ArcView, so it is instantiated through the
        // myexsta_sector instance.
        myexsta_sector.new ArcViewAdapter<Times>() {

            @Override
            public int getValue(Times entry) {
                return entry.hour;
            }

            @Override
            public String getText(Times entry) {
                return entry.text;
            }
        }.setData(times);
        // The maximum is fixed at 3, matching the three slices added above.
        myexsta_sector.setMaxNum(3);
    }

    /**
     * 设置popwindow监听
     */
    private void setPop() {

        //pop点击背景隐藏
        popMothOrDay.setonBgclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping outside the popup content only hides it; queryType and the picker are
                // left unchanged.
                popMothOrDay.hide();
            }
        });
        //月查询
        popMothOrDay.setonMoclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is hidden, queryType is set to 1, and then the picker is configured
                // and shown. The handler reads queryType only when a date is confirmed, so a later
                // day pick replaces it.
                popMothOrDay.hide();
                queryType = 1;
                // The month branch sets the two picker flags to true/false; the day branch below
                // sets the opposite pair.
                customDatePicker1.showSpecificTime(true);
                customDatePicker1.showSpecificDateTime(false);
                customDatePicker1.show("");
            }
        });
        //日查询
        popMothOrDay.setonDayclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popMothOrDay.hide();
                // Day mode: queryType 0 makes the handler build an eight-digit yyyyMMdd queryDate.
                queryType = 0;
                customDatePicker1.showSpecificDateTime(true);
                customDatePicker1.showSpecificTime(false);
                customDatePicker1.show("");
            }
        });

    }

    /**
     * 日期弹出框初始化
     */
    private void initDatePicker() {
        // The picker's range runs from this fixed start up to the current moment, formatted with
        // the same pattern below.
        String beginTime = "1900-01-01 00:00";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // endTime is computed once, when the picker is built, so the upper bound stays at the
        // moment this screen was created.
        String endTime = sdf.format(new Date());

        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, Calendar calendar) {
                // The result comes from the Calendar; the time string argument isn't used.
                year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so 1 is added; for example, March comes back as 2
                // and is stored as 3.
                month = calendar.get(Calendar.MONTH) + 1;
                String month_st = "";
                // Month and day are zero-padded to two digits so queryDate has a fixed width; for
                // example, month 3 becomes "03" and day 12 stays "12".
                if (month < 10) {
                    month_st = "0" + month;
                } else {
                    month_st = month + "";
                }
                day = calendar.get(Calendar.DAY_OF_MONTH);
                String day_st = "";
                if (day < 10) {
                    day_st = "0" + day;
                } else {
                    day_st = day + "";
                }
                // In day mode, March 12 of year Y gives queryDate Y + "0312" and the label
                // Y/03/12. In month mode, the same pick gives Y + "03" and Y/03.
                if (queryType == 0) {
                    queryDate = year + month_st + day_st;
                    myexsta_time.setText(year + "/" + month_st + "/" + day_st);
                } else {
                    queryDate = year + month_st;
                    myexsta_time.setText(year + "/" + month_st);
                }

                // Every confirmed pick sends a new request with the updated queryType and
                // queryDate.
                loadData(0);
            }
        }, beginTime, endTime);
        //不允许循环滚动
        customDatePicker1.setIsLoop(false);
    }
}
