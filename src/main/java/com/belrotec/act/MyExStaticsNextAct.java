/*
 * Shows a paged list of per-member statistics from the invite-statistics endpoint for one day or
 * one month, starting from the "date", "queryDate" and "queryType" intent extras. onCreate wires
 * the views and listeners, then loads page 0. Pull-to-refresh sets page to 0, pull-up raises it,
 * and the date label opens a day/month popup whose date picker rewrites queryDate and reloads from
 * page 0. Every request goes through loadDate, which reads the page, queryType and queryDate
 * fields those listeners set. Its callbacks clear mlist on page 0, append on later pages, and step
 * page back on failure.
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
import com.belrotec.adapter.MyExStaticsNextAdapter;
import com.belrotec.bean.JsonMytensionStatis;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.pop.PopMyExstaMonth;
import com.belrotec.time.CustomDatePicker;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.SwipeRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

//我的推广-统计-下级数据
public class MyExStaticsNextAct extends MyFinalActivity {

	@ViewInject(id = R.id.myexstanext_head)
	private ItemHeadView myexstanext_head;
	@ViewInject(id = R.id.myexstanext_regresh)
	private SwipeRefreshView myexstanext_regresh;
	@ViewInject(id = R.id.myexstanext_listview)
	private ListView myexstanext_listview;
	@ViewInject(id = R.id.myexstanext_time)
	private TextView myexstanext_time;
	/**
	 * Tapping the date label runs MyExStaticsNextClick, the handler named in this annotation.
	 */
	@ViewInject(id = R.id.myexstanext_time_text, click = "MyExStaticsNextClick")
	private TextView myexstanext_time_text;
	private MyExStaticsNextAdapter madapter;
	/**
	 * The adapter holds this same list object, so rows are only cleared and appended in place and
	 * the list is never reassigned.
	 */
	private List<JsonMytensionStatis.MytensionStatisData> mlist = new ArrayList<JsonMytensionStatis.MytensionStatisData>();
	private int page = 0;
	private CustomDatePicker customDatePicker1;
	/**
	 * Starts as the intent value; after a pick it holds yyyyMMdd in day mode or yyyyMM in month
	 * mode.
	 */
	private String queryDate = "";
	private FinalHttp http = new FinalHttp();
	private PopMyExstaMonth popMothOrDay;
	private int queryType = 0;// 0日，1月
	private int year = 0;
	/**
	 * Kept 1-based, as the picker handler adds 1 to Calendar.MONTH.
	 */
	private int month = 0;
	private int day = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myexstanext);
		init();
		// Must follow init, because the success callback uses madapter and the swipe view that
		// init prepares.
		loadDate();
	}

	private void init() {
		// 时间
		myexstanext_time.setText(getIntent().getStringExtra("date"));
		queryDate = getIntent().getStringExtra("queryDate");
		// When the extra is absent, queryType falls back to 0, the day mode.
		queryType = getIntent().getIntExtra("queryType", 0);
		// 标题
		myexstanext_head.setTitle("下级数据");
		// 返回
		myexstanext_head.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The popup exists before setPop attaches its listeners; the picker they call is only
		// built afterwards in initDatePicker, which is fine because it is used only on a click.
		popMothOrDay = new PopMyExstaMonth(this);
		setPop();
		// 月/日
		initDatePicker();
		// 设置ListView的Adapter
		madapter = new MyExStaticsNextAdapter(this, mlist);
		myexstanext_listview.setAdapter(madapter);
		// 刷新监听器
		myexstanext_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Page 0 makes the success callback clear the old rows before adding new ones.
				page = 0;
				loadDate();
			}
		});
		// 加载更多监听器
		myexstanext_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {

			@Override
			public void onLoading() {
				// If this request fails, onFailure decrements page again so the next pull retries
				// the same page.
				page++;
				loadDate();
			}
		});
	}

	public void MyExStaticsNextClick(View v) {
		switch (v.getId()) {
		case R.id.myexstanext_time_text:
			popMothOrDay.show(myexstanext_time_text);
			break;
		}
	}

	// 加载数据
	private void loadDate() {
		// The token is read at call time and the header is set on the shared FinalHttp instance
		// for each load.
		http.addHeader("x-access-token", F.TOKEN);
		AjaxParams params = new AjaxParams();
		params.put("language", F.language);
		params.put("queryType", queryType + "");
		params.put("queryDate", queryDate);
		params.put("page", page + "");
		// The page size of 10 is the same threshold onSuccess uses to decide whether more pages
		// exist.
		params.put("pageSize", 10 + "");
		http.get(AppUrl.getMemberInviteStatis, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						super.onStart();
						// 如果没有在刷新和加载更多就显示加载窗
						if (!myexstanext_regresh.isRefreshing()
								&& !myexstanext_regresh.isMoreLoading()) {
							// 加载等待窗
							DialogLoading.showLoadingDialog(MyExStaticsNextAct.this);
						}
						// Load-more stays off while the request runs; onSuccess decides whether to
						// turn it back on.
						myexstanext_regresh.setRefreshing(false);
						myexstanext_regresh.setAllowAddmore(false, "");
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// 隐藏加载等待窗
						if (!myexstanext_regresh.isRefreshing()
								&& !myexstanext_regresh.isMoreLoading()) {
							// 关闭加载等待窗
							DialogLoading.closeLoadingDialog();
						} else {
							myexstanext_regresh.setRefreshing(false);
							myexstanext_regresh.setLoadingState(false);
						}
						if (page > 0) {
							page--;
						}
						Toast.makeText(
								MyExStaticsNextAct.this,
								"网络连接错误，请稍候重试",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.v("结果", t.toString());
						// Counts only the rows of this response; it stays 0 if the status is not
						// success or parsing throws, which marks the list as complete.
						int got = 0;
						try {
							JsonMytensionStatis mData = new JsonMytensionStatis(
									t);
							if (mData.status.success == 1) {
								if (page == 0) {
									mlist.clear();
									madapter.notifyDataSetChanged();
								}
								got = mData.data.datalist.size();
								if (mData.data.datalist.size() > 0) {
									mlist.addAll(mData.data.datalist);
								}
							}
							// Runs even when the status is not success, so a page-0 clear that
							// already happened is still shown.
							madapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 隐藏加载等待窗
						if (!myexstanext_regresh.isRefreshing()
								&& !myexstanext_regresh.isMoreLoading()) {
							// 关闭加载等待窗
							DialogLoading.closeLoadingDialog();
						} else {
							myexstanext_regresh.setRefreshing(false);
							myexstanext_regresh.setLoadingState(false);
						}
						// 设置是否允许加载更多或者提示没有更多了
						if (mlist.size() == 0) {
							myexstanext_regresh.setAllowAddmore(false,
									"暂无数据");
						} else if (got < 10) {
							myexstanext_regresh.setAllowAddmore(false,
									"已加载全部");
						} else {
							myexstanext_regresh.setAllowAddmore(true,
									"上拉加载更多");
						}
					}
				});
	}

	/**
	 * Tapping the background only hides the popup. The month and day items set queryType before
	 * opening the picker, so the handler formats queryDate to match.
	 */
	private void setPop() {

		popMothOrDay.setonBgclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popMothOrDay.hide();
			}
		});

		popMothOrDay.setonMoclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popMothOrDay.hide();
				queryType = 1;
				customDatePicker1.showSpecificTime(true);
				customDatePicker1.showSpecificDateTime(false);
				customDatePicker1.show("");
			}
		});

		popMothOrDay.setonDayclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popMothOrDay.hide();
				queryType = 0;
				customDatePicker1.showSpecificDateTime(true);
				customDatePicker1.showSpecificTime(false);
				customDatePicker1.show("");
			}
		});
	}

	private void initDatePicker() {
		// Uses the same "yyyy-MM-dd HH:mm" pattern as the lower bound, so the picker range ends
		// now.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
				.format(new Date());

		customDatePicker1 = new CustomDatePicker(this,
				new CustomDatePicker.ResultHandler() {
					@Override
					public void handle(String time, Calendar calendar) {
						year = calendar.get(Calendar.YEAR);
						// Calendar.MONTH is zero-based: an index of 2 becomes 3 and is padded to
						// "03". A day of 5 becomes "05", giving a queryDate of the year followed
						// by "0305".
						month = calendar.get(Calendar.MONTH) + 1;
						String months = "";
						if (month < 10)
							months = "0" + month;
						else
							months = month + "";
						day = calendar.get(Calendar.DAY_OF_MONTH);
						String days = "";
						if (day < 10)
							days = "0" + day;
						else
							days = day + "";
						// The date pick resets page to 0, so the new query replaces the old rows.
						page = 0;
						// Day mode sends year, month and day; month mode sends only year and
						// month, and the label drops the day.
						if (queryType == 0) {
							queryDate = year + months + days;
							myexstanext_time.setText(year + "/" + months + "/"
									+ days);
						} else {
							queryDate = year + months;
							myexstanext_time.setText(year + "/" + months);
						}
						loadDate();
					}
				}, "1900-01-01 00:00", now);
		customDatePicker1.setIsLoop(false);
	}
}
