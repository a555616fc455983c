/*
 * Shows the market ticker list and keeps it current while the screen is visible. The list starts
 * as a copy of F.hangqingList; GetTickersService runs from onResume to onPause, and each
 * "hangqingBraoadcase" broadcast refills the list from F.hangqingList and redraws the adapter. The
 * receiver stays registered from init() until onDestroy. Search and edit open their screens only
 * for a logged-in user.
 */
package com.belrotec.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.adapter.HangQingAdapter;
import com.belrotec.bean.JsonGetTickers;
import com.belrotec.bean.JsonGetTradingPairs;
import com.belrotec.service.GetTickersService;
import com.belrotec.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 行情界面
 */
public class HangQingAct extends MyFinalActivity {

	@ViewInject(click="HangQingClick",id=R.id.hangqing_search)
	private ImageView hangqing_search;
	
	@ViewInject(click="HangQingClick",id=R.id.hangqing_edit)
	private ImageView hangqing_edit;
	
	@ViewInject(click="HangQingClick",id=R.id.hangqing_mune)
	private ImageView hangqing_mune;
	
	@ViewInject(id=R.id.hangqing_listview)
	private MyListView hangqing_listview;
	
	@ViewInject(click="HangQingClick",id=R.id.hangqing_noown)
	private LinearLayout hangqing_noown;
	
	@ViewInject(id=R.id.hangqing_name_layout)
    private RelativeLayout hangqing_name_layout;
	
	@ViewInject(click="HangQingClick",id=R.id.hangqing_ok)
	private TextView hangqing_ok;
	private Intent ibroad;
	/**
	 * Static, so it is one list shared by every instance of this class.
	 */
	public static List<JsonGetTradingPairs.TradingPrairsData> tradingPairSub_list = new ArrayList<JsonGetTradingPairs.TradingPrairsData>();	// 默认加载页面的交易市场
	/**
	 * The adapter's data; the receiver clears and refills this same list instead of replacing it,
	 * then notifies the adapter.
	 */
	public List<JsonGetTickers.TickersData> mtickerList = new ArrayList<JsonGetTickers.TickersData>(); // 行情
	private HangQingAdapter hangqingadapter;
	private IntentFilter inf = new IntentFilter();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_hangqing);
		// Filled before init() builds the adapter, so the first draw shows the tickers already in
		// F.hangqingList.
		mtickerList.addAll(F.hangqingList);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Ticker updates start each time the screen comes to the front and stop in onPause.
		startService(ibroad);
	}

	
	private void init() {
		// Only this action is matched, and the receiver checks it again before refreshing.
		inf.addAction("hangqingBraoadcase");
		registerReceiver(br, inf);
		ibroad = new Intent(this, GetTickersService.class);
		hangqingadapter = new HangQingAdapter(this, mtickerList);
		hangqing_listview.setAdapter(hangqingadapter);
	}

	
	public void HangQingClick(View view){
		Intent intent =new Intent();
		switch (view.getId()) {
		case R.id.hangqing_edit:
		case R.id.hangqing_search:{
			// A search or an edit of the own list needs a login; an empty token opens the login screen instead.
			if (F.TOKEN.length()<=0) {
				intent.setClass(this, LoginAct.class);
				startActivity(intent);
			}else {
				// One case serves both buttons; the view id picks the own-list edit screen or the
				// search screen.
				intent.setClass(this, view.getId() == R.id.hangqing_edit ? HangQingOwnEditAct.class : HangQingSearchAct.class);
				startActivity(intent);
			}
			break;
		}
		}
	}

	@Override
	protected void onPause() {
		// Stopped before super.onPause(), so no ticker updates are requested while the screen is
		// hidden.
		stopService(ibroad);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in init(), so no broadcast reaches a destroyed
		// activity.
		unregisterReceiver(br);
		stopService(ibroad);
		super.onDestroy();
	}
	
	
	BroadcastReceiver br = new BroadcastReceiver() {
		public void onReceive(Context paramAnonymousContext,
				Intent paramAnonymousIntent) {
			if (paramAnonymousIntent.getAction().equals("hangqingBraoadcase")){
				// The list is rebuilt fully from F.hangqingList each time, so tickers that
				// disappear from that list also leave the screen.
				mtickerList.clear();
				mtickerList.addAll(F.hangqingList);
				hangqingadapter.notifyDataSetChanged();
			}
		}
	};
	
	
}
