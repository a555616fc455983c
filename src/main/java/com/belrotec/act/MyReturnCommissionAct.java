/*
 * Shows the user's commission screen, filled by three requests that onCreate starts through one
 * shared FinalHttp: a paged commission list (loadDate type 0) and two income summaries for the EHE
 * and CNY suffixes (types 1 and 2). List results go into mlist, the same list object the adapter
 * reads, and page 0 clears it first. Pull-to-refresh resets page to 0 and load-more advances it,
 * and each then requests the list again. A loading dialog appears only when no swipe gesture is
 * already showing progress.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.MyReturnCommAdapter;
import com.belrotec.bean.GetMemberCommis;
import com.belrotec.bean.JsonMyReturnComm;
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
 * 我的返佣界面
 */
public class MyReturnCommissionAct extends MyFinalActivity {
	/**
	 * Widgets marked with ViewInject are bound by that annotation's id from the layout set in
	 * onCreate.
	 */
	@ViewInject(id = R.id.myrecomm_today_cny)
	private TextView myrecomm_today_cny;
	@ViewInject(id = R.id.myrecomm_today_ehe)
	private TextView myrecomm_today_ehe;
	@ViewInject(id = R.id.myrecomm_all_cny)
	private TextView myrecomm_all_cny;
	@ViewInject(id = R.id.myrecomm_all_ehe)
	private TextView myrecomm_all_ehe;
	@ViewInject(id = R.id.myrecomm_listview)
	private ListView myrecomm_listview;
	@ViewInject(id = R.id.myrecomm_regresh)
	private SwipeRefreshView myrecomm_regresh;
	private MyReturnCommAdapter madapter;
	/**
	 * Handed to the adapter by reference in init, so it must be changed in place with clear or
	 * addAll and followed by notifyDataSetChanged, never replaced.
	 */
	private List<JsonMyReturnComm.MyReturnCommData> mlist = new ArrayList<JsonMyReturnComm.MyReturnCommData>();
	@ViewInject(id = R.id.myrecomm_nolist)
	private TextView myrecomm_nolist;
	@ViewInject(id = R.id.myrecomm_head)
	private ItemHeadView myrecomm_head;
	/**
	 * Zero-based page index sent with each list request.
	 */
	private int page = 0;
	/**
	 * Shared by all three requests; each branch of loadDate adds the token header to it before
	 * sending.
	 */
	private FinalHttp http = new FinalHttp();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myrecomm);
		init();
		// The three requests are started without waiting on one another, so their callbacks may
		// finish in any order.
		loadDate(0);
		loadDate(1);
		loadDate(2);
	}
	private void init() {
		myrecomm_head.setTitle("我的返佣");
		myrecomm_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		madapter = new MyReturnCommAdapter(this, mlist);
		myrecomm_listview.setAdapter(madapter);
		myrecomm_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to 0 makes onSuccess clear mlist before adding the fresh first page.
				page = 0;
				loadDate(0);
			}
		});
		myrecomm_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {
			@Override
			public void onLoading() {
				// Requests the next page; after pages 0 and 1 have loaded, page becomes 2 and its
				// results are appended.
				page = page + 1;
				loadDate(0);
			}
		});
	}
	/**
	 * type chooses the request: 0 the paged list, 1 the EHE summary, 2 the CNY summary; any other
	 * value sends nothing.
	 */
	private void loadDate(final int type) {
		if(type==0){
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language); //语言
			params.put("page", page+"");
			params.put("pageSize","10" );
			http.get(AppUrl.getCommisList, params, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					// During a refresh or load-more gesture the swipe view already shows progress,
					// so the dialog is only for a plain load.
					if (myrecomm_regresh.isRefreshing() || myrecomm_regresh.isMoreLoading()) {

					} else {
						DialogLoading.showLoadingDialog(MyReturnCommissionAct.this);
					}
					myrecomm_regresh.setRefreshing(false);
					// Load-more stays off while the request runs; onSuccess turns it back on only
					// when a full page arrives.
					myrecomm_regresh.setAllowAddmore(false, "");
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Ends the gesture progress if one is active, otherwise closes the dialog.
					if (myrecomm_regresh.isRefreshing() || myrecomm_regresh.isMoreLoading()) {
						myrecomm_regresh.setRefreshing(false);
						myrecomm_regresh.setLoadingState(false);
					} else {
						DialogLoading.closeLoadingDialog();
					}
					Toast.makeText(MyReturnCommissionAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("结果", t.toString());
					// Items in the page just received; stays 0 when the status is not 1 or parsing
					// throws, which turns load-more off below.
					int got = 0;
					try {
						JsonMyReturnComm result = new JsonMyReturnComm(t);
						if (result.status.success == 1) {
							// Only page 0 discards earlier items; later pages are appended.
							if(page==0){
								mlist.clear();
								madapter.notifyDataSetChanged();
							}
							got = result.result.resultlist.size();
							if(result.result.resultlist.size()>0){
								mlist.addAll(result.result.resultlist);
							}
						}
						madapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (myrecomm_regresh.isRefreshing() || myrecomm_regresh.isMoreLoading()) {
						myrecomm_regresh.setRefreshing(false);
						myrecomm_regresh.setLoadingState(false);
					} else {
						DialogLoading.closeLoadingDialog();
					}
					// A page size of 10 is assumed. Fewer than 10 items in the page just loaded
					// means no more pages; 10 keeps load-more enabled.
					if (mlist.size() == 0) {
						myrecomm_nolist.setVisibility(View.VISIBLE);
						myrecomm_regresh.setAllowAddmore(false, "");
					} else if (got < 10) {
						myrecomm_nolist.setVisibility(View.GONE);
						myrecomm_regresh.setAllowAddmore(false, "已加载全部");
					}else{
						myrecomm_nolist.setVisibility(View.GONE);
						myrecomm_regresh.setAllowAddmore(true, "上拉加载更多");
					}
				}
			});
		}else if(type==1){
			http.addHeader("x-access-token", F.TOKEN);
			// Same token header; the currency code is appended to the summary URL, and the
			// response fills the EHE labels.
			http.get(AppUrl.getMemberCommis+"EHE", new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(MyReturnCommissionAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("结果", t.toString());
					try {
						GetMemberCommis result = new GetMemberCommis(t);
						if (result.status.success == 1) {
							// currIncome fills today's label and totalIncome the all-time label,
							// both passed through F.EightDivlide first.
							myrecomm_today_ehe.setText(F.EightDivlide(result.result.currIncome));
							myrecomm_all_ehe.setText(F.EightDivlide(result.result.totalIncome));
						}
						madapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Closes the loading dialog even when the status is not 1 or parsing fails.
					DialogLoading.closeLoadingDialog();
				}
			});
		}else if(type==2){
			http.addHeader("x-access-token", F.TOKEN);
			// Same as the EHE branch, but for CNY and its two labels.
			http.get(AppUrl.getMemberCommis+"CNY", new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					Toast.makeText(MyReturnCommissionAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("结果", t.toString());
					try {
						GetMemberCommis result = new GetMemberCommis(t);
						if (result.status.success == 1) {
							myrecomm_today_cny.setText(F.EightDivlide(result.result.currIncome));
							myrecomm_all_cny.setText(F.EightDivlide(result.result.totalIncome));
						}
						madapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					DialogLoading.closeLoadingDialog();
				}
			});
		}
	}
}
