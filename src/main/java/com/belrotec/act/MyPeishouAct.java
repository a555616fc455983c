/*
 * Shows a paged list of records fetched with the stored token, with pull-to-refresh and pull-up
 * load-more. onResume and the refresh listener reset page to 0 and call loadDate, and the loading
 * listener advances page first. Each response clears the shared resultlist when page is 0, appends
 * the returned rows and notifies the adapter, which was built on that same list. A blocking dialog
 * is used only when no swipe gesture is active; otherwise the swipe indicators are reset when the
 * call ends.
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
import com.belrotec.adapter.MyPeishouAdapter;
import com.belrotec.bean.JsonMyPeishou;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyPeishouAct extends MyFinalActivity {

	@ViewInject(id = R.id.mypeishou_head)
	private ItemHeadView mypeishou_head;
	@ViewInject(id = R.id.mypeishou_bg)
	private LinearLayout mypeishou_bg;
	@ViewInject(id = R.id.mypeishou_listview)
	private ListView mypeishou_listview;
	@ViewInject(id = R.id.mypeishou_regresh)
	private SwipeRefreshView mypeishou_regresh;
	@ViewInject(id = R.id.mypeishou_nolist)
	private TextView mypeishou_nolist;

	private MyPeishouAdapter madapter;
	/**
	 * The adapter holds this exact list instance, so it must be changed in place (clear/addAll)
	 * and never reassigned, or the ListView would stop seeing updates.
	 */
	private List<JsonMyPeishou.MyPeishouData> resultlist = new ArrayList<JsonMyPeishou.MyPeishouData>();
	/**
	 * Page index sent with each request; the first page is requested as 0, and page 0 also means
	 * "replace the list" in onSuccess.
	 */
	private int page = 0;

	/**
	 * One client is reused for every request, and the token header is added again on each loadDate
	 * call.
	 */
	private FinalHttp http = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mypeishou);

		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
		page = 0;
		// Loading here rather than in onCreate means the first display and every return to this
		// screen both refetch from page 0.
		loadDate(0);
	}

	private void init() {
		mypeishou_head.setTitle("我的配售");
		mypeishou_head.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		madapter = new MyPeishouAdapter(this, resultlist);
		mypeishou_listview.setAdapter(madapter);

		mypeishou_regresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						page = 0;
						loadDate(0);
					}
				});

		mypeishou_regresh
				.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {

					@Override
					public void onLoading() {
						// The page is advanced before the request; a failed load-more steps it
						// back, so the next pull-up asks for the same page again.
						page++;
						loadDate(0);
					}
				});

	}

	/**
	 * Only type 0 (fetch a page) is handled; any other value does nothing.
	 */
	private void loadDate(final int type) {
		if (type == 0) {
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			params.put("page", page + "");
			// Page size 10 is the same number the success handler compares against to decide
			// whether more pages exist.
			params.put("items", "10");
			http.get(AppUrl.rations, params, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
					// A request started by a swipe gesture already shows its own indicator, so the
					// dialog is shown only for other loads, such as the one from onResume.
					if (!mypeishou_regresh.isRefreshing()
							&& !mypeishou_regresh.isMoreLoading()) {
						DialogLoading.showLoadingDialog(MyPeishouAct.this);
					}

					mypeishou_regresh.setRefreshing(false);
					mypeishou_regresh.setAllowAddmore(false, "");
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);

					if (!mypeishou_regresh.isRefreshing()
							&& !mypeishou_regresh.isMoreLoading()) {
						DialogLoading.closeLoadingDialog();
					} else {
						mypeishou_regresh.setRefreshing(false);
						mypeishou_regresh.setLoadingState(false);
					}
					// The guard keeps page from going below 0; a failed first-page load leaves it
					// at 0.
					if (page > 0) {
						page--;
					}
					Toast.makeText(MyPeishouAct.this, "网络连接错误，请稍候重试",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("结果", t.toString());

					try {
						JsonMyPeishou bena = new JsonMyPeishou(t);
						if (bena.status.success == 1) {
							if (page == 0) {
								resultlist.clear();
								madapter.notifyDataSetChanged();
							}

							if (bena.result.resultlist.size() > 0) {
								resultlist.addAll(bena.result.resultlist);
							}

							// Example: page 2 returns 4 rows after 20 already loaded, giving 24 in
							// the list and 4 < 10, so the end text is shown and load-more is
							// turned off.
							if (resultlist.size() == 0) {
								mypeishou_nolist.setVisibility(View.VISIBLE);
								mypeishou_regresh.setAllowAddmore(false, "");
							} else if (bena.result.resultlist.size() < 10) {
								mypeishou_nolist.setVisibility(View.GONE);
								mypeishou_regresh.setAllowAddmore(false,
										"已加载全部");
							} else {
								mypeishou_nolist.setVisibility(View.GONE);
								mypeishou_regresh.setAllowAddmore(true,
										"上拉加载更多");
							}
						}
						madapter.notifyDataSetChanged();

					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!mypeishou_regresh.isRefreshing()
							&& !mypeishou_regresh.isMoreLoading()) {
						DialogLoading.closeLoadingDialog();
					} else {
						mypeishou_regresh.setRefreshing(false);
						mypeishou_regresh.setLoadingState(false);
					}

				}

			});
		}

	}
}
