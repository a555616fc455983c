/*
 * Shows the user's commission records as a paged list that pull-to-refresh reloads from page 0 and
 * pull-up extends one page at a time. onCreate builds the header and binds the adapter to the
 * shared resultlist, then requests the first page. Every later request comes from the two swipe
 * listeners, which adjust page before calling loadDate. Each response either replaces the list
 * (page 0) or appends to it, and the size of that response decides whether load-more stays
 * enabled.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.CommissionStatisticsAdapter;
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

/**我的返佣统计*/
public class CommissionStatisticsAct extends MyFinalActivity  {
	@ViewInject(id=R.id.mycommstatistics_bg)
	private LinearLayout mycommstatistics_bg;
	@ViewInject(id=R.id.mycommstatistics_head)
	private ItemHeadView mycommstatistics_head;
	@ViewInject(id=R.id.mycommstatistics_regresh)
	private SwipeRefreshView mycommstatistics_regresh;
	@ViewInject(id=R.id.mycommstatistics_nolist)
	private TextView mycommstatistics_nolist;
	@ViewInject(id=R.id.mycommstatistics_listview)
	private ListView mycommstatistics_listview;
	
	private CommissionStatisticsAdapter madapter;
	/**
	 * Filled only in onSuccess: it is cleared on page 0 and appended to otherwise, so it holds
	 * every row from page 0 up to the current page.
	 */
	private List<JsonMyReturnComm.MyReturnCommData> resultlist = new ArrayList<JsonMyReturnComm.MyReturnCommData>();
	/**
	 * Zero-based page index sent with each request; refresh sets it to 0 and load-more raises it
	 * by one.
	 */
	private int page = 0; //页码
	private FinalHttp http = new FinalHttp();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_commstatistics);
		init();
		loadDate(0);
	}
	
	private void init() {
		mycommstatistics_head.setTitle("佣金记录");
		mycommstatistics_head.setOnBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		madapter = new CommissionStatisticsAdapter(this, resultlist);
		mycommstatistics_listview.setAdapter(madapter);
		
		
		//下拉刷新、上拉加载
		mycommstatistics_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			//下拉刷新
			@Override
			public void onRefresh() {
				page = 0;
				loadDate(0);
			}
		});
		
		mycommstatistics_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {
			//上拉加载更多
			public void onLoading() {
				// The page is advanced before the request; a failed load-more steps it back in
				// onFailure, so the same page is asked for again on the next attempt.
				page++;
				loadDate(0);
			}
		});
	}
	
	/**
	 * 请求数据
	 * */
	private void loadDate(final int type) {
		// Only type 0 issues a request, and every current caller passes 0.
		if (type==0) {
			//获取返佣列表
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			params.put("page", page+"");
			// Pages are 10 rows, and onSuccess compares the row count it receives against this
			// same 10 to decide whether more pages exist.
			params.put("pageSize", "10");
			http.get(AppUrl.getCommisList, params, new AjaxCallBack<Object>() {
				
				public void onStart() {
					super.onStart();
					//如果当前是下拉加载不显示dialog
					if (!mycommstatistics_regresh.isRefreshing() && !mycommstatistics_regresh.isMoreLoading()) {						
						DialogLoading.showLoadingDialog(CommissionStatisticsAct.this);					
					}
					
					mycommstatistics_regresh.setRefreshing(false);
					// Load-more stays off while a request is in flight; onSuccess turns it back on
					// only when the page just returned holds 10 rows.
					mycommstatistics_regresh.setAllowAddmore(false, "");
				};
				
				
				public void onFailure(Throwable paramThrowable, int paramInt,
						String paramString) {
					super.onFailure(paramThrowable, paramInt, paramString);
					// The full-screen dialog is closed only when no swipe indicator is active;
					// otherwise the indicators are stopped instead.
					if (!mycommstatistics_regresh.isRefreshing() && !mycommstatistics_regresh.isMoreLoading()) {						
						DialogLoading.closeLoadingDialog();
					}else{
						mycommstatistics_regresh.setRefreshing(false);
						mycommstatistics_regresh.setLoadingState(false);
					}
					// The guard keeps a failed refresh at page 0 from going to -1.
					if (page > 0) {
						page--;
					}
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(CommissionStatisticsAct.this, "网络连接错误，请稍候重试", 0).show();
				}

				public void onSuccess(Object result) {
					super.onSuccess(result);
					Log.v("结果", result.toString());
					// Stays 0 when the status is not success or parsing throws, which leads to the
					// empty branch or the "all loaded" branch below.
					int got = 0;
					try {
						
						JsonMyReturnComm json = new JsonMyReturnComm(result);
						if (json.status.success==1) {
							//如果刷新重置列表
							if (page==0) {
								resultlist.clear();
								madapter.notifyDataSetChanged();
							}
							got = json.result.resultlist.size();
							if(json.result.resultlist.size()>0){
								resultlist.addAll( json.result.resultlist);
							}
							
							
						}
						
						// Runs even on a non-success status, so the list redraws whatever it
						// currently holds.
						madapter.notifyDataSetChanged();
					} catch (Exception e) {

						e.printStackTrace();
					}
					if (!mycommstatistics_regresh.isRefreshing() && !mycommstatistics_regresh.isMoreLoading()) {						
						DialogLoading.closeLoadingDialog();
					}else{
						mycommstatistics_regresh.setRefreshing(false);
						mycommstatistics_regresh.setLoadingState(false);
					}
					
					// The page just returned decides, not the whole accumulated list: with 20 rows
					// loaded and an empty page 2, load-more is turned off.
					if (resultlist.size()==0) {
						mycommstatistics_nolist.setVisibility(View.VISIBLE);						
						mycommstatistics_regresh.setAllowAddmore(false, "");
					}else if (got < 10) {
						mycommstatistics_nolist.setVisibility(View.GONE);
						mycommstatistics_regresh.setAllowAddmore(false, "已加载全部");
					}else {
						mycommstatistics_nolist.setVisibility(View.GONE);
						mycommstatistics_regresh.setAllowAddmore(true, "上拉加载更多");
					}
				}
			});
			
		}
	}
	
}
