/*
 * Lists exchange pairs with the user's balances for both assets of each pair merged in. onResume,
 * a change of radio button and a swipe refresh each call loadData(1). That call fetches balances
 * into mlist and, on a parsed response, chains to loadData(0) for the pairs, so the merge loop
 * reads balances fetched just before. The side chosen by the radio group is stamped on every pair
 * and is passed with the pair to DaZongExChangeAct when a row is tapped. The header's right button
 * opens DaZongHistoryAct.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.DaZongTradingAda;
import com.belrotec.bean.JsonBalance;
import com.belrotec.bean.JsonDaZongList;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class DaZongTradingAct extends MyFinalActivity {
	@ViewInject(id = R.id.dazongtrading_head)
	private ItemHeadView dazongtrading_head;
	@ViewInject(id = R.id.dazongtrading_regresh)
	private SwipeRefreshLayout dazongtrading_regresh;
	@ViewInject(id = R.id.dazongtrading_listview,itemClick = "ListViewItemClick")
	private ListView dazongtrading_listview;
	@ViewInject(id = R.id.dazongtrading_rdg)
	private RadioGroup dazongtrading_rdg;
	@ViewInject(id = R.id.dazongtrading_nolist)
	private TextView dazongtrading_nolist;
	@ViewInject(id = R.id.dazongtrading_dazong_rbt)
	private RadioButton dazongtrading_dazong_rbt;
	private DaZongTradingAda hisadapter;
	/**
	 * Backing list shared with hisadapter; ListViewItemClick indexes it by row position.
	 */
	private List<JsonDaZongList.DaZongListData> historylist = new ArrayList<JsonDaZongList.DaZongListData>();
	
	/***
	 * 存储个人各种币种的属性
	 */
	private List<JsonBalance.BalanceData> mlist = new ArrayList<JsonBalance.BalanceData>();
	
	private FinalHttp mHttp = new FinalHttp();
	/**
	 * Side passed to the exchange screen; it starts as "B", and the radio group sets "S" for the
	 * cash button and "B" for the dazong button.
	 */
	private String side = "B";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dazongtrading);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so this single call makes the first load, and each
		// return to the screen refetches balances and pairs.
		loadData(1);
	}
	
	private void init(){
		dazongtrading_head.setTitle("大宗兑换");
		dazongtrading_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dazongtrading_head.setRightDrawableRight(R.drawable.dazong_history);
		dazongtrading_head.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent dzhistory = new Intent();
				dzhistory.setClass(DaZongTradingAct.this, DaZongHistoryAct.class);
				startActivity(dzhistory);
			}
		});
		dazongtrading_rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Changing side refetches everything, so every pair is stamped again with the new
				// side.
				switch (checkedId) {
				case R.id.dazongtrading_cash_rbt:
					side = "S";
					loadData(1);
					break;
				case R.id.dazongtrading_dazong_rbt:
					side = "B";
					loadData(1);
					break;

				default:
					break;
				}

			}
		});
		dazongtrading_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh goes through the balance request first, the same chain used on resume.
				loadData(1);
			}
		});
		
	
		hisadapter = new DaZongTradingAda(this, historylist);
		dazongtrading_listview.setAdapter(hisadapter);
	}
	
	/**
	 * Bound through the itemClick attribute of ViewInject; position indexes historylist directly,
	 * so the list must match what the adapter shows.
	 */
	public void ListViewItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(DaZongTradingAct.this, DaZongExChangeAct.class);
		intent.putExtra("side", side);
		intent.putExtra("pair", historylist.get(position).pair);
		startActivity(intent);
	}
	
	/**
	 * Type 1 loads balances and then chains to type 0 for pairs; other values are ignored.
	 */
	private void loadData(int type){
		if (type == 0) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			String path = AppUrl.CommodityPairs;
			// No dialog opens here: the one opened by the balance request stays up until this
			// request finishes.
			mHttp.get(path, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
				}
				
				@Override
		    	public void onFailure(Throwable t, int errorNo,String strMsg) {
					if (dazongtrading_regresh.isRefreshing()) {
						dazongtrading_regresh.setRefreshing(false);
					}else {
						DialogLoading.closeLoadingDialog();
					}
		    		Toast.makeText(DaZongTradingAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}
				
				@Override
				public void onSuccess(Object jsonObject) {
					super.onSuccess(jsonObject);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", jsonObject.toString());
					
					if (jsonObject != null) {
						try {
							JsonDaZongList jdData = new JsonDaZongList(jsonObject);
							if (jdData.status != null&& jdData.status.success == 1) {
								historylist.clear();
								
								 // copy the user's balances onto both assets of each pair
								 for (int i = 0; i < jdData.data.datalist.size(); i++) {
									 // Each balance entry is checked against both assets of the
									 // pair; an asset with no matching entry keeps the values it
									 // was parsed with.
									 for (int j = 0; j < mlist.size(); j++) {
										if (jdData.data.datalist.get(i).ask_asset.equals(mlist.get(j).asset)) {
											jdData.data.datalist.get(i).ask_balance = mlist.get(j).balance;
											jdData.data.datalist.get(i).ask_fozen = mlist.get(j).frozen;
											jdData.data.datalist.get(i).ask_lock = mlist.get(j).lock;
										}
										if (jdData.data.datalist.get(i).bid_asset.equals(mlist.get(j).asset)) {
											jdData.data.datalist.get(i).bid_balance = mlist.get(j).balance;
											jdData.data.datalist.get(i).bid_fozen = mlist.get(j).frozen;
											jdData.data.datalist.get(i).bid_lock = mlist.get(j).lock;
										}
									}
									 // Each pair carries the current side, e.g. "S" after the cash
									 // button is checked.
									 jdData.data.datalist.get(i).side = side;
								}
								
								historylist.addAll(jdData.data.datalist);
								hisadapter.notifyDataSetChanged();
					    	
						    	if (historylist.size() == 0) {
						    		dazongtrading_nolist.setVisibility(View.VISIBLE);
						    	}else {
						    		dazongtrading_nolist.setVisibility(View.GONE);
								}
							} 
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Closes whichever indicator the balance request started: the swipe
						// spinner or the dialog.
						if (dazongtrading_regresh.isRefreshing()) {
							dazongtrading_regresh.setRefreshing(false);
						}else {
							DialogLoading.closeLoadingDialog();
						}
						hisadapter.notifyDataSetChanged();	
					}
				}
		    });
		}else if(type == 1){
			mHttp.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("no_cache", "1");
			mHttp.get(AppUrl.getBalances,params, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					// The dialog is skipped during a swipe refresh because the spinner already
					// shows progress; it stays open across the chained pair request.
					if (!dazongtrading_regresh.isRefreshing()) {
						DialogLoading.showLoadingDialog(DaZongTradingAct.this);
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo,String strMsg) {
					if (dazongtrading_regresh.isRefreshing()) {
						dazongtrading_regresh.setRefreshing(false);
					}else {
						DialogLoading.closeLoadingDialog();
					}
					Toast.makeText(DaZongTradingAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object jsonObject) {
					super.onSuccess(jsonObject);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", jsonObject.toString());
				
					if (jsonObject != null) {
						try {
							JsonBalance jbData = new JsonBalance(jsonObject);
							// On any other status mlist keeps the previous balances, and the pairs
							// still load with them.
							if (jbData.status != null&& jbData.status.success == 1) {
								
						    	mlist.clear();
						    	mlist.addAll(jbData.resultlist);
						    	
							}
							// The pair request starts only after mlist is replaced, so the merge
							// loop reads the fresh balances.
							loadData(0);
						} catch (JSONException e) {
							e.printStackTrace();
							// A balance response that fails to parse still loads the pairs, whose
							// callbacks close the loading dialog.
							loadData(0);
						}
					}
				}
			});
		}
	}
}
