/*
 * Shows the user's offline recharge records inside a swipe-refresh list, ten to a page. Pulling
 * down sets page to 0 and pulling up increments it before calling loadData, and onResume also
 * restarts at page 0. loadData requests the current page, replaces mlist on page 0 or appends to
 * it otherwise, and turns load-more on or off depending on the size of the returned page.
 * setErroMsg shows a given reason in an error dialog.
 */
package com.belrotec.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.JsonOPayRecord;
import com.belrotec.dialog.DialogErro;
import com.belrotec.item.ItemOPayRecord;
import com.belrotec.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 线下充值的支付记录（OutRechargeAct 的一页）：未通过的记录点状态可看原因
 */
public class OPayRecordAct extends MyFinalActivity {
	@ViewInject(id = R.id.opayrecord_listview)
	private ListView opayrecord_listview;
	@ViewInject(id = R.id.opayrecord_regresh)
	private SwipeRefreshView opayrecord_regresh;
	@ViewInject(id = R.id.opayrecord_nolist)
	private TextView opayrecord_nolist;
	private List<JsonOPayRecord.OPayRecordData> mlist = new ArrayList<JsonOPayRecord.OPayRecordData>();
	private BaseAdapter madapter;
	private FinalHttp http = new FinalHttp();
	/**
	 * Zero-based page index, sent as the page parameter.
	 */
	private int page = 0;// 分页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_opayrecord);
		madapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mlist.size();
			}

			@Override
			public Object getItem(int position) {
				return mlist.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view is reused only if it is an ItemOPayRecord; otherwise a new row
				// is built.
				ItemOPayRecord item = convertView instanceof ItemOPayRecord ? (ItemOPayRecord) convertView : new ItemOPayRecord(OPayRecordAct.this);
				item.set(mlist.get(position));
				return item;
			}
		};
		opayrecord_listview.setAdapter(madapter);
		opayrecord_regresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down always reloads from the first page, and the result replaces the
				// list.
				page = 0;
				loadData();
			}
		});
		opayrecord_regresh.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {
			@Override
			public void onLoading() {
				// The counter moves up before the request; onFailure moves it back.
				page++;
				loadData();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次切到这一页都从第一页重新加载，刚提交的转账会出现在最上面
		page = 0;
		loadData();
	}

	/**
	 * 未通过的原因
	 */
	public void setErroMsg(String msg) {
		// 作为 OutRechargeAct 的一页时，对话框挂在外层的窗口上
		DialogErro.showLoadingDialog(getParent() != null ? getParent() : this, msg);
	}

	private void loadData() {
		http.addHeader("x-access-token", F.TOKEN);
		AjaxParams params = new AjaxParams();
		params.put("page", page + "");
		// The page size of 10 must match the check against 10 in onSuccess.
		params.put("items", "10");
		http.get(AppUrl.offlines, params, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				// Load-more is turned off while the request runs and is set again only on success.
				opayrecord_regresh.setAllowAddmore(false, "");
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				opayrecord_regresh.setRefreshing(false);
				opayrecord_regresh.setLoadingState(false);
				// A failed pull-up undoes its increment so the next attempt asks for the same
				// page; for example, page 2 fails, page goes back to 1, and the next pull-up
				// requests 2 again.
				if (page > 0) {
					page--;
				}
				Toast.makeText(OPayRecordAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.v("结果", t.toString());
				opayrecord_regresh.setRefreshing(false);
				opayrecord_regresh.setLoadingState(false);
				try {
					JsonOPayRecord json = new JsonOPayRecord(t);
					if (json.status != null && json.status.success == 1 && json.result != null) {
						// Page 0 replaces the list; later pages append to it.
						if (page == 0) {
							mlist.clear();
						}
						mlist.addAll(json.result.resultlist);
						madapter.notifyDataSetChanged();
						opayrecord_nolist.setVisibility(mlist.size() == 0 ? View.VISIBLE : View.GONE);
						// 满一页时才可能还有下一页
						if (json.result.resultlist.size() < 10) {
							// For example, a full page of 10 followed by a page of 3 shows
							// "已加载全部"; when the list is empty, no text is shown.
							opayrecord_regresh.setAllowAddmore(false, mlist.size() == 0 ? "" : "已加载全部");
						} else {
							opayrecord_regresh.setAllowAddmore(true, "上拉加载更多");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
