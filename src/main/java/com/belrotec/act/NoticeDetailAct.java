/*
 * Shows one notice article in a web view above a paged list of further notices, both fetched
 * through one shared FinalHttp. When the intent carries an id extra, loadDate(0) fetches that
 * article and, on success, loadDate(2) fetches the list; without it only the list is fetched.
 * Tapping a list item stores its id in mid and reloads the article, while pulling down resets page
 * to 0 and pulling up advances it before reloading the list. newsList is the adapter's own data,
 * so each change to it is followed by notifyDataSetChanged.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.MoreNoticeAdapter;
import com.belrotec.bean.JsonNotice;
import com.belrotec.bean.JsonNoticeDetail;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.refresh.widget.OnRefreshListener;
import com.belrotec.refresh.widget.PullRefreshLayout;
import com.belrotec.utils.StringUtil;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.MyWebview;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 通知讯息与更多公告
 * 
 */
public class NoticeDetailAct extends MyFinalActivity {

	/**
	 * Adapter data: cleared on page 0 of the list and when the article request fails, appended to
	 * for later pages.
	 */
	private List<JsonNotice.NoticeData> newsList = new ArrayList<JsonNotice.NoticeData>();
	private MoreNoticeAdapter adapter;
	@ViewInject(id = R.id.noticedetail_head)
	private ItemHeadView noticedetail_head;
	@ViewInject(id = R.id.noticedetail_regresh)
	private PullRefreshLayout noticedetail_regresh;
	@ViewInject(id = R.id.noticedetail_listview)
	private ListView noticedetail_listview;
	@ViewInject(id = R.id.noticedetail_title)
	private TextView noticedetail_title;
	@ViewInject(id = R.id.noticedetail_webview)
	private MyWebview noticedetail_webview;
	@ViewInject(id = R.id.noticedetail_more)
	private TextView noticedetail_more;
	@ViewInject(id = R.id.noticedetail_line)
	private View noticedetail_line;
	@ViewInject(id = R.id.noticedetail_nonet)
	private TextView noticedetail_nonet;
	/**
	 * Id of the article to show, appended to AppUrl.article; empty until an id extra or a list tap
	 * sets it.
	 */
	private String mid = "";
	private int page = 0;
	private FinalHttp http = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_noticedetail);
		init();
	}

	private void init() {
		noticedetail_head.setTitle("公告");
		noticedetail_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With an id extra that StringUtil.isNotNull accepts, the article loads first and brings
		// the list with it; otherwise only the list is requested.
		if (StringUtil.isNotNull(getIntent().getStringExtra("id"))) {
			mid = getIntent().getStringExtra("id");
			loadDate(0);
		} else {
			loadDate(2);
		}
		adapter = new MoreNoticeAdapter(NoticeDetailAct.this, newsList);
		noticedetail_listview.setAdapter(adapter);
		noticedetail_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mid = newsList.get(position).id + "";
						loadDate(0);
					}
				});
		noticedetail_regresh
				.setOnRefreshListener(new OnRefreshListener() {
					@Override
					public void onPullUpRefresh() {
						page = page + 1;
						loadDate(2);
					}

					@Override
					public void onPullDownRefresh() {
						page = 0;
						loadDate(2);
					}
				});
	}

	/**
	 * type 0 loads the article for mid and type 2 loads a page of notices; any other value sends
	 * nothing.
	 */
	private void loadDate(int type) {
		if (type == 0) {
			AjaxParams params = new AjaxParams();
			params.put("language", F.language); // 语言
			http.get(AppUrl.article+mid, params, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(NoticeDetailAct.this);
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					DialogLoading.closeLoadingDialog();
					// Failure hides the title, article, more header and divider, empties the list
					// and shows the no-network text instead.
					noticedetail_title.setText("");
					noticedetail_webview.setVisibility(View.GONE);
					noticedetail_nonet.setVisibility(View.VISIBLE);
					noticedetail_more.setVisibility(View.GONE);
					noticedetail_line.setVisibility(View.GONE);
					newsList.clear();
					adapter.notifyDataSetChanged();
					// A tap on the no-network text reloads the failed detail, and the list after it.
					noticedetail_nonet.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadDate(0);
						}
					});
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					noticedetail_nonet.setVisibility(View.GONE);
					noticedetail_webview.setVisibility(View.VISIBLE);
					noticedetail_more.setVisibility(View.VISIBLE);
					noticedetail_line.setVisibility(View.VISIBLE);
					Log.v("结果", t.toString());
					try {
						JsonNoticeDetail result = new JsonNoticeDetail(t);
						if (result.status.success == 1) {
							// Only the first element of resultlist is shown; an empty resultlist
							// leaves the previous article on screen and does not load the list.
							if (result.resultlist.size() > 0) {
								noticedetail_title.setText(result.resultlist.get(0).subject);
								// Wraps the content in a styled HTML body; every "<img" gains an
								// inline style, so <img src=a> becomes <img style="..." src=a>.
								String html = "<html><body  width=100% style=\"color:#5D6673;font-size:10px;margin:0dp; line-height:20px;line-width:100%;text-indent:0em;word-wrap:break-word; font-family:Arial\" bgcolor='#010F24' >"
										+ result.resultlist.get(0).content
												.replace("<img","<img style=\"display:block;margin:0 auto;margin-top:20px;margin-bottom:20px;width:auto;max-width:200px;max-height:%fpx;vertical-align:middle;\"")
										+ "</body></html>";
								noticedetail_webview.loadDataWithBaseURL(null,html, "text/html", "uft-8", null);
								// The notice list is requested only after an article has been
								// shown.
								loadDate(2);
							}
						}
						DialogLoading.closeLoadingDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else if (type == 2) {
			AjaxParams params = new AjaxParams();
			params.put("language", F.language); // 语言
			params.put("pageSize", "10");
			params.put("page", (page + ""));
			// Lists articles of the NOTICE category for exchange WCT, 10 per page at the current
			// page index.
			params.put("exchange", "WCT");
			http.get(AppUrl.articles+"NOTICE", params,new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					// No dialog while the pull layout is refreshing or loading more, since it
					// shows its own progress.
					if (noticedetail_regresh.isRefreshingOrLoadmore()) {
					} else {
						DialogLoading.showLoadingDialog(NoticeDetailAct.this);
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					if (noticedetail_regresh.isRefreshingOrLoadmore()) {
						noticedetail_regresh.onRefreshComplete();
					} else {
						DialogLoading.closeLoadingDialog();
					}
					Toast.makeText(NoticeDetailAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", http.toString());
					Log.v("结果", t.toString());
					// A null response skips parsing, but the progress below is still ended and the
					// adapter notified.
					if (t != null) {
						try {
							JsonNotice result = new JsonNotice(t);
							// Only page 0 clears the list; later pages are added to it.
							if (page == 0) {
								newsList.clear();
							}
							if (result.result.resultlist.size() > 0) {
								newsList.addAll(result.result.resultlist);
								// A non-empty page sets mode 3, replaced by mode 1 when it holds
								// fewer than 10 items, for example 7; an empty page leaves the
								// mode as it was.
								noticedetail_regresh.setMode(3);
								if (result.result.resultlist.size() < 10) {
									noticedetail_regresh.setMode(1);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Ends the pull progress if a gesture is active, otherwise closes the dialog
					// that onStart opened.
					if (noticedetail_regresh.isRefreshingOrLoadmore()) {
						noticedetail_regresh.onRefreshComplete();
					} else {
						DialogLoading.closeLoadingDialog();
					}
					// Runs on every success so a page-0 clear is shown even when no items came
					// back.
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
}
