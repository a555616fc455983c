/*
 * Lists assets under one of two tabs, 持仓 (type 1) and 提货 (type 2), chosen by the static type
 * field. The radio group, onResume, the swipe listeners and cargo() all read that field. For type
 * 1, loadDate runs two requests in order: getBalances stores the balances, and its success
 * triggers the assets request, whose coins of type "CT" are matched to those balances to fill
 * assetList. For type 2, a single getExtracts request replaces assetList. cargo() opens ChicangAct
 * or TihuoAct for a chosen asset, depending on type.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.CargoAdapter;
import com.belrotec.bean.ChongtiLog;
import com.belrotec.bean.JsonBalance;
import com.belrotec.bean.JsonCoinType;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class CargoManagementAct extends MyFinalActivity implements
		RadioGroup.OnCheckedChangeListener {
	@ViewInject(id = R.id.myacc_head)
	private ItemHeadView myacc_head;
	@ViewInject(id = R.id.group)
	private RadioGroup group;

	public List<ChongtiLog> mlist = new ArrayList<ChongtiLog>();
	/** 资产列表 */
	public List<JsonCoinType.CoinTypeData> assetList = new ArrayList<>();
	/**
	 * Set by the getBalances response and read by the assets response. Because the assets request
	 * is started only from the balances success handler, this is always set before the merge.
	 */
	List<JsonBalance.BalanceData> balances;
	private int which = 0;
	/**
	 * Static, so it outlives a single instance; init overwrites it from the intent each time the
	 * activity is created.
	 */
	public static int type = 1;

	private FinalHttp http = new FinalHttp();
	private int page = 0;

	@ViewInject(id = R.id.beatnewlist_regresh)
	private SwipeRefreshView beatnewlist_regresh;
	@ViewInject(id = R.id.beatnewlist_listview)
	private ListView beatnewlist_listview;
	@ViewInject(id = R.id.beatnewlist_nolist)
	private TextView beatnewlist_nolist;


	private CargoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cargolist);
		init();
		// Registered after init so that group.check inside init does not fire onCheckedChanged;
		// the first load comes from onResume instead.
		group.setOnCheckedChangeListener(this);
	}

	/**
	 * 持仓 loads the balances and then the asset list (loadDate(0)), 提货 the extract list
	 * (loadDate(1)), as onResume does for each type.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.recharge_btn:
			type = 2;
			page = 0;
			loadDate(1);
			break;
		case R.id.withdraw_btn:
			type = 1;
			page = 0;
			loadDate(0);
			break;
		}
	}

	/**
	 * Both targets receive the asset's symbol, zh_alias and balance; only TihuoAct also receives
	 * the logo.
	 */
	public void cargo(JsonCoinType.CoinTypeData data) {
		if (type == 1) {
			startActivity(new Intent(this, ChicangAct.class)
					.putExtra("asset", data.symbol)
					.putExtra("name", data.zh_alias)
					.putExtra("balance", data.balance));
		} else {
			startActivity(new Intent(this, TihuoAct.class)
					.putExtra("asset", data.symbol)
					.putExtra("name", data.zh_alias)
					.putExtra("logo", data.logo)
					.putExtra("balance", data.balance));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen and reloads whichever tab type names.
		if (type == 1) {
			loadDate(0);
		} else {
			loadDate(1);
		}
	}

	/**
	 * 控件初始化操作
	 */
	private void init() {
		// Defaults to 1 when the extra is missing. Any value other than 1 is treated as the 提货 tab
		// throughout.
		type = getIntent().getIntExtra("type", 1);
		group.check(type == 1 ? R.id.withdraw_btn : R.id.recharge_btn);
		if (type == 1) {
			myacc_head.setTitle("持仓管理");
		} else {
			myacc_head.setTitle("提货管理");
			// The help button is added only when the activity starts on the 提货 tab; later tab
			// switches neither add nor remove it.
			myacc_head.setRightDrawableLeft(R.drawable.help_btn);
			myacc_head.setOnRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mI = new Intent();
					mI.setClass(CargoManagementAct.this , WebviewAppAct.class);
					mI.putExtra("title" , "用户提货指南");
					mI.putExtra("url" , "http://help.example/detail.html?id=用户提货指南(APP)");
					startActivity(mI);
				}
			});
		}
		myacc_head.setBackground(getResources().getDrawable(
				R.color.color_00000000));
		myacc_head.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		adapter = new CargoAdapter(this, assetList);
		// Set only here, from the starting tab; onCheckedChanged does not update it.
		adapter.type=type;
		beatnewlist_listview.setAdapter(adapter);

		beatnewlist_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 0;
				if (type == 1) {
					loadDate(0);
				} else {
					loadDate(1);
				}
			}
		});
		beatnewlist_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {
			@Override
			public void onLoading() {
				page++;
				if (type == 1) {
					loadDate(0);
				} else {
					loadDate(1);
				}
			}
		});

	}

	/**
	 * 网络获取展示list数据方法
	 * 
	 */
	private void loadDate(int type) {
		// The parameter shadows the static type field and picks a request: 0 balances, 2 assets, 1
		// extracts. These numbers are not the tab values.
		if(type == 0){
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			// no_cache=1 is sent only with the balances request.
			params.put("no_cache", "1");

			http.get(AppUrl.getBalances, params, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(CargoManagementAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					beatnewlist_regresh.setRefreshing(false);
					Toast.makeText(CargoManagementAct.this, "网络连接错误，请稍候重试",
							Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", http.toString());

					Log.v("结果", t.toString());

					try {
						JsonBalance json = new JsonBalance(t);
						balances = json.resultlist;

						// Chaining here makes the merge run after balances is stored. The loading
						// dialog and spinner are left open for the assets request to close.
						loadDate(2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else if (type == 2){
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();

			http.get(AppUrl.assets, params, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(CargoManagementAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					beatnewlist_regresh.setRefreshing(false);
					Toast.makeText(CargoManagementAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();

					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", http.toString());

					Log.v("结果", t.toString());

					try {
						JsonCoinType json = new JsonCoinType(t);
						// Example: balances for BTC and X, with CT coins BTC and ETH, yield only
						// BTC, carrying its balance. Order follows the balances list, and the
						// break adds at most one coin per balance.
						assetList.clear();
						for (JsonBalance.BalanceData data : balances) {
							for (JsonCoinType.CoinTypeData data1: json.result.resultlist) {
								if("CT".equals(data1.type)) {
									if (data.asset.equals(data1.symbol)) {
										// The balance is written onto the coin object itself;
										// cargo() later reads it from there.
										data1.balance = data.balance;
										assetList.add(data1);
										break;
									}
								}
							}
						}
						adapter.notifyDataSetChanged();
						DialogLoading.closeLoadingDialog();
						beatnewlist_regresh.setRefreshing(false);
					} catch (Exception e) {
	
						e.printStackTrace();
					}
				}
			});
		}else if (type == 1){

			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();

			http.get(AppUrl.getExtracts, params, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(CargoManagementAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					beatnewlist_regresh.setRefreshing(false);
					Toast.makeText(CargoManagementAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();

					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", http.toString());

					Log.v("结果", t.toString());

					try {
						JsonCoinType json = new JsonCoinType(t);
						// assetList is replaced rather than refilled, so changeList passes the
						// adapter the new list reference.
						assetList = json.result.resultlist;
						adapter.changeList(assetList);
						DialogLoading.closeLoadingDialog();
						beatnewlist_regresh.setRefreshing(false);
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			});
		}
	}

}
