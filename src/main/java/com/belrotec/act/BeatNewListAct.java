/*
 * Lists buy activities from AppUrl.actList ten at a time and sorts each page on the client into
 * one of three tabs chosen by the radio group. The page and which fields are shared state:
 * changing tabs, resuming and pull-to-refresh reset page to 0, and load-more raises it. Each item
 * that matches the current tab gets its which value set and is appended to mlist, the list the
 * adapter displays. Paging decisions use the raw server page size, so a full page with no match
 * for the tab makes the code fetch the next page by itself. The node button opens
 * BeatNewJieDianAct.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.BeatBuyAdapter;
import com.belrotec.bean.JsonBeatAct;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 最新抢购页面
 */
public class BeatNewListAct extends MyFinalActivity implements
		RadioGroup.OnCheckedChangeListener {

	@ViewInject(id = R.id.beatnewlist_title)
	private RelativeLayout beatnewlist_title;
	@ViewInject(id = R.id.beatnewlist_group)
	private RadioGroup beatnewlist_group;
	@ViewInject(id = R.id.beatnewlist_btn1)
	private RadioButton beatnewlist_btn1;
	@ViewInject(id = R.id.beatnewlist_btn2)
	private RadioButton beatnewlist_btn2;
	@ViewInject(id = R.id.beatnewlist_btn3)
	private RadioButton beatnewlist_btn3;
	@ViewInject(id = R.id.beatnewlist_regresh)
	private SwipeRefreshView beatnewlist_regresh;
	@ViewInject(id = R.id.beatnewlist_listview)
	private ListView beatnewlist_listview;
	/**
	 * afinal routes taps on this view to the BeatNewListClick method by name.
	 */
	@ViewInject(id = R.id.beatnewlist_jiedian_btn, click = "BeatNewListClick")
	private TextView beatnewlist_jiedian_btn;
	@ViewInject(id = R.id.beatnewlist_nolist)
	private TextView beatnewlist_nolist;

	// data数据
	public List<JsonBeatAct.BeatActData> mlist = new ArrayList<JsonBeatAct.BeatActData>();
	private BeatBuyAdapter madapter;
	/**
	 * 0, 1 or 2 selects the tab filter in onSuccess, and it is set only by onCheckedChanged.
	 */
	private int which = 0;

	private FinalHttp http = new FinalHttp();

	/**
	 * A zero-based page number that is sent with each request; page 0 replaces the list rather
	 * than appending to it.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_beatnewlist);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first launch the tab change made in init() and this call both request page 0.
		page = 0;
		loadDate(0);
	}

	public void BeatNewListClick(View v) {
		switch (v.getId()) {
		case R.id.beatnewlist_jiedian_btn:
			Intent it = new Intent();
			it.setClass(BeatNewListAct.this, BeatNewJieDianAct.class);
			startActivity(it);
			break;

		default:
			break;
		}
	}

	private void init() {
		madapter = new BeatBuyAdapter(this, mlist);
		beatnewlist_listview.setAdapter(madapter);

		beatnewlist_regresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						page = 0;
						loadDate(0);
					}
				});
		beatnewlist_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {

			@Override
			public void onLoading() {
				// The page is advanced before loading; a failed load-more steps it back, so the
				// next pull asks for the same page again.
				page++;
				loadDate(0);
			}
		});

		beatnewlist_group.setOnCheckedChangeListener(this);
		// Checking the second button fires onCheckedChanged, which sets which to 1 and loads, so
		// the first tab shown is the in-progress one.
		beatnewlist_btn2.setChecked(true);
	}

	/**
	 * 获取数据
	 * 
	 * @param type
	 *            0为获取抢购活动列表
	 */
	private void loadDate(final int type) {
		if (type == 0) {
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams param = new AjaxParams();
			param.put("language", F.language);
			param.put("page", page + "");
			// The page size of 10 must match the value of 10 that is compared against further down
			// to decide whether more pages exist.
			param.put("items", 10 + "");
			http.get(AppUrl.actList, param, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
					// The blocking dialog is shown only for loads that no swipe gesture started.
					if (beatnewlist_regresh.isRefreshing()
							|| beatnewlist_regresh.isMoreLoading()) {

					} else {
						DialogLoading
								.showLoadingDialog(BeatNewListAct.this);
					}
					beatnewlist_regresh.setRefreshing(false);
					beatnewlist_regresh.setAllowAddmore(false, "");
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					if (beatnewlist_regresh.isRefreshing()
							|| beatnewlist_regresh.isMoreLoading()) {
						beatnewlist_regresh.setRefreshing(false);
						beatnewlist_regresh.setLoadingState(false);
					} else {
						DialogLoading
								.closeLoadingDialog();
					}
					// page never drops below 0.
					if (page > 0) {
						page--;
					}

					Toast.makeText(BeatNewListAct.this,
							"网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("结果", t.toString());
					try {
						JsonBeatAct json = new JsonBeatAct(t);
						if (json != null && json.status.success == 1) {
							// The first page replaces the current contents of the list.
							if (page == 0) {
								mlist.clear();
								madapter.notifyDataSetChanged();
							}
							if (json.result.list.size() > 0) {
								// Each tab compares F.getDateSqltime values. With a start of 100,
								// an end of 300 and an empty-argument value of 200, a status-1
								// item goes to tab 1 only. An item equal to either bound fails the
								// strict comparisons.
								switch (which) {
								case 0:// 预热中
									for (int i = 0; i < json.result.list.size(); i++) {
										if (json.result.list.get(i).status == 1) {
											if (F
													.getDateSqltime(json.result.list
															.get(i).start_time) > F
													.getDateSqltime("")) {
												json.result.list.get(i).which = 0;
												mlist.add(json.result.list
														.get(i));
											}
										}
									}
									break;
								case 1:// 进行中
									for (int i = 0; i < json.result.list.size(); i++) {
										if (json.result.list.get(i).status == 1) {
											if (F
													.getDateSqltime(json.result.list
															.get(i).start_time) < F
													.getDateSqltime("")) {
												if (F.getDateSqltime("") < F
														.getDateSqltime(json.result.list
																.get(i).end_time)) {
													json.result.list.get(i).which = 1;
													mlist.add(json.result.list
															.get(i));
												}
											}
										}
									}
									break;
								// Status 2 and 3 items are listed whatever their times are, and
								// their which field is left as it was parsed.
								case 2:// 已结束
									for (int i = 0; i < json.result.list.size(); i++) {
										if (json.result.list.get(i).status == 1) {
											if (F.getDateSqltime("") > F
													.getDateSqltime(json.result.list
															.get(i).end_time)) {
												json.result.list.get(i).which = 2;
												mlist.add(json.result.list
														.get(i));
											}
										} else if (json.result.list.get(i).status == 2) {
											mlist.add(json.result.list.get(i));
										} else if (json.result.list.get(i).status == 3) {
											mlist.add(json.result.list.get(i));
										}
									}
									break;
								default:
									break;
								}
							}
						}
						madapter.notifyDataSetChanged();

						if (mlist.size() == 0) {
							beatnewlist_nolist.setVisibility(View.VISIBLE);
							beatnewlist_regresh
									.setAllowAddmore(false, "");
							// A full page with none for this tab: the next page is fetched
							if (json.status.success == 1
									&& json.result.list.size() >= 10) {
								page++;
								loadDate(0);
								return;
							}
						} else {
							// The size tested here is the server's page size, not the filtered
							// count, so 3 matches out of 10 items still allow load-more.
							if (json.result.list.size() < 10) {
								beatnewlist_nolist.setVisibility(View.GONE);
								beatnewlist_regresh
										.setAllowAddmore(false, "已加载全部");
							} else {
								beatnewlist_nolist.setVisibility(View.GONE);
								beatnewlist_regresh
										.setAllowAddmore(true, "上拉加载更多");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Ends whichever indicator started this load, either the swipe indicators or
					// the dialog.
					if (beatnewlist_regresh.isRefreshing()
							|| beatnewlist_regresh.isMoreLoading()) {
						beatnewlist_regresh.setRefreshing(false);
						beatnewlist_regresh.setLoadingState(false);
					} else {
						DialogLoading.closeLoadingDialog();
					}
				}
			});
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab change resets to page 0, so the reply clears the list before the new filter is
		// applied.
		switch (checkedId) {
		case R.id.beatnewlist_btn1: {
			which = 0;
			page = 0;
			loadDate(0);
			break;
		}
		case R.id.beatnewlist_btn2: {
			which = 1;
			page = 0;
			loadDate(0);

			break;
		}
		case R.id.beatnewlist_btn3: {
			which = 2;
			page = 0;
			loadDate(0);
			break;
		}

		default:
			break;
		}
	}
}
