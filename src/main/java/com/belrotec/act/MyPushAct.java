/*
 * Shows a paged list from AppUrl.directs with refresh and load-more, and offers a two-wheel popup
 * for one entry: a level code and a scale from 0.00 to 0.30. loadDate(0) fetches a page;
 * loadDate(1) posts msetUid, user_type and scale to AppUrl.rebateScale and, on a success status,
 * resets page and calls loadDate(0) again. ShowPop is the public entry point: it stores the uid,
 * rebuilds typelist from the given type and opens the popup. The wheel listeners write the
 * selected indices into mProvalue and mProvalue2, and the confirm button turns them into user_type
 * and scale before calling loadDate(1).
 */
package com.belrotec.act;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.MyPushAdapter;
import com.belrotec.bean.AddressModel;
import com.belrotec.bean.JsonMyPush;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.view.ItemHeadView;
import com.belrotec.view.SwipeRefreshView;
import com.belrotec.wheeview.ArrayStringWheelAdapter;
import com.belrotec.wheeview.ArrayWheelAdapter;
import com.belrotec.wheeview.OnWheelChangedListener;
import com.belrotec.wheeview.WheelView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyPushAct extends MyFinalActivity {

	@ViewInject(id = R.id.mypush_head)
	private ItemHeadView mypush_head;
	@ViewInject(id = R.id.mypush_bg)
	private LinearLayout mypush_bg;
	@ViewInject(id = R.id.mypush_listview)
	private ListView mypush_listview;
	@ViewInject(id = R.id.mypush_regresh)
	private SwipeRefreshView mypush_regresh;

	@ViewInject(id = R.id.mypush_nolist)
	private TextView mypush_nolist;

	private MyPushAdapter madapter;
	/**
	 * The adapter is built on this same instance, so it is only cleared and appended to, never
	 * replaced.
	 */
	private List<JsonMyPush.MyPushData> resultlist = new ArrayList<JsonMyPush.MyPushData>();
	private int page = 0;

	/**
	 * Both wheels are recreated on every popup, so these fields always point at the wheels of the
	 * popup opened most recently.
	 */
	private WheelView kehutypeProv;
	private WheelView kehutypeProv2;
	/**
	 * Selected row indices of the level wheel and the scale wheel; they are updated only by the
	 * change listeners and are kept between popups.
	 */
	private int mProvalue = 0;
	private int mProvalue2 = 0;
	/**
	 * setTypelist fills six entries with codes 0 to 5, but ShowPop clears and refills this list
	 * before each popup, so the six-entry version is never shown.
	 */
	private List<AddressModel> typelist;
	/**
	 * 31 strings from "0.00" to "0.30" in steps of 0.01; the chosen string is sent unchanged as
	 * the scale parameter.
	 */
	private List<String> calelist;
	private PopupWindow popWindow;

	/**
	 * Set only by the confirm button and read by the type 1 request, so they always reflect the
	 * most recent confirmed popup.
	 */
	private String scale = "";
	private String user_type = "";

	private FinalHttp http = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mypush);

		init();
		// Unlike onResume-based loading, the list is fetched once here and afterwards only by
		// swipe gestures or after a successful change.
		loadDate(0);
	}

	private void init() {
		mypush_head.setTitle("我的直推");
		mypush_head.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		madapter = new MyPushAdapter(this, resultlist);
		mypush_listview.setAdapter(madapter);

		mypush_regresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						page = 0;
						loadDate(0);
					}
				});

		mypush_regresh
				.setOnLoadingListener(new SwipeRefreshView.OnLoadingListener() {

					@Override
					public void onLoading() {
						// The page is incremented before the request; a failed load-more steps
						// it back in onFailure.
						page++;
						loadDate(0);
					}
				});

		setTypelist();
		setCalelist();
	}

	/**
	 * Index equals hundredths: index 12 maps to "0.12" and the last index, 30, maps to "0.30".
	 */
	private void setCalelist() {
		calelist = new ArrayList<String>();
		calelist.add("0.00");
		calelist.add("0.01");
		calelist.add("0.02");
		calelist.add("0.03");
		calelist.add("0.04");
		calelist.add("0.05");
		calelist.add("0.06");
		calelist.add("0.07");
		calelist.add("0.08");
		calelist.add("0.09");
		calelist.add("0.10");
		calelist.add("0.11");
		calelist.add("0.12");
		calelist.add("0.13");
		calelist.add("0.14");
		calelist.add("0.15");
		calelist.add("0.16");
		calelist.add("0.17");
		calelist.add("0.18");
		calelist.add("0.19");
		calelist.add("0.20");
		calelist.add("0.21");
		calelist.add("0.22");
		calelist.add("0.23");
		calelist.add("0.24");
		calelist.add("0.25");
		calelist.add("0.26");
		calelist.add("0.27");
		calelist.add("0.28");
		calelist.add("0.29");
		calelist.add("0.30");
	}

	private void setTypelist() {
		typelist = new ArrayList<AddressModel>();
		AddressModel bean0 = new AddressModel();
		bean0.name = "总部";
		bean0.code = 0;
		AddressModel bean1 = new AddressModel();
		bean1.name = "白标(分所)";
		bean1.code = 1;
		AddressModel bean2 = new AddressModel();
		bean2.name = "超级节点";
		bean2.code = 2;
		AddressModel bean3 = new AddressModel();
		bean3.name = "大节点";
		bean3.code = 3;
		AddressModel bean4 = new AddressModel();
		bean4.name = "小节点";
		bean4.code = 4;
		AddressModel bean5 = new AddressModel();
		bean5.name = "普通会员";
		bean5.code = 5;

		typelist.add(bean0);
		typelist.add(bean1);
		typelist.add(bean2);
		typelist.add(bean3);
		typelist.add(bean4);
		typelist.add(bean5);
	}

	private void loadDate(final int type) {
		if (type == 0) {
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			params.put("page", page + "");
			// The 10 here must match the got < 10 check in onSuccess that decides whether another
			// page can exist.
			params.put("pageSize", "10");
			http.get(AppUrl.directs, params, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
					if (!mypush_regresh.isRefreshing()
							&& !mypush_regresh.isMoreLoading()) {
						DialogLoading.showLoadingDialog(MyPushAct.this);
					}

					mypush_regresh.setRefreshing(false);
					mypush_regresh.setAllowAddmore(false, "");
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);

					if (!mypush_regresh.isRefreshing()
							&& !mypush_regresh.isMoreLoading()) {
						DialogLoading.closeLoadingDialog();
					} else {
						mypush_regresh.setRefreshing(false);
						mypush_regresh.setLoadingState(false);
					}
					if (page > 0) {
						page--;
					}
					Toast.makeText(MyPushAct.this, "网络连接错误，请稍候重试",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("结果", t.toString());

					// got stays 0 when parsing fails or the status is not 1, so the code below
					// then disables load-more, showing either the placeholder or the end text.
					int got = 0;
					try {
						JsonMyPush bena = new JsonMyPush(t);
						if (bena.status.success == 1) {
							// Page 0 means a fresh load, so earlier rows are dropped before the
							// new ones are added.
							if (page == 0) {
								resultlist.clear();
								madapter.notifyDataSetChanged();
							}

							got = bena.result.resultlist.size();
							if (bena.result.resultlist.size() > 0) {
								resultlist.addAll(bena.result.resultlist);
							}
						}
						madapter.notifyDataSetChanged();

					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!mypush_regresh.isRefreshing()
							&& !mypush_regresh.isMoreLoading()) {
						DialogLoading.closeLoadingDialog();
					} else {
						mypush_regresh.setRefreshing(false);
						mypush_regresh.setLoadingState(false);
					}

					// An empty accumulated list shows the placeholder. Otherwise the size of the
					// page just returned decides: fewer than 10 rows means the last page, so
					// load-more is turned off; a full page keeps it enabled.
					if (resultlist.size() == 0) {
						mypush_nolist.setVisibility(View.VISIBLE);
						mypush_regresh.setAllowAddmore(false, "");
					} else if (got < 10) {
						mypush_nolist.setVisibility(View.GONE);
						mypush_regresh.setAllowAddmore(false, "已加载全部");
					} else {
						mypush_nolist.setVisibility(View.GONE);
						mypush_regresh.setAllowAddmore(true, "上拉加载更多");
					}
				}

			});
		} else if (type == 1) {
			http.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			params.put("user_id", msetUid);
			// user_type holds the code as a decimal string, for example "3" for the only option
			// offered when ShowPop is given type 2.
			params.put("user_type", user_type + "");
			params.put("scale", scale);
			http.post(AppUrl.rebateScale, params, new AjaxCallBack<Object>() {

				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(MyPushAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);

					DialogLoading.closeLoadingDialog();
					Toast.makeText(MyPushAct.this, "网络连接错误，请稍候重试",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("结果", t.toString());

					try {
						JsonMyPush bena = new JsonMyPush(t);
						// After a successful change, the list is reloaded from page 0 so that it
						// shows the server's updated data.
						if (bena.status.success == 1) {
							Toast.makeText(MyPushAct.this, "修改成功",
									Toast.LENGTH_SHORT).show();
							page = 0;
							loadDate(0);
						} else if (bena.status.success == 0
								&& bena.status.message.equals("ERR_PARAM_MISS")) {
							Toast.makeText(MyPushAct.this, "参数缺失",
									Toast.LENGTH_SHORT).show();
						} else if (bena.status.success == 0
								&& bena.status.message.equals("ERR_USER_TYPE")) {
							Toast.makeText(MyPushAct.this, "设置级别只能为银牌或铜牌",
									Toast.LENGTH_SHORT).show();
						} else if (bena.status.success == 0
								&& bena.status.message.equals("ERR_SCALE")) {
							Toast.makeText(MyPushAct.this, "设置比例不能超过30%",
									Toast.LENGTH_SHORT).show();
						} else if (bena.status.success == 0
								&& bena.status.message
										.equals("ERR_SET_USER_NO_EXIST")) {
							Toast.makeText(MyPushAct.this, "设置用户不存在",
									Toast.LENGTH_SHORT).show();
						} else if (bena.status.success == 0
								&& bena.status.message
										.equals("ERR_RECOMMENDED_MISS")) {
							Toast.makeText(MyPushAct.this, "推荐人与设置人员不一致",
									Toast.LENGTH_SHORT).show();
						} else if (bena.status.success == 0
								&& bena.status.message
										.equals("ERR_SET_LOWER_RATE_LIMIT")) {
							Toast.makeText(MyPushAct.this,
									"设置用户下级设置比例比本次设置比例高，无法更改",
									Toast.LENGTH_SHORT).show();
						} else if (bena.status.success == 0
								&& bena.status.message
										.equals("ERR_USER_NO_ACCESS")) {
							Toast.makeText(MyPushAct.this, "操作人员只能为大节点或小节点",
									Toast.LENGTH_SHORT).show();
						} else if (bena.status.success == 0
								&& bena.status.message
										.equals("ERR_SET_USER_TYPE_MISS")) {
							Toast.makeText(MyPushAct.this, "设置级别异常，与推测不一致",
									Toast.LENGTH_SHORT).show();
						} else if (bena.status.success == 0
								&& bena.status.message
										.equals("ERR_SET_RATE_LIMIT")) {
							Toast.makeText(MyPushAct.this, "设置比例超限",
									Toast.LENGTH_SHORT).show();
						} else if (bena.status.success == 0
								&& bena.status.message
										.equals("ERR_CREATE_SCALE")) {
							Toast.makeText(MyPushAct.this, "设置异常，请重试",
									Toast.LENGTH_SHORT).show();
						} else if (bena.status.success == 0
								&& bena.status.message
										.equals("ERR_SET_USER_ONLY_MEMBER")) {
							Toast.makeText(MyPushAct.this, "指定人员为机构类型，无法指定",
									Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					// The dialog is closed here whether parsing succeeded or threw.
					DialogLoading.closeLoadingDialog();
				}

			});
		}

	}

	/**
	 * The uid passed to the most recent ShowPop call; the type 1 request sends it as user_id.
	 */
	private String msetUid = "";

	/**
	 * The type argument picks the level options: 2 gives code 3 only, 3 or 4 gives code 4 only, 5
	 * gives codes 3 and 4, and any other value leaves the list empty.
	 */
	public void ShowPop(String uid, int type) {
		msetUid = uid;

		// showKehuType receives this same list, so the clear and refill below are exactly what the
		// level wheel displays.
		typelist.clear();

		switch (type) {
		case 2:
			AddressModel bean0 = new AddressModel();
			bean0.name = "大节点";
			bean0.code = 3;
			typelist.add(bean0);
			break;
		case 3:
			AddressModel bean1 = new AddressModel();
			bean1.name = "小节点";
			bean1.code = 4;
			typelist.add(bean1);
			break;
		case 4:
			AddressModel bean3 = new AddressModel();
			bean3.name = "小节点";
			bean3.code = 4;
			typelist.add(bean3);
			break;
		case 5:
			AddressModel bean4 = new AddressModel();
			bean4.name = "大节点";
			bean4.code = 3;
			AddressModel bean5 = new AddressModel();
			bean5.name = "小节点";
			bean5.code = 4;
			typelist.add(bean4);
			typelist.add(bean5);
			break;
		default:
			break;
		}

		showKehuType(typelist, calelist);
	}

	/**
	 * Builds a new popup each time, with the level wheel over list and the scale wheel over list2,
	 * and wires confirm to read the stored indices.
	 */
	@SuppressLint("InflateParams")
	private void showKehuType(final List<AddressModel> list,
			final List<String> list2) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_mypush_selector, null);

		LinearLayout kehuProvd = (LinearLayout) view
				.findViewById(R.id.pop_mypush_layout);

		Button SubBtnSure = (Button) view.findViewById(R.id.pop_mypush_btnSure);
		Button SubBtnCanncel = (Button) view
				.findViewById(R.id.pop_mypush_btnCancel);
		popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The container is emptied so that only the two freshly created wheels are in it.
		kehuProvd.removeAllViews();
		kehutypeProv = new WheelView(this);
		kehutypeProv.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		kehutypeProv.setVisibleItems(5);
		kehutypeProv.addChangingListener(changedBankListener);
		ArrayWheelAdapter bankAdapter = new ArrayWheelAdapter(this, list);
		bankAdapter.setTextSize(16);
		bankAdapter.setTextColor(Color.WHITE);
		kehutypeProv.setViewAdapter(bankAdapter);
		// mProvalue and mProvalue2 carry over from the last popup. If the new list is shorter,
		// for example a one-entry list after a selection of index 1, the level index goes back
		// to 0.
		if (mProvalue >= list.size()) {
			mProvalue = 0;
		}
		kehutypeProv.setCurrentItem(mProvalue);
		kehuProvd.addView(kehutypeProv);

		kehutypeProv2 = new WheelView(this);
		kehutypeProv2.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		kehutypeProv2.setVisibleItems(5);
		kehutypeProv2.addChangingListener(changedBankListener2);
		ArrayStringWheelAdapter bankAdapter2 = new ArrayStringWheelAdapter(
				this, list2);
		bankAdapter2.setTextSize(16);
		bankAdapter2.setTextColor(Color.WHITE);
		kehutypeProv2.setViewAdapter(bankAdapter2);
		// The scale index needs no range check, because calelist keeps its 31 entries after init
		// and the index can only come from that wheel.
		kehutypeProv2.setCurrentItem(mProvalue2);
		kehuProvd.addView(kehutypeProv2);

		// A background drawable is set so that, together with the outside-touchable and focusable
		// flags, touches outside the popup or the back key can close it.
		popWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);

		popWindow.showAtLocation(kehuProvd, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);

		SubBtnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Indices are read at click time from the listener fields; for example, with type
				// 5 and the level wheel moved to index 1, user_type becomes "4", and scale index
				// 12 gives "0.12".
				user_type = list.get(mProvalue).getCode() + "";
				scale = list2.get(mProvalue2);

				// The request is only started here; its result comes back later through the type 1
				// callbacks, so the popup can be dismissed right away.
				loadDate(1);
				popWindow.dismiss();
			}
		});

		SubBtnCanncel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

	}

	/**
	 * These listeners only store the new index; nothing is sent until the confirm button is
	 * pressed.
	 */
	private OnWheelChangedListener changedBankListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			mProvalue = newValue;
		}
	};

	private OnWheelChangedListener changedBankListener2 = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			mProvalue2 = newValue;
		}
	};

}
