/*
 * Lets the user reorder and remove their favourite pairs against the full ticker list. LoadData
 * fetches the saved pairs into ownList, and tickerList is the static list of all tickers. build
 * merges the two into addedList (favourites in the user's order) and notAddedList (the rest),
 * which the adapter shows. Dragging, toTop and the check boxes change addedList in place. saveOwn
 * posts the full list, with favourites that have no ticker added back by withUnlisted. On success
 * that list becomes ownList and the screen is rebuilt.
 */
package com.belrotec.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.HQOwnEditAdapter;
import com.belrotec.bean.GetCustomTickers;
import com.belrotec.bean.JsonGetTickers;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.dialog.OkDeleteOwn;
import com.belrotec.service.GetTickersService;
import com.belrotec.view.ItemHeadView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 编辑自选：置顶、拖动排序、勾选删除，完成时保存顺序
 */
public class HangQingOwnEditAct extends MyFinalActivity {
	@ViewInject(id = R.id.hqownedit_head)
	private ItemHeadView hqownedit_head;
	@ViewInject(id = R.id.hqownedit_listview)
	private ListView hqownedit_listview;
	@ViewInject(id = R.id.hqownedit_empty)
	private TextView hqownedit_empty;
	@ViewInject(click = "OwnEditClick", id = R.id.hqownedit_all)
	private CheckBox hqownedit_all;
	@ViewInject(click = "OwnEditClick", id = R.id.hqownedit_delete)
	private TextView hqownedit_delete;

