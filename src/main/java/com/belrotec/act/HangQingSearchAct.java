/*
 * Lets the user filter the ticker list held in the static mlist by typed text and add or remove
 * pairs from a saved watchlist. onCreate wires the views and adapter and runs a first search, then
 * LoadData fetches the saved pairs into ownList. Typed text, a "hangqingBraoadcase" broadcast and
 * every finished load or save all rerun search(), which rebuilds searchList and each entry's isOwn
 * flag. AddPari and cutPari build a complete new list and saveOwn posts it; ownList is replaced
 * only when the server reports success, so a failed save leaves it as it was. GetTickersService
 * runs between onResume and onPause.
 */
package com.belrotec.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.GetCustomTickers;
import com.belrotec.bean.JsonGetTickers;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.item.ItemHangQingSearch;
import com.belrotec.service.GetTickersService;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 搜索币种，勾选加入自选或取消自选
 */
public class HangQingSearchAct extends MyFinalActivity {
	@ViewInject(id = R.id.hangqingsearch_edit)
	private EditText hangqingsearch_edit;
	/**
	 * Clicks are routed by name to SearchClick, which closes the screen.
	 */
	@ViewInject(click = "SearchClick", id = R.id.hangqingsearch_cancel)
	private TextView hangqingsearch_cancel;
	@ViewInject(id = R.id.hangqingsearch_empty)
	private TextView hangqingsearch_empty;
	@ViewInject(id = R.id.hangqingsearch_listview)
	private ListView hangqingsearch_listview;

