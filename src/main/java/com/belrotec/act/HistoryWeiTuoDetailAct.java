/*
 * Shows the individual trade fills of one order, fetched once when the screen is created, using
 * the trading pair and order id passed in the intent. When the intent carries a positive cost,
 * each fill's fee is split into a part still shown as a fee and a part covered by score. The split
 * uses the ratio of the fee already paid to the order price, together with
 * LocalConfig.ScoreSwiftRate. Otherwise the fill's fee is shown as it is. Amounts arrive as
 * integers scaled by 1e8.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.adapter.HWTDetailAdapter;
import com.belrotec.bean.GetTradesOrdersDetail;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.utils.NumberUtil;
import com.belrotec.view.ItemHeadView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 历史委托详情
 */
public class HistoryWeiTuoDetailAct extends MyFinalActivity {
	@ViewInject(id = R.id.hwtdetail_head)
	private ItemHeadView hwtdetail_head;
	@ViewInject(id = R.id.hwtdetail_listview)
	private ListView hwtdetail_listview;

	private HWTDetailAdapter adtapter;

	public List<GetTradesOrdersDetail.TradesOrdersDetailData> datalist = new ArrayList<GetTradesOrdersDetail.TradesOrdersDetailData>();
	private String tradingPair = "", orderid = "", ask = "", bid = "";
	/**
	 * Integer amounts in 1e8 units. getLongExtra gives 0 when an extra is absent, and a cost of 0
	 * selects the plain-fee branch.
	 */
	private Long cost, orderPrice;

	private FinalHttp mHttp = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_hwtdetail);
		init();
		loadData(0);
	}

	private void init() {
		tradingPair = getIntent().getStringExtra("tradingPair");
		orderid = getIntent().getStringExtra("orderid");
		ask = getIntent().getStringExtra("ask");
		bid = getIntent().getStringExtra("bid");
		cost = getIntent().getLongExtra("cost", 0);
		orderPrice = getIntent().getLongExtra("orderPrice", 0);
		hwtdetail_head.setTitle("详情");
		hwtdetail_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		adtapter = new HWTDetailAdapter(this, datalist);
		hwtdetail_listview.setAdapter(adtapter);

	}

	private void loadData(int flag) {
		switch (flag) {
		case 0:
			// 交易委托详情
			mHttp.addHeader("x-access-token", F.TOKEN);// 把密钥加到http头里面
			// The path is the order-detail base URL, then the trading pair, a slash, and the order
			// id.
			String url = AppUrl.getTradesOrdersDetail + tradingPair + "/"
					+ orderid;
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			mHttp.get(url, params, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(HistoryWeiTuoDetailAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(HistoryWeiTuoDetailAct.this,
							"网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					try {
						GetTradesOrdersDetail mycommission = new GetTradesOrdersDetail(
								t);
						if (mycommission.status != null) {
							if (mycommission.status.success == 1) {
								// The list is cleared first, so a repeated load does not duplicate
								// rows.
								datalist.clear();
								for (GetTradesOrdersDetail.TradesOrdersDetailData data : mycommission.data.datalist) {
									long feecost = 0;
									// Example: cost 2e8 and orderPrice 10e8 give a ratio of 1 -
									// 2.0/10.0 = 0.8. With rate r, goldcion = (long)(8000·r). A
									// quantity of 5e8 then gives achivegold = 5.0·goldcion/10000,
									// which is about 4r. A this_fee of 6e8 gives trade_fee = max(6
									// - 4r, 0).
									if (cost > 0) {
										feecost = cost;
										// 按已付手续费与委托总价折算积分抵扣
										double doubletotalhadfee = (double) feecost / 1.0e8;
										double doubletotalprice = (double) orderPrice / 1.0e8;
										double doublethisfee = (double) Long
												.parseLong(data.this_fee) / 1.0e8;
										double doubletotalgoal = (double) Long
												.parseLong(data.all_trades_quantity);
										double doubletotalgoldcion = 1.0 - doubletotalhadfee
												/ doubletotalprice;
										// The factor is scaled by 10000 and truncated to a long,
										// so it keeps four decimal places. It goes negative when
										// cost exceeds orderPrice, and the next check clamps it to
										// 0.
										long goldcion = (long) ((doubletotalgoldcion)
												* LocalConfig.ScoreSwiftRate * 10000.0);
										if (goldcion < 0) {
											goldcion = 0;
										}
										double achivegold = (doubletotalgoal / 1.0e8)
												* (double) goldcion / 10000.0;
										double costcion = doublethisfee
												- achivegold;
										// The fee is floored at 0 when the score covers more than
										// this fill's fee.
										data.trade_fee = NumberUtil.beautifulDouble(Math.max(costcion, 0),
												LocalConfig.CommisionDecimal);
										data.swift_score = NumberUtil.beautifulDouble(achivegold,
												LocalConfig.CommisionDecimal);
									} else {
										// Without a cost, the fill's own fee is converted from 1e8
										// units and formatted to CommisionDecimal places.
										feecost = Long.parseLong(data.this_fee);
										data.trade_fee = NumberUtil
												.beautifulDouble(
														(double) feecost / 1.0e8,
														LocalConfig.CommisionDecimal);
									}
									datalist.add(data);
								}
								for (int i = 0; i < datalist.size(); i++) {
									datalist.get(i).ask = ask;
									datalist.get(i).bid = bid;
								}
							}
						}
						// The dialog is closed after any parsed response, even one whose status is
						// missing or not successful.
						DialogLoading.closeLoadingDialog();
						adtapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			break;
		}
	}
}
