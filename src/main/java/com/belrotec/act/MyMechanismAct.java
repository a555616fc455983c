/*
 * Shows a paged list of direct members from directMembers, filtered by a type chosen in the
 * header's menu popup. onCreate wires the list and listeners, then loads page 0. Refresh, a filter
 * choice, or load-more change page and type, then call loadDate. Its success callback clears
 * resultlist on page 0 and appends otherwise, and its failure callback steps page back.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.InstitutionalAdapter;
import com.belrotec.bean.JsonMyInstitutional;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.pop.PopMyMechanism;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

// 我的机构
public class MyMechanismAct extends MyFinalActivity {

	@ViewInject(id = R.id.mymechanism_head)
	private ItemHeadView mymechanism_head;
	@ViewInject(id = R.id.mymechanism_regresh)
	private SwipeRefreshView mymechanism_regresh;
	@ViewInject(id = R.id.mymechanism_listview)
	private ListView mymechanism_listview;
	@ViewInject(id = R.id.mymechanism_bg)
	private LinearLayout mymechanism_bg;
	private InstitutionalAdapter madapter;
	/**
	 * The adapter holds this same list object, so it is only cleared and appended in place.
	 */
	private List<JsonMyInstitutional.InstitutionalData> resultlist = new ArrayList<JsonMyInstitutional.InstitutionalData>();
	private int page = 0;
	/**
	 * Empty means no filter; the popup's gold item sets "2" and its silver item sets "3".
	 */
	private String type = "";
	private FinalHttp http = new FinalHttp();
	private PopMyMechanism popMune;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mymechanism);
		init();
		loadDate();
	}

	private void init() {
		// 标题
		mymechanism_head.setTitle("我的机构");
		// 返回
		mymechanism_head.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The popup must exist before setPop attaches its item listeners.
		popMune = new PopMyMechanism(this);
		setPop();
		// 菜单
		mymechanism_head.setRightDrawableRight(R.drawable.rewi_mune);
		mymechanism_head.setOnRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is shown against the content background rather than the header.
				popMune.show(mymechanism_bg);
			}
		});
		// 设置ListView的Adapter
		madapter = new InstitutionalAdapter(this, resultlist);
		mymechanism_listview.setAdapter(madapter);
		// 刷新监听器
		mymechanism_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 0;
				loadDate();
			}
		});
		// 加载更多监听器
		mymechanism_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {

			@Override
			public void onLoading() {
				page++;
				loadDate();
			}
		});
	}

	private void setPop() {

		popMune.setonBgclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popMune.hide();
			}
		});

		popMune.setonGoldclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popMune.hide();
				// Changing the filter resets page to 0 so the reload replaces rows of the previous
				// type.
				type = "2";
				page = 0;
				loadDate();
			}
		});

		popMune.setonSilverclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popMune.hide();
				type = "3";
				page = 0;
				loadDate();
			}
		});

		popMune.setonMyclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popMune.hide();
				type = "";
				page = 0;
				loadDate();
			}
		});
	}

	// 加载数据
	private void loadDate() {
		http.addHeader("x-access-token", F.TOKEN);
		AjaxParams params = new AjaxParams();
		params.put("language", F.language);
		// The type is sent even when empty, which is the unfiltered request.
		params.put("type", type);
		params.put("page", page + "");
		params.put("pageSize", 10 + "");
		// Each call adds the token header to the shared FinalHttp instance before the request.
		http.get(AppUrl.directMembers, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						super.onStart();
						// 如果没有在刷新和加载更多就显示加载窗
						if (!mymechanism_regresh.isRefreshing()
								&& !mymechanism_regresh.isMoreLoading()) {
							// 加载等待窗
							DialogLoading.showLoadingDialog(MyMechanismAct.this);
						}
						mymechanism_regresh.setRefreshing(false);
						// Load-more stays off while the request runs. onSuccess turns it back on
						// only when the latest page returned at least 10 rows.
						mymechanism_regresh.setAllowAddmore(false, "");
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// 隐藏加载等待窗
						if (!mymechanism_regresh.isRefreshing()
								&& !mymechanism_regresh.isMoreLoading()) {
							// 关闭加载等待窗
							DialogLoading.closeLoadingDialog();
						} else {
							mymechanism_regresh.setRefreshing(false);
							mymechanism_regresh.setLoadingState(false);
						}
						// Undoes the page++ from load-more so the next pull asks for the same page
						// again.
						if (page > 0) {
							page--;
						}
						Toast.makeText(
								MyMechanismAct.this,
								"网络连接错误，请稍候重试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.v("结果", t.toString());
						// Starts at the current list size. If the status is not success or parsing
						// throws, that size decides the load-more state below: with 20 rows
						// already shown, count stays 20 and load-more remains allowed.
						int count = resultlist.size();
						try {
							JsonMyInstitutional mData = new JsonMyInstitutional(
									t);
							if (mData.status.success == 1) {
								if (page == 0) {
									resultlist.clear();
									madapter.notifyDataSetChanged();
								}
								// From here count is the size of this response only; for example,
								// 7 rows gives 7, under 10, which means the last page.
								count = mData.result.resultlist.size();
								if (mData.result.resultlist.size() > 0) {
									resultlist.addAll(mData.result.resultlist);
								}
							}
							// Runs even when the status is not success, so a page-0 clear is still
							// reflected on screen.
							madapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 隐藏加载等待窗
						if (!mymechanism_regresh.isRefreshing()
								&& !mymechanism_regresh.isMoreLoading()) {
							// 关闭加载等待窗
							DialogLoading.closeLoadingDialog();
						} else {
							mymechanism_regresh.setRefreshing(false);
							mymechanism_regresh.setLoadingState(false);
						}
						// 设置是否允许加载更多或者提示没有更多了
						if (resultlist.size() == 0) {
							mymechanism_regresh.setAllowAddmore(false, "");
						} else if (count < 10) {
							mymechanism_regresh.setAllowAddmore(false, "已加载全部");
						} else {
							mymechanism_regresh.setAllowAddmore(true, "上拉加载更多");
						}
					}
				});
	}
}
