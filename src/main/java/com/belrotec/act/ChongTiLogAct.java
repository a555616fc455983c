/*
 * Shows the account's deposit or withdrawal history as a paged list that refreshes on pull-down
 * and extends on pull-up. The static type (1 deposit, 0 withdrawal) picks the endpoint and is
 * copied into the adapter; it starts from the intent extra and changes with the radio group. Every
 * load goes through loadDate, which requests the current page of 10 items. The result replaces the
 * adapter's list when page is 0 and is appended otherwise.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.ChongTiLogAdapter;
import com.belrotec.bean.ChongtiLog;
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
 * 充值提现记录列表
 *
 */
public class ChongTiLogAct extends MyFinalActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Static, so the last chosen kind stays set across instances of this screen; init overwrites
	 * it from the intent extra, default 1.
	 */
	public static int type = 1;//1充值0提现
    @ViewInject(id = R.id.myacc_head)
    private ItemHeadView myacc_head;
    @ViewInject(id = R.id.group)
	private RadioGroup group;
	@ViewInject(id=R.id.beatnewlist_listview)
	private ListView beatnewlist_listview;
	@ViewInject(id=R.id.beatnewlist_regresh)
	private SwipeRefreshView beatnewlist_regresh;
	@ViewInject(id=R.id.beatnewlist_nolist)
	private TextView beatnewlist_nolist;
	private ChongTiLogAdapter madapter;
    public List<ChongtiLog> mlist = new ArrayList<>();
	private int which = 0;
	private FinalHttp http = new FinalHttp();
	/**
	 * Zero-based page index sent to the server; at 0 the list is replaced rather than appended.
	 */
	private int page = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chongtiloglist);
		init();
		group.setOnCheckedChangeListener(this);
	}

	/**
	 * Switching tabs sets type in both this class and the adapter and restarts from page 0, so the
	 * new history replaces the old one.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.recharge_btn:
			type = 1;
			madapter.type = type;
			page = 0;
			loadDate(0);
			break;
		case R.id.withdraw_btn:
			type = 0;
			madapter.type = type;
			page = 0;
			loadDate(0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void init() {
		type = getIntent().getIntExtra("type", 1);
		if (type == 1) {
			myacc_head.setTitle("充值记录");
		} else {

			myacc_head.setTitle("提现记录");
		}
		myacc_head.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		madapter=new ChongTiLogAdapter(this, mlist);
		madapter.type=type;
		beatnewlist_listview.setAdapter(madapter);
		beatnewlist_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				page=0;
				loadDate(0);
			}
		});
		beatnewlist_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {
			
			@Override
			public void onLoading() {
				// The page number is advanced before the request. A failed load steps it back, so
				// the next load-more asks for the same page again.
				page++;
				loadDate(0);
			}
		});
		loadDate(0);
	}
	/**
	 * Only id 0 does anything, and every caller here passes 0. The two branches differ only in the
	 * URL; both send page, plus items and items_per_page of 10.
	 */
	private void loadDate(final int id){
		if(id==0){
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params=new AjaxParams();
			params.put("page", page+"");
			params.put("items", "10");
			String url = "";
			if (type==1) {
				params.put("items_per_page", "10");
				url=AppUrl.fundDepositeHistory;
			}else{
				params.put("items_per_page", "10");
				url=AppUrl.fundWithdrawHistory;
			}
			http.get(url, params, new AjaxCallBack<Object>() {
				
				@Override
				public void onStart() {
					super.onStart();
					// The blocking dialog is shown only when no swipe gesture started this load.
					// Load-more stays disabled until the response decides it again.
					if (!beatnewlist_regresh.isRefreshing()&&!beatnewlist_regresh.isMoreLoading()) {
						DialogLoading.showLoadingDialog(ChongTiLogAct.this);
					}
					beatnewlist_regresh.setRefreshing(false);
					beatnewlist_regresh.setAllowAddmore(false, "");
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					if (!beatnewlist_regresh.isRefreshing()&&!beatnewlist_regresh.isMoreLoading()) {
						DialogLoading.closeLoadingDialog();
					}else{
						beatnewlist_regresh.setRefreshing(false);
						beatnewlist_regresh.setLoadingState(false);
					}
					if (page > 0) {
						page--;
					}
					Toast.makeText(ChongTiLogAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onSuccess(Object data) {
					super.onSuccess(data);
					Log.v("结果", data.toString());

					try {

						// Reads result.data and converts it to ChongtiLog objects with fastjson. A
						// parse error is printed and leaves the list unchanged.
						JSONArray array = JSONObject.parseObject(data.toString()).getJSONObject("result").getJSONArray("data");
						List<ChongtiLog> list = JSONArray.parseArray(JSONArray.toJSONString(array), ChongtiLog.class);
						if (page==0&&list.size()==0) {
							beatnewlist_nolist.setVisibility(View.VISIBLE);
						}else{
							beatnewlist_nolist.setVisibility(View.GONE);
						}
						if (page==0) {
							madapter.changeList(list);
							beatnewlist_regresh.setRefreshing(false);
							beatnewlist_regresh.setLoadingState(false);
						}else{
							madapter.addList(list);
							beatnewlist_regresh.setRefreshing(false);
							beatnewlist_regresh.setLoadingState(false);
						}
						// A full page of 10 re-enables load-more, and a shorter page means the end
						// was reached. An empty page, on any page number, hides load-more and
						// shows the empty notice.
						if (list.size()==0) {
							beatnewlist_nolist.setVisibility(View.VISIBLE);
							beatnewlist_regresh.setAllowAddmore(false, "");
						}else if(list.size()<10){
							beatnewlist_nolist.setVisibility(View.GONE);
							beatnewlist_regresh.setAllowAddmore(false, "已加载全部");
						}else{
							beatnewlist_nolist.setVisibility(View.GONE);
							beatnewlist_regresh.setAllowAddmore(true, "上拉加载更多");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Closes whichever indicator this load used: the dialog, or the refresh and
					// load-more states.
					if (!beatnewlist_regresh.isRefreshing()&&!beatnewlist_regresh.isMoreLoading()) {
						DialogLoading.closeLoadingDialog();
					}else{
						beatnewlist_regresh.setRefreshing(false);
						beatnewlist_regresh.setLoadingState(false);
					}
				}
			});	
		}
		
	}
}
