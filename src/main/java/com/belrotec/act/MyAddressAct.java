/*
 * Shows the user's shipping addresses in a paged list with pull-to-refresh and pull-up load-more.
 * When the screen is started with an "ischeck" extra, a tapped address is returned to the caller.
 * onCreate wires the header, adapter and swipe listeners in init, and every load goes through
 * loadDate with a page size of 10. The page field is shared state between the listeners and the
 * response callbacks: it is reset to 0 to replace the list, increased to append, and stepped back
 * when a request fails.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.MyAddressAdapter;
import com.belrotec.bean.JsonMyAddress;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyAddressAct extends MyFinalActivity{

	@ViewInject(id = R.id.myaddress_head)private ItemHeadView myaddress_head;
	@ViewInject(id = R.id.myaddress_bg)private LinearLayout myaddress_bg;
	/**
	 * The itemClick attribute names the ItemClick method below as the list's tap handler, so the
	 * two names must stay in step.
	 */
	@ViewInject(id = R.id.myaddress_listview,itemClick = "ItemClick")private ListView myaddress_listview;
	@ViewInject(id = R.id.myaddress_regresh)private SwipeRefreshView myaddress_regresh;
	@ViewInject(id = R.id.myaddress_nolist)private TextView myaddress_nolist;
	
	
	private MyAddressAdapter madapter;
	/**
	 * The adapter holds this same list instance, so it must only be changed in place with clear
	 * and addAll; assigning a new list would leave the adapter showing the old rows.
	 */
	private List<JsonMyAddress.MyAddressData>resultlist=  new ArrayList<JsonMyAddress.MyAddressData>();
	private FinalHttp http=new FinalHttp();
	/**
	 * Zero-based index of the last page requested; it is sent as the page parameter.
	 */
	private int page=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myaddress);
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume so an address added in EditAddressAct shows on return; page is
		// reset so the list is replaced rather than appended to.
		page=0;
		loadDate(0);
	}
	
	private void init() {
		myaddress_head.setTitle("我的收货地址");
		myaddress_head.setRightDrawableRight(R.drawable.address_add);
		myaddress_head.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(MyAddressAct.this,EditAddressAct.class);
				startActivity(intent);
			}
		});
		myaddress_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		madapter=new MyAddressAdapter(this,resultlist);
		myaddress_listview.setAdapter(madapter);
		myaddress_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page=0;
				loadDate(0);
			}

		});
		myaddress_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {

			@Override
			public void onLoading() {
				// The page is increased before the request; onFailure steps it back so the next
				// pull-up asks for the same page again, for example a failed page 2 returns the
				// index to 1.
				page++;
				loadDate(0);
			}
		});
	}
	
	public void ItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		
		// A tap returns an address only when a caller asked to pick one; otherwise taps do
		// nothing.
		if(getIntent().getStringExtra("ischeck")!=null){
			Intent intent=new Intent();
			intent.putExtra("id", resultlist.get(position).id);
			intent.putExtra("province", resultlist.get(position).province);
			intent.putExtra("city", resultlist.get(position).city);
			intent.putExtra("area", resultlist.get(position).area);
			intent.putExtra("address",resultlist.get(position).address);
			intent.putExtra("name", resultlist.get(position).user_name);
			intent.putExtra("phone", resultlist.get(position).phone);
			
			// The caller reads the address fields from this data intent under result code 0.
			setResult(0,intent);
			finish();
		}
	}
	
	/**
	 * Only status 0 sends a request; any other value returns without doing anything.
	 */
	private void loadDate(int status){
		if(status==0){
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params=new AjaxParams();
			params.put("language",F.language);
			params.put("page", page+"");
			// The page size of 10 must match the check below that treats a shorter page as the
			// last one.
			params.put("items","10");
			http.get(AppUrl.myaddresseslist, params, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					// The full-screen dialog is shown only for loads not started by a swipe
					// gesture, such as the one from onResume, since gestures show their own
					// indicator.
					if(!myaddress_regresh.isRefreshing() && !myaddress_regresh.isMoreLoading()){
						DialogLoading.showLoadingDialog(MyAddressAct.this);
					}
					myaddress_regresh.setRefreshing(false);
					myaddress_regresh.setAllowAddmore(false,"");
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					if(!myaddress_regresh.isRefreshing() && !myaddress_regresh.isMoreLoading() ){
						DialogLoading.closeLoadingDialog();
					}
					else{
						myaddress_regresh.setRefreshing(false);
						myaddress_regresh.setLoadingState(false);
					}
					if(page>0){
						page--;
					}
					Toast.makeText(MyAddressAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("结果", t.toString());
					try {
						JsonMyAddress jsonaddress=new JsonMyAddress(t);
						if(jsonaddress.status.success==1){
							// Page 0 replaces the whole list, while later pages are appended to
							// it.
							if(page==0){
								resultlist.clear();
								madapter.notifyDataSetChanged();
							}
							if(jsonaddress.result.list.size()>0){
								resultlist.addAll(jsonaddress.result.list);
							}
						}
						madapter.notifyDataSetChanged();
						
						if(resultlist.size()==0){
							myaddress_nolist.setVisibility(View.VISIBLE);
							myaddress_regresh.setAllowAddmore(false,"");
						}
						else{
							// A page with fewer than 10 rows ends paging. For example, with 23
							// addresses pages 0 and 1 return 10 each, page 2 returns 3, and
							// load-more is turned off.
							if(jsonaddress.result.list.size()<10){
								myaddress_nolist.setVisibility(View.GONE);
								myaddress_regresh.setAllowAddmore(false,"已加载全部");
							}
							else{
								myaddress_nolist.setVisibility(View.GONE);
								myaddress_regresh.setAllowAddmore(true,"上拉加载更多");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// This closes whichever indicator the request opened: the dialog, or the swipe
					// view's refresh and loading state.
					if(!myaddress_regresh.isRefreshing() && !myaddress_regresh.isMoreLoading() ){
						DialogLoading.closeLoadingDialog();
					}
					else{
						myaddress_regresh.setRefreshing(false);
						myaddress_regresh.setLoadingState(false);
					}
				}
			});
		}
	}

}
