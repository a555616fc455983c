/*
 * Shows a paged list of the user's past orders for one trading pair, fetched from the server with
 * the access token as a header. Pull-to-refresh and each filter radio button reset the page to 0,
 * and pull-up load-more advances it. All of them then call loadData, which builds the request from
 * the shared page and type fields. A successful response replaces the list on page 0 and appends
 * to it otherwise. It then copies the intent's ask and bid onto every row and enables or disables
 * load-more depending on whether a full page of 10 came back.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.HistoryTCommissionAda;
import com.belrotec.bean.JsonHistoryTcommission;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 历史委托
 */
public class HistoryWeiTuoAct extends MyFinalActivity {
	@ViewInject(id = R.id.hweituo_head)
	private ItemHeadView hweituo_head;
	@ViewInject(id = R.id.hweituo_listview)
	private ListView hweituo_listview;
	@ViewInject(id = R.id.hweituo_rdg)
	private RadioGroup hweituo_rdg;
	@ViewInject(id = R.id.hweituo_all_rbt)
	private RadioButton hweituo_all_rbt;
	@ViewInject(id = R.id.hweituo_cancle_rbt)
	private RadioButton hweituo_cancle_rbt;
	@ViewInject(id = R.id.hweituo_regresh)
	private SwipeRefreshView hweituo_regresh;

	/**
	 * Zero-based page index sent as the "page" query parameter. Pages hold 10 items each, so page
	 * 2 asks for the server's items 20 to 29.
	 */
	private int page = 0;
	private HistoryTCommissionAda hisadapter;
	private List<JsonHistoryTcommission.HistoryTcommissionData> historylist = new ArrayList<JsonHistoryTcommission.HistoryTcommissionData>();
	private String tradingPair = "", ask = "", bid = "";
	/**
	 * Last path segment of the request URL. The radio group sets it to one of ALL, B, S, CANCEL or
	 * TRADE.
	 */
	private String type = "ALL";

	private FinalHttp mHttp = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_hweituo);
		init();
		loadData(0);
	}

	private void init() {
		// The ask and bid extras are not sent to the server. They are stamped onto every list row
		// after each successful load.
		tradingPair = getIntent().getStringExtra("tradingPair");
		ask = getIntent().getStringExtra("ask");
		bid = getIntent().getStringExtra("bid");
		hweituo_head.setTitle("历史委托");
		hweituo_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hweituo_head.setRightDrawableLeft(R.drawable.help_btn);
		hweituo_head.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(HistoryWeiTuoAct.this,
						WebviewAppAct.class);
				intent.putExtra("title", "用户结算说明");
				intent.putExtra("url",
						"http://mtopic.example/detail.html?id=交易结算规则");
				startActivity(intent);
			}
		});

		hweituo_regresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Resetting to 0 makes onSuccess clear the list rather than append to it.
						page = 0;
						loadData(0);
					}
				});
		hweituo_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {

			@Override
			public void onLoading() {
				// Advanced before the request so the next page is fetched. A failed load-more
				// steps it back in onFailure.
				page++;
				loadData(0);
			}
		});

		hweituo_rdg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each filter change restarts at page 0 with the new type, so on success
						// the rows from the previous filter are replaced rather than mixed in. An
						// id with no case here leaves type and page unchanged and sends no
						// request.
						switch (checkedId) {
						case R.id.hweituo_all_rbt:
							type = "ALL";
							page = 0;
							loadData(0);
							break;
						case R.id.hweituo_buy_rbt:
							type = "B";
							page = 0;
							loadData(0);
							break;
						case R.id.hweituo_sell_rbt:
							type = "S";
							page = 0;
							loadData(0);
							break;
						case R.id.hweituo_cancle_rbt:
							type = "CANCEL";
							page = 0;
							loadData(0);
							break;
						case R.id.hweituo_vol_rbt:
							type = "TRADE";
							page = 0;
							loadData(0);
							break;
						}
					}
				});

		hisadapter = new HistoryTCommissionAda(this, historylist);
		hweituo_listview.setAdapter(hisadapter);

	}

	/**
	 * Only flag 0 is handled; any other value sends no request.
	 */
	private void loadData(int falg) {
		switch (falg) {
		case 0:
			// 用户历史委托
			mHttp.addHeader("x-access-token", F.TOKEN);// 把密钥加到http头里面
			// With tradingPair "X" and type "S", the path is getHistoryTCommission + "X/S".
			String url = AppUrl.getHistoryTCommission + tradingPair + "/" + type;
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			params.put("page", "" + page);
			params.put("items_per_page", "" + 10);
			mHttp.get(url, params, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					// The modal loading dialog is shown only when neither the swipe refresh nor
					// load-more is in progress, because those gestures already show their own
					// indicator.
					if (hweituo_regresh.isRefreshing()
							|| hweituo_regresh.isMoreLoading()) {

					} else {
						DialogLoading.showLoadingDialog(HistoryWeiTuoAct.this);
					}
					hweituo_regresh.setRefreshing(false);
					// Load-more is switched off while the request runs, so the gesture cannot
					// start another page before this one returns.
					hweituo_regresh.setAllowAddmore(false, "");
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					if (hweituo_regresh.isRefreshing()
							|| hweituo_regresh.isMoreLoading()) {
						hweituo_regresh.setRefreshing(false);
						hweituo_regresh.setLoadingState(false);
					} else {
						DialogLoading.closeLoadingDialog();
					}
					// A failed load-more steps the page back, so the next attempt asks for the
					// same page again. On page 0 it stays at 0.
					if (page > 0) {
						page--;
					}
					Toast.makeText(HistoryWeiTuoAct.this,
							"网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					if (t != null) {
						try {
							JsonHistoryTcommission mycommission = new JsonHistoryTcommission(
									t);
							if (mycommission.status != null) {
								if (mycommission.status.success == 1) {
									// Page 0 replaces the list; later pages are appended after the
									// rows already shown.
									if (page == 0) {
										historylist.clear();
									}
									if (mycommission.data.datalist.size() > 0) {
										historylist
												.addAll(mycommission.data.datalist);
									}
									// This walks the whole list, including rows kept from earlier
									// pages, so every row gets the same ask and bid.
									for (int i = 0; i < historylist.size(); i++) {
										historylist.get(i).ask = ask;
										historylist.get(i).bid = bid;
									}
									hisadapter.notifyDataSetChanged();
									// With 10 rows returned, load-more stays on. With 7 it stops
									// with the "all loaded" text. With no rows in the list at all,
									// it shows the "no data" text.
									if (historylist.size() == 0) {
										hweituo_regresh.setAllowAddmore(false,
												"暂无数据");
									} else if (mycommission.data.datalist
											.size() < 10) {
										hweituo_regresh
												.setAllowAddmore(false,
														"已加载全部");
									} else {
										hweituo_regresh.setAllowAddmore(true,
												"上拉加载更多");
									}
								}
							}
							// This closes whichever indicator onStart left in use: the swipe
							// indicators or the modal dialog.
							if (hweituo_regresh.isRefreshing()
									|| hweituo_regresh.isMoreLoading()) {
								hweituo_regresh.setRefreshing(false);
								hweituo_regresh.setLoadingState(false);
							} else {
								DialogLoading.closeLoadingDialog();
							}
							hisadapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			break;
		}
	}

}