	/** 全部行情，由GetTickersService填充 */
	public static List<JsonGetTickers.TickersData> tickerList = new ArrayList<JsonGetTickers.TickersData>();
	/** 用户的自选交易对，如 BTC/CNY，按用户的顺序 */
	private List<String> ownList = new ArrayList<String>();
	/**
	 * Set only after a successful fetch. build and the done button check it, so an empty, unloaded
	 * ownList is never saved over the server's list.
	 */
	private boolean ownLoaded;
	/**
	 * Becomes true once build has seen a non-empty ticker list and then stays true; the receiver
	 * uses it to stop rebuilding.
	 */
	private boolean tickersBuilt;
	/**
	 * addedList and notAddedList are handed to the adapter by reference, so build clears and
	 * refills them instead of replacing them.
	 */
	private List<JsonGetTickers.TickersData> addedList = new ArrayList<JsonGetTickers.TickersData>();
	private List<JsonGetTickers.TickersData> notAddedList = new ArrayList<JsonGetTickers.TickersData>();
	private HQOwnEditAdapter adapter;
	/** 正在拖动的行，-1为没有 */
	private int dragPosition = -1;
	private Intent ibroad;
	private IntentFilter inf = new IntentFilter();
	private FinalHttp mHttp = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_hqownedit);
		init();
		LoadData();
	}

	private void init() {
		hqownedit_head.setTitle("编辑自选");
		hqownedit_head.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		hqownedit_head.setRightText("完成");
		hqownedit_head.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is saved before the favourites are loaded; the fetch is retried instead.
				if (!ownLoaded) {
					Toast.makeText(HangQingOwnEditAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
					LoadData();
					return;
				}
				// Saves the on-screen order plus the favourites that have no ticker. For example,
				// ownList [A/C, B/C] with a ticker only for A/C saves "A/C,B/C".
				saveOwn(withUnlisted(pairsOf(addedList)), "保存成功", true);
			}
		});
		adapter = new HQOwnEditAdapter(this, addedList, notAddedList);
		hqownedit_listview.setAdapter(adapter);
		hqownedit_listview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return drag(event);
			}
		});
		// The same Intent is used to start and stop the service, so stopService reaches the one
		// that was started.
		ibroad = new Intent(this, GetTickersService.class);
		inf.addAction("hangqingBraoadcase");
		// Registered here and unregistered in onDestroy, so broadcasts still arrive while the
		// screen is paused.
		registerReceiver(br, inf);
	}

	/**
	 * 按住拖动把手上下移动，所到的行与之交换
	 */
	private boolean drag(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// pointToPosition gives INVALID_POSITION off the rows. getChildAt counts only visible
		// rows, so the adapter position is offset by the first visible position.
		int position = hqownedit_listview.pointToPosition(x, y);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Each press starts afresh; a drag begins only when the adapter says the touch is
				// on the row's handle.
				dragPosition = -1;
				if (position != AdapterView.INVALID_POSITION && adapter.canDrag(position,
						hqownedit_listview.getChildAt(position - hqownedit_listview.getFirstVisiblePosition()), x, y)) {
					dragPosition = position;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// After a swap, dragPosition follows the moved row, so the next move swaps from
				// its new place. Dragging row 2 over row 3 swaps them, and tracking continues from
				// 3.
				if (dragPosition >= 0 && position != AdapterView.INVALID_POSITION && adapter.exchange(dragPosition, position)) {
					dragPosition = position;
				}
				break;
			// Up, cancel and any other action end the drag. The final event is consumed only if a
			// drag was under way, so a plain tap still reaches the list.
			default:
				boolean dragging = dragPosition >= 0;
				dragPosition = -1;
				return dragging;
		}
		// Events are consumed while dragging so the list doesn't scroll; otherwise the ListView
		// handles them.
		return dragPosition >= 0;
	}

	/**
	 * 置顶
	 */
	public void toTop(int position) {
		// remove returns the row, which goes to the front: [a, b, c] with toTop(2) gives [c, a,
		// b]. Nothing is saved until "完成".
		addedList.add(0, addedList.remove(position));
		adapter.notifyDataSetChanged();
	}

	public void OwnEditClick(View v) {
		switch (v.getId()) {
			case R.id.hqownedit_all:// 全选
				for (JsonGetTickers.TickersData data : addedList) {
					// Copies the header box's state onto every favourite.
					data.isCheck = hqownedit_all.isChecked();
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.hqownedit_delete:// 删除
				// rest keeps the unchecked rows in their current order; if it is as long as
				// addedList, nothing was checked.
				final List<JsonGetTickers.TickersData> rest = new ArrayList<JsonGetTickers.TickersData>();
				for (JsonGetTickers.TickersData data : addedList) {
					if (!data.isCheck) {
						rest.add(data);
					}
				}
				if (rest.size() == addedList.size()) {
					Toast.makeText(this, "请选择要删除的自选", Toast.LENGTH_SHORT).show();
					break;
				}
				final OkDeleteOwn dialog = new OkDeleteOwn(this, R.style.loadingdialog);
				dialog.setYesOnclick(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						// Unlike the done button, a deletion keeps the screen open (finishAfter is
						// false).
						saveOwn(withUnlisted(pairsOf(rest)), "删除成功", false);
					}
				});
				dialog.setNoOnclick(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
		}
	}

	/**
	 * 用户的自选按顺序排在上面，其余行情在后
	 */
	private void build() {
		// Without the user's favourites every ticker would land in notAddedList.
		if (!ownLoaded) {
			return;
		}
		addedList.clear();
		notAddedList.clear();
		List<JsonGetTickers.TickersData> all = new ArrayList<JsonGetTickers.TickersData>(tickerList);
		tickersBuilt = tickersBuilt || !all.isEmpty();
		for (String pair : ownList) {
			for (JsonGetTickers.TickersData data : all) {
				// A ticker's market is the pair without the slash, so "A/C" matches market "AC".
				// The contains check stops one ticker from matching twice, so a duplicate in
				// ownList is dropped.
				if (data.market.equals(pair.replace("/", "")) && !addedList.contains(data)) {
					// bid and ask come from the pair split at '/', and pairsOf joins them back, so
					// saved names keep the form the server sent.
					data.bid = pair.substring(0, pair.indexOf('/'));
					data.ask = pair.substring(pair.indexOf('/') + 1);
					data.isCheck = false;
					addedList.add(data);
					break;
				}
			}
		}
		for (JsonGetTickers.TickersData data : all) {
			if (!addedList.contains(data)) {
				notAddedList.add(data);
			}
		}
		// Every favourite's isCheck was just cleared, so the header box is cleared too.
		hqownedit_all.setChecked(false);
		hqownedit_empty.setVisibility(addedList.size() == 0 ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	/** 加上没有行情、因而没有列出的自选 */
	private List<String> withUnlisted(List<String> pairs) {
		// listed holds what is currently shown, so a favourite the user deleted is not added back.
		// If ownList is [A/C, B/C, D/C], only A/C and B/C have tickers, and B/C is deleted, pairs
		// [A/C] becomes [A/C, D/C].
		List<String> listed = pairsOf(addedList);
		for (String pair : ownList) {
			if (!listed.contains(pair) && !pairs.contains(pair)) {
				pairs.add(pair);
			}
		}
		return pairs;
	}

	private static List<String> pairsOf(List<JsonGetTickers.TickersData> list) {
		List<String> pairs = new ArrayList<String>();
		for (JsonGetTickers.TickersData data : list) {
			pairs.add(data.bid + "/" + data.ask);
		}
		return pairs;
	}

	/**
	 * 读取用户的自选
	 */
	private void LoadData() {
		mHttp.addHeader("x-access-token", F.TOKEN);
		mHttp.get(AppUrl.customTicker, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogLoading.showLoadingDialog(HangQingOwnEditAct.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogLoading.closeLoadingDialog();
				Toast.makeText(HangQingOwnEditAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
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
						// Entries without '/' are dropped because build and pairsOf split on it.
						// An empty result splits to [""], which is dropped, leaving no favourites.
						for (String pair : getticker.result.split(",")) {
							if (pair.contains("/")) {
								ownList.add(pair);
							}
						}
						// Set before build, which returns early without it.
						ownLoaded = true;
						build();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 把用户的自选整体设为这些交易对（按此顺序）
	 */
	private void saveOwn(final List<String> pairs, final String done, final boolean finishAfter) {
		AjaxParams params = new AjaxParams();
		// Comma-joined, the same form LoadData splits.
		params.put("trading_pairs_name", TextUtils.join(",", pairs));
		mHttp.addHeader("x-access-token", F.TOKEN);
		mHttp.post(AppUrl.addCustomTicker, params, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogLoading.showLoadingDialog(HangQingOwnEditAct.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogLoading.closeLoadingDialog();
				Toast.makeText(HangQingOwnEditAct.this, "网络连接错误，请稍候重试", Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				DialogLoading.closeLoadingDialog();
				try {
					GetCustomTickers result = new GetCustomTickers(t);
					if (result.status != null && result.status.success == 1) {
						ownList.clear();
						// The sent list becomes ownList locally without fetching again.
						ownList.addAll(pairs);
						build();
						Toast.makeText(HangQingOwnEditAct.this, done, Toast.LENGTH_SHORT).show();
						if (finishAfter) {
							finish();
						}
					} else {
						Toast.makeText(HangQingOwnEditAct.this, "保存失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ticker service runs only while the screen is in front; onPause stops it, and
		// onDestroy stops it again.
		startService(ibroad);
	}

	@Override
	protected void onPause() {
		stopService(ibroad);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(br);
		stopService(ibroad);
		super.onDestroy();
	}

	BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 行情到来前读到的自选，在行情到来后补全
			if (intent.getAction().equals("hangqingBraoadcase") && !tickersBuilt && addedList.size() < ownList.size()) {
				build();
			}
		}
	};
}
