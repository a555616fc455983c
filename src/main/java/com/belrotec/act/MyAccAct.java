/*
 * Shows the account screen under the fixed title 我的账户 with the CNY balance and frozen amount, a
 * list of non-CNY assets and a list of scores, and opens the deposit or withdraw screen from two
 * buttons. Each onResume sends a balance request and a score request through one shared FinalHttp,
 * both with the x-access-token header. Their callbacks clear and refill assetList and scoreList in
 * place, because init gives these same list instances to the adapters, and then notify the
 * adapters. The withdraw screen receives the formatted balance, the currency "CNY" and the frozen
 * text as extras.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.adapter.MyaccAdapter;
import com.belrotec.adapter.MyaccScoreAdapter;
import com.belrotec.bean.AccountScore;
import com.belrotec.bean.JsonBalance;
import com.belrotec.bean.JsonCoinType;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.utils.JsonUtils;
import com.belrotec.utils.NumberUtil;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccAct extends MyFinalActivity {

	@ViewInject(id = R.id.myacc_cnybalance)
	private TextView myacc_cnybalance;

	@ViewInject(id = R.id.myacc_cny_forzen)
	private TextView myacc_cny_forzen;

	@ViewInject(click = "MyAccClick", id = R.id.myacc_cnyrecharge)
	private TextView myacc_cnyrecharge;

	@ViewInject(click = "MyAccClick", id = R.id.myacc_cnywithdraw)
	private TextView myacc_cnywithdraw;

	@ViewInject(id = R.id.myacc_head)
	private ItemHeadView myacc_head;

	@ViewInject(id = R.id.myacc_asset_listview)
	private MyListView myacc_asset_listview;

	@ViewInject(id = R.id.myacc_score_listview)
	private MyListView myacc_score_listview;

	private MyaccAdapter adapter;

	private MyaccScoreAdapter scoreAdapter;

	public static String ido = "0";

	/**
	 * Formatted CNY balance from the last balance response; it stays null until that response
	 * arrives and is passed on as the "balance" extra.
	 */
	private String balance;
	private JsonCoinType.CoinTypeData coinTypeData;
	/**
	 * Backs MyaccAdapter and holds every non-CNY entry of the balance response.
	 */
	public List<JsonBalance.BalanceData> assetList = new ArrayList<JsonBalance.BalanceData>();
	public List<AccountScore> scoreList = new ArrayList<AccountScore>();

	/**
	 * One client serves both requests, and addHeader is called on it before each one.
	 */
	private FinalHttp mHttp = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myacc);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only at creation, so returning from the deposit or withdraw
		// screen refetches both lists; the replies may arrive in either order.
		LoadData(1);
		LoadData(2);
	}

	private void init() {
		// Unlike a screen driven by a "type" extra, this one keeps both the asset and score
		// sections visible.
		myacc_head.setTitle("我的账户");
		myacc_head.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myacc_asset_listview.setFocusable(false);
		adapter = new MyaccAdapter(this, assetList);
		myacc_asset_listview.setAdapter(adapter);
		myacc_score_listview.setFocusable(false);
		scoreAdapter = new MyaccScoreAdapter(this, scoreList);
		myacc_score_listview.setAdapter(scoreAdapter);
	}

	/**
	 * Called through the ViewInject click attribute for the recharge and withdraw views only; any
	 * other id falls through to default and does nothing.
	 */
	public void MyAccClick(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.myacc_cnyrecharge:// 人民币充值
			intent.setClass(this, FundDepositeAct.class);
			startActivity(intent);
			break;
		case R.id.myacc_cnywithdraw:// 人民币提现
			intent.setClass(this, FundWithdrawAct.class);
			intent.putExtra("balance", balance);
			intent.putExtra("coin", "CNY");
			// Read back from the view, so this is the formatted frozen amount, or whatever the
			// view showed before the first balance response.
			intent.putExtra("frozen", myacc_cny_forzen.getText().toString());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 1 sends the balance request and 2 sends the score request; any other value sends nothing.
	 */
	private void LoadData(int i) {
		if (i == 1) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("no_cache", "1");
			mHttp.get(AppUrl.getBalances, params, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
					// The dialog is shown only for the balance request and is closed on failure
					// and in both success outcomes.
					DialogLoading.showLoadingDialog(MyAccAct.this);
				}

				@Override
				public void onFailure(Throwable t, int strMsg, String errorMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(MyAccAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
					super.onFailure(t, strMsg, errorMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					try {
						JsonBalance jc = new JsonBalance(t);
						// Filled only when the reply has a status with success == 1; otherwise the
						// loop adds nothing, and assetList still ends up cleared.
						List<JsonBalance.BalanceData> balancelist = new ArrayList<JsonBalance.BalanceData>();
						if (jc.status != null) {
							if (jc.status.success == 1) {
								balancelist.clear();
								balancelist.addAll(jc.resultlist);
							}
						}
						assetList.clear();
						for (JsonBalance.BalanceData basset : balancelist) {
							// Pulls CNY out into the header fields, so it never appears in the
							// asset list.
							if (basset.asset.equals("CNY")) {
								// Values are integer strings in units of 1e-8, so "250000000"
								// becomes 2.5, formatted to LocalConfig.CNYDecimal places.
								balance = NumberUtil.beautifulDouble(Long.parseLong(basset.balance) / 100000000.0, LocalConfig.CNYDecimal);
								myacc_cnybalance.setText(balance);
								String forzen = NumberUtil.beautifulDouble(Long.parseLong(basset.frozen) / 100000000.0, LocalConfig.CNYDecimal);
								myacc_cny_forzen.setText(forzen);
							} else {
								assetList.add(basset);
							}
						}
						
						adapter.notifyDataSetChanged();
						// Closed on this path and also in the JSONException catch below.
						DialogLoading.closeLoadingDialog();
					} catch (JSONException e) {
						DialogLoading.closeLoadingDialog();
						e.printStackTrace();
					}
				}
			});
		}
		if (i == 2) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			mHttp.get(AppUrl.getScore, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, int strMsg, String errorMsg) {
					Toast.makeText(MyAccAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
					super.onFailure(t, strMsg, errorMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());
					// Emptied before the error check, so an error reply shows an empty list.
					scoreList.clear();

					// A non-null result is an error text from the server, shown as a toast instead
					// of being parsed.
					String message = JsonUtils.errorMessage(t);
					if (message != null) {
						Toast.makeText(MyAccAct.this, message, Toast.LENGTH_SHORT).show();
					} else {
						try {
							// Reads result.data as an array; each object becomes an AccountScore
							// named from its asset code via F.getAssetName, and a failure part-way
							// keeps the earlier entries.
							JSONArray arrays = new JSONObject(t.toString()).getJSONObject("result").getJSONArray("data");
							for (int i = 0; i < arrays.length(); i++) {
								JSONObject obj = arrays.getJSONObject(i);
								AccountScore score = new AccountScore(obj);
								score.setName(F.getAssetName(score.getAsset()));
								scoreList.add(score);
							}
							scoreAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							Toast.makeText(MyAccAct.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					// Reached on every success path, so the list also redraws after an error left
					// it empty.
					scoreAdapter.notifyDataSetChanged();

				}
			});
		}
	}

}
