/*
 * Shows the user's list of records fetched page by page from AppUrl.lotteryOrderList, with
 * pull-to-refresh and load-more. onCreate wires the adapter and listeners in init, then requests
 * the first page. The page field is shared by every path: refresh resets it to 0, load-more raises
 * it before the request, and a failure lowers it again. onSuccess replaces the list on page 0 and
 * appends on later pages, then keeps load-more on only when a full page of 10 came back.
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
import com.belrotec.adapter.MyBeatlistAdapter;
import com.belrotec.bean.JsonMyBeatList;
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
 * @Description: 我的打新列表
 */
public class MyBeatListAct extends MyFinalActivity {

	@ViewInject(id=R.id.mybeatlist_head)
	private ItemHeadView mybeatlist_head;
	@ViewInject(id=R.id.mybeatlist_bg)
	private LinearLayout mybeatlist_bg;//背景
	@ViewInject(id=R.id.mybeatlist_listview)
	private ListView mybeatlist_listview;//listview
	@ViewInject(id=R.id.mybeatlist_regresh)
	private SwipeRefreshView mybeatlist_regresh;
	@ViewInject(id=R.id.mybeatlist_nolist)
	private TextView mybeatlist_nolist;
	
	/**
	 * Backing list handed to madapter in init, so changes made here appear after
	 * notifyDataSetChanged.
	 */
	private List<JsonMyBeatList.MyBeatData> resultlist=new ArrayList<JsonMyBeatList.MyBeatData>();
	private MyBeatlistAdapter madapter;//列表的适配器
	/**
	 * Zero-based page index; onFailure only lowers it while it is positive, so it never drops
	 * below 0.
	 */
	private int page=0;

	/**
	 * One client is reused for every request, so loadDate adds the token header to this same
	 * instance on each call.
	 */
	private FinalHttp http=new FinalHttp();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mybeatlist);
		
		init();
		
		// First load runs with page 0 and neither gesture active, so onStart shows the loading
		// dialog.
		loadDate(0);
	}

	
	/**
	 * 初始化
	 */
	private void init() {
		//标题
		mybeatlist_head.setTitle("\u6211\u7684\u6253\u65b0");
		mybeatlist_head.setOnBackClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		//ListView的适配
		madapter=new MyBeatlistAdapter(this,resultlist);
		mybeatlist_listview.setAdapter(madapter);
		//展示控件的刷新与加载
		mybeatlist_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				//重置页码
				page=0;
				//加载数据
				loadDate(0);
			}
		});
		mybeatlist_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {
			public void onLoading() {
				// Advanced before the request; a failed load-more steps the page back in
				// onFailure.
				page++;
				loadDate(0);
			}
			
		});
	}
	
	/**
	 * 加载数据
	 */
	private void loadDate(int requestCode) {
		// Only requestCode 0 sends a request; any other value does nothing.
		if(requestCode==0){
			http.addHeader("x-access-token",F.TOKEN);
			AjaxParams params=new AjaxParams();
			params.put("language", F.language);
			params.put("page", ""+page);
			// Page size of 10; onSuccess compares the returned page size against the same 10 to
			// decide whether load-more stays enabled.
			params.put("items", "10");
			http.get(AppUrl.lotteryOrderList,params,new AjaxCallBack<Object>() {
				
				public void onStart() {
					super.onStart();
					
					// Which gesture started the load decides between the swipe indicator and the
					// modal dialog.
					if(mybeatlist_regresh.isRefreshing() || mybeatlist_regresh.isMoreLoading()){
						//下拉刷新和上拉加载的时候不显示dialog
					}else{
						//直接显示Dialog
						DialogLoading.showLoadingDialog(MyBeatListAct.this);
					}
					mybeatlist_regresh.setRefreshing(false);
					// Load-more is turned off while the request runs; onSuccess decides whether to
					// turn it back on.
					mybeatlist_regresh.setAllowAddmore(false,"");
				}

				public void onFailure(Throwable t, int errorNo,String strMsg) {
					super.onFailure(t, errorNo, strMsg);

					if(mybeatlist_regresh.isRefreshing() || mybeatlist_regresh.isMoreLoading()){
						//上拉加载和下拉刷新的时候直接关闭刷新即可
						mybeatlist_regresh.setRefreshing(false);
						mybeatlist_regresh.setLoadingState(false);
					}else{
						//直接关闭Dialog
						DialogLoading.closeLoadingDialog();
					}
					// Undoes the increment from onLoading so the next load-more asks for the same
					// page again; a failed refresh at page 0 stays at 0.
					if(page>0){
						page--;
					}
					Toast.makeText(MyBeatListAct.this, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
				}

				public void onSuccess(Object o) {
					super.onSuccess(o);
					Log.v("\u7ed3\u679c",o.toString());
					// Rows in this response; stays 0 when the status is not success or parsing
					// throws.
					int returned=0;
					try{
						JsonMyBeatList jsonResult=new JsonMyBeatList(o);
						if(jsonResult.status.success==1){
							//成功
							if(page==0){
								resultlist.clear();
								madapter.notifyDataSetChanged();
							}
							returned=jsonResult.result.list.size();
							if(jsonResult.result.list.size()>0){
								resultlist.addAll(jsonResult.result.list);
							}
						}
						madapter.notifyDataSetChanged();
					}catch(Exception e){
						// Parse errors are only printed; the indicator and load-more handling
						// below still run.
						e.printStackTrace();
					}
					
					if(mybeatlist_regresh.isRefreshing() || mybeatlist_regresh.isMoreLoading()){
						//上拉加载和下拉刷新的时候直接关闭刷新即可
						mybeatlist_regresh.setRefreshing(false);
						mybeatlist_regresh.setLoadingState(false);
					}else{
						//直接关闭Dialog
						DialogLoading.closeLoadingDialog();
					}
					//判断是否启用上拉加载
					if(resultlist.size()==0){
						// Nothing loaded at all shows the empty-state text and keeps load-more
						// off.
						mybeatlist_nolist.setVisibility(View.VISIBLE);
						mybeatlist_regresh.setAllowAddmore(false,"");
					}else if(returned<10){
						// A short page, e.g. 7 rows against the page size of 10, means the end was
						// reached, so load-more is disabled with an end message.
						mybeatlist_nolist.setVisibility(View.GONE);
						mybeatlist_regresh.setAllowAddmore(false,"\u5df2\u52a0\u8f7d\u5168\u90e8");
					}else{
						// Exactly 10 rows leaves load-more on, even if the next page turns out
						// empty.
						mybeatlist_nolist.setVisibility(View.GONE);
						mybeatlist_regresh.setAllowAddmore(true,"\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a");
					}
				}
			});
		}
		
	}
	
}
