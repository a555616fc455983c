/*
 * Shows the user's past exchange records as a paged list, fetched ten items per request from the
 * CommodityOrders endpoint. onCreate loads page 0. A swipe refresh resets the page to 0, a pull-up
 * advances it before loading, and a failed request steps it back. Results collect in historylist,
 * which the adapter reads directly, so page 0 replaces its contents and later pages append to
 * them. onStart chooses between a swipe indicator and a modal dialog as the loading feedback, and
 * the callbacks later close one or the other.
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
import com.belrotec.adapter.DaZongHistoryAda;
import com.belrotec.bean.JsonDaZongRecord;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class DaZongHistoryAct extends MyFinalActivity {
	@ViewInject(id = R.id.dazonghistory_head )
	private ItemHeadView dazonghistory_head;
	@ViewInject(id = R.id.dazonghistory_regresh )
	private SwipeRefreshView dazonghistory_regresh;
	@ViewInject(id = R.id.dazonghistory_listview )
	private ListView dazonghistory_listview;
	@ViewInject(id = R.id.dazonghistory_nolist )
	private TextView dazonghistory_nolist;
	private DaZongHistoryAda hisadapter;
	/**
	 * Zero-based page index sent to the server, set by the refresh and load-more listeners before
	 * each request.
	 */
	private int page = 0;
	/**
	 * Backing list shared with hisadapter; it is changed in place so notifyDataSetChanged picks up
	 * the new rows.
	 */
	private List<JsonDaZongRecord.DaZongRecordData> historylist = new ArrayList<JsonDaZongRecord.DaZongRecordData>();
	
	/**
	 * One client serves every request; the token header is added again on each load.
	 */
	private FinalHttp mHttp = new FinalHttp();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dazonghistory);
		init();
		loadData(0);
	}
	
	private void init(){
		dazonghistory_head.setTitle("历史兑换");
		dazonghistory_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dazonghistory_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Restarting at page 0 makes onSuccess clear the list instead of appending to it.
				page = 0;
				loadData(0);
			}
		});
		
		dazonghistory_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {

			@Override
			public void onLoading() {
				// The page advances before the request; onFailure steps it back, so after page 2
				// fails the page is 1 and the next pull asks for 2 again.
				page++;
				loadData(0);
			}
		});

		hisadapter = new DaZongHistoryAda(this, historylist);
		dazonghistory_listview.setAdapter(hisadapter);
	}
	
	/**
	 * Only type 0 issues a request; any other value does nothing.
	 */
	private void loadData(final int type){
		if (type == 0) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			String path = AppUrl.CommodityOrders;
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			params.put("page", page + "");
			// The page size of 10 is also the threshold onSuccess uses to decide whether another
			// page may exist.
			params.put("items", 10+"");
			mHttp.get(path, params,new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					// The dialog is used only for a load that no swipe gesture started, such as
					// the first one from onCreate.
					if (!dazonghistory_regresh.isRefreshing()&&!dazonghistory_regresh.isMoreLoading()) {
						DialogLoading.showLoadingDialog(DaZongHistoryAct.this);
					}
					dazonghistory_regresh.setRefreshing(false);
					// Load-more stays off while a request is in flight; onSuccess turns it back on
					// when a full page arrives.
					dazonghistory_regresh.setAllowAddmore(
							false, "");
				}
				
				@Override
		    	public void onFailure(Throwable t, int errorNo,String strMsg) {
					if (dazonghistory_regresh.isRefreshing() || dazonghistory_regresh.isMoreLoading()) {
						dazonghistory_regresh.setRefreshing(false);
						dazonghistory_regresh.setLoadingState(false);
					}else {
						DialogLoading.closeLoadingDialog();
					}
					// Undoes the increment from onLoading; page 0 is left as it is.
					if (page > 0) {
						page--;
					}
		    		Toast.makeText(DaZongHistoryAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}
				
				@Override
				public void onSuccess(Object jsonObject) {
					super.onSuccess(jsonObject);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", jsonObject.toString());
					if (jsonObject != null) {
						try {
							JsonDaZongRecord jdData = new JsonDaZongRecord(jsonObject);
							// Any other status leaves the list and footer unchanged, though the
							// indicator below is still closed.
							if (jdData.status != null&& jdData.status.success == 1) {
								if (page == 0) {
									historylist.clear();
									
								}
								if (jdData.data.datalist.size() > 0) {
									historylist.addAll(jdData.data.datalist);
								}

								// An empty list after merging means there are no records at all,
								// so the placeholder shows and load-more stays off.
								if (historylist.size() == 0) {
						    		dazonghistory_nolist.setVisibility(View.VISIBLE);
						    		dazonghistory_regresh.setAllowAddmore(
											false, "");
						    	}else if (jdData.data.datalist.size() < 10) {
						    		dazonghistory_nolist.setVisibility(View.GONE);
									dazonghistory_regresh.setAllowAddmore(
											false, "已加载全部");
								} else {
									dazonghistory_nolist.setVisibility(View.GONE);
									dazonghistory_regresh.setAllowAddmore(
											true, "上拉加载更多");
								}
							} 
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The dialog is closed only if it was opened, which is when no swipe
						// indicator was active at onStart; also after a parse failure.
						if (dazonghistory_regresh.isRefreshing() || dazonghistory_regresh.isMoreLoading()) {
							dazonghistory_regresh.setRefreshing(false);
							dazonghistory_regresh.setLoadingState(false);
						}else {
							DialogLoading.closeLoadingDialog();
						}
						hisadapter.notifyDataSetChanged();
					}
				}
		    });
		}
	}
}