	/** 全部行情，由GetTickersService填充 */
	public static List<JsonGetTickers.TickersData> mlist = new ArrayList<JsonGetTickers.TickersData>();
	/** 与搜索文字相符的行情 */
	private List<JsonGetTickers.TickersData> searchList = new ArrayList<JsonGetTickers.TickersData>();
	/** 用户的自选交易对，如 BTC/CNY */
	private List<String> ownList = new ArrayList<String>();
	/** 自选是否已从服务器读取成功 */
	private boolean ownLoaded = false;
	/**
	 * Reads searchList directly, so every change to that list must be followed by
	 * notifyDataSetChanged, as search() does.
	 */
	private BaseAdapter adapter;
	/**
	 * Intent for GetTickersService, started in onResume and stopped in onPause and again in
	 * onDestroy.
	 */
	private Intent ibroad;
	private IntentFilter inf = new IntentFilter();
	/**
	 * One client shared by the load and save requests; each request sets the x-access-token header
	 * on it before sending.
	 */
	private FinalHttp mHttp = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_hangqingsearch);
		init();
		LoadData();
	}

	private void init() {
		ibroad = new Intent(this, GetTickersService.class);
		// The receiver registered here is unregistered in onDestroy, so the two calls must stay
		// paired.
		inf.addAction("hangqingBraoadcase");
		registerReceiver(br, inf);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return searchList.size();
			}

			@Override
			public Object getItem(int position) {
				return searchList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A row is built only when there is none to recycle; a recycled row is rebound
				// with set.
				if (convertView == null) {
					convertView = new ItemHangQingSearch(HangQingSearchAct.this);
				}
				((ItemHangQingSearch) convertView).set(searchList.get(position), position);
				return convertView;
			}
		};
		hangqingsearch_listview.setAdapter(adapter);
		hangqingsearch_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit reruns the filter on the whole list, so the result always matches the
				// current text.
				search();
			}
		});
		// Runs before the watchlist has loaded, so ownList is still empty and every row starts
		// with isOwn false.
		search();
	}

	public void SearchClick(View v) {
		switch (v.getId()) {
			case R.id.hangqingsearch_cancel:
				finish();
				break;
		}
	}

	/**
	 * 按输入的文字（不分大小写）筛选交易对，并标出已自选的
	 */
	private void search() {
		// The key is trimmed and uppercased, so typing " btc " searches for "BTC"; an empty key is
		// contained in every string and matches all pairs.
		String key = hangqingsearch_edit.getText().toString().trim().toUpperCase();
		searchList.clear();
		// Loops over a snapshot of the shared static list, so additions to mlist made elsewhere
		// during the loop cannot break the iteration.
		for (JsonGetTickers.TickersData data : new ArrayList<JsonGetTickers.TickersData>(mlist)) {
			// The pair is built in the same form as the entries of ownList; for example, bid
			// "THSC" with ask "CNY" gives "THC/CNY".
			String pair = data.bid.replace("THSC", "THC") + "/" + data.ask;
			// Entries whose bid is empty are skipped, and a match on either the pair text or
			// getName() is enough.
			if (data.bid.length() > 0 && (pair.contains(key) || data.getName().contains(key))) {
				// The flag is set on the shared data object itself, so it is recomputed on every
				// search.
				data.isOwn = ownList.contains(pair);
				searchList.add(data);
			}
		}
		// The empty label appears only when nothing matched.
		hangqingsearch_empty.setVisibility(searchList.size() == 0 ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 读取用户的自选
	 */
	private void LoadData() {
		mHttp.addHeader("x-access-token", F.TOKEN);
		// GET of the saved pairs, with a loading dialog shown while it runs.
		mHttp.get(AppUrl.customTicker, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogLoading.showLoadingDialog(HangQingSearchAct.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure ownLoaded stays false, so AddPari will refuse to save until a later
				// load succeeds.
				DialogLoading.closeLoadingDialog();
				Toast.makeText(HangQingSearchAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogLoading.closeLoadingDialog();
				try {
					GetCustomTickers getticker = new GetCustomTickers(t);
					if (getticker.status != null && getticker.status.success == 1) {
						ownList.clear();
						// The result is a comma-separated list; "BTC/CNY,,ETH/CNY" yields two
						// pairs because empty pieces are dropped.
						for (String pair : getticker.result.split(",")) {
							if (pair.length() > 0) {
								ownList.add(pair);
							}
						}
						// Marks the list as loaded and reruns search so the rows show which pairs
						// are saved.
						ownLoaded = true;
						search();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 加入自选
	 */
	public void AddPari(String pair) {
		// saveOwn replaces the whole watchlist, so saving before the list has loaded would store
		// only this pair; instead the rows are redrawn and the load is retried.
		if (!ownLoaded) {
			Toast.makeText(HangQingSearchAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
			search();
			LoadData();
			return;
		}
		// Works on a copy so that ownList changes only after the server confirms, and it skips a
		// pair that is already in the list.
		List<String> pairs = new ArrayList<String>(ownList);
		if (!pairs.contains(pair)) {
			pairs.add(pair);
		}
		saveOwn(pairs, "已加入自选");
	}

	/**
	 * 取消自选
	 */
	public void cutPari(String pair) {
		// Removes the pair from a copy; a pair not in the list leaves the copy unchanged, but the
		// list is still posted.
		List<String> pairs = new ArrayList<String>(ownList);
		pairs.remove(pair);
		saveOwn(pairs, "已取消自选");
	}

	/**
	 * 把用户的自选整体设为这些交易对
	 */
	private void saveOwn(final List<String> pairs, final String done) {
		AjaxParams params = new AjaxParams();
		// The list is sent as a single comma-joined field; ["BTC/CNY","ETH/CNY"] becomes
		// "BTC/CNY,ETH/CNY".
		params.put("trading_pairs_name", TextUtils.join(",", pairs));
		mHttp.addHeader("x-access-token", F.TOKEN);
		mHttp.post(AppUrl.addCustomTicker, params, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogLoading.showLoadingDialog(HangQingSearchAct.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogLoading.closeLoadingDialog();
				Toast.makeText(HangQingSearchAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
				// Rebuilds the rows from the unchanged ownList after a failed request.
				search();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogLoading.closeLoadingDialog();
				try {
					GetCustomTickers result = new GetCustomTickers(t);
					if (result.status != null && result.status.success == 1) {
						// Adopts the posted list only when the server reports success.
						ownList.clear();
						ownList.addAll(pairs);
						Toast.makeText(HangQingSearchAct.this, done, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(HangQingSearchAct.this, "操作失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after a success, a failure status or a parse error alike, so the rows
				// always reflect ownList.
				search();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Ticker updates, and the broadcasts that trigger search, flow only while the screen is in
		// the foreground.
		startService(ibroad);
	}

	@Override
	protected void onPause() {
		stopService(ibroad);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in init.
		unregisterReceiver(br);
		stopService(ibroad);
		super.onDestroy();
	}

	BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("hangqingBraoadcase")) {
				search();
			}
		}
	};
}
