/*
 * Android background service that polls market data over HTTP and publishes it to static lists
 * read by the market screens, announcing each update with a "hangqingBraoadcase" broadcast.
 * onCreate builds the timer and the broadcast intent. onStartCommand posts one message at once and
 * schedules a task that posts another every 3000 ms. Each message starts a worker thread that runs
 * getCoinAssets and then getPairs. On success getPairs calls getPairsSub, which always ends by
 * calling getTikers, so tickers are only rebuilt on ticks where the spot pair request succeeded.
 */
package com.belrotec.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.act.HangQingAct;
import com.belrotec.act.HangQingOwnEditAct;
import com.belrotec.act.HangQingSearchAct;
import com.belrotec.bean.JsonCoinType;
import com.belrotec.bean.JsonGetTickers;
import com.belrotec.bean.JsonGetTradingPairs;
import com.belrotec.sort.SortZhangfuComparator;
import com.belrotec.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/*
	Service生命周期（调用顺序）
	onCreate():只在Service创建的时候调用一次。
	onStartCommand():该方法在每次启动服务时都会调用。
	onDestory()：该方法在服务销毁的时候被调用。
	绑定服务调用的两个生命周期方法：
	onBind()
	onUnbind()
	服务的两种启动方式：startService()和bindService()
	 */
public class GetTickersService extends Service {
	private List<JsonGetTickers.TickersData> hangqingList=new ArrayList<JsonGetTickers.TickersData>();
	/**
	 * Spot trading pairs from the last successful getPairs; getTikers reads them to fill in each
	 * ticker's asset symbols, decimals, trading and type.
	 */
	private List<JsonGetTradingPairs.TradingPrairsData> tradingp_list = new ArrayList<JsonGetTradingPairs.TradingPrairsData>();
	/**
	 * Fee trading pairs from getPairsSub; copied into HangQingAct and used by getTikers for its
	 * second filtering pass.
	 */
	private List<JsonGetTradingPairs.TradingPrairsData> tradingPairSub_list = new ArrayList<JsonGetTradingPairs.TradingPrairsData>();
	/**
	 * Replaced only when a response holds at least one entry, so a failed or empty response keeps
	 * the previous list.
	 */
	public static List<JsonCoinType.CoinTypeData> cointypelist=new ArrayList<JsonCoinType.CoinTypeData>();
	/**
	 * Comma-separated pairs whose slashes are stripped before comparing with a ticker's market,
	 * e.g. "BTC/USDT,ETH/USDT" marks markets "BTCUSDT" and "ETHUSDT" as own.
	 */
	public static String trading_pairs_name="";
	Intent intent;
	AlarmManager manager;
	PendingIntent pi;
	public int anHour;
	private Timer timer;
	private TimerTask task;
	/**
	 * Set while a worker thread is fetching, so overlapping timer ticks do not start parallel
	 * fetch chains.
	 */
	private final AtomicBoolean fetching = new AtomicBoolean(false);
	//所有定时器和广播都放在service里面来做
	public static String getOtherName(String syname){
		// Linear search returning the en_alias of the first entry whose symbol equals syname and
		// whose alias passes StringUtil.isNotNull; otherwise syname comes back unchanged,
		// including when the list is empty.
		String outName=syname;
		for(JsonCoinType.CoinTypeData coinTypeData:cointypelist){
			if(StringUtil.isNotNull(coinTypeData.en_alias)&&coinTypeData.symbol.equals(syname)){
				outName=coinTypeData.en_alias;
				break;
			}
		}
		return outName;
	}

	/**
	 * Built without a Looper argument, so it handles messages on the thread that created the
	 * service.
	 */
	Handler mhandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Network calls cannot run on the main thread, so each tick starts a new worker
			// thread unless one is still running; the asset list is fetched before the pairs so
			// display names are current for the same tick.
			if (!fetching.compareAndSet(false, true)) {
				// A tick that arrives while a fetch is running is dropped, not queued.
				super.handleMessage(msg);
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						getCoinAssets();
						getPairs();
					} finally {
						// Cleared in finally so an unexpected runtime error cannot leave the flag
						// stuck and stop every later tick.
						fetching.set(false);
					}
				}
			}).start();
			super.handleMessage(msg);
		}
	};

	//Intent是一个消息传递对象，我们经常用它在Activity之间传递数据；
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service runs only through startService.
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Immediate fetch; the scheduled task then adds one tick after 3 s and every 3 s after
		// that.
		mhandler.sendEmptyMessage(0);
		if(task==null){
			task=new TimerTask() {
				@Override
				public void run() {
					mhandler.sendEmptyMessage(0);
				}
			};
		}else{
			// The old task is cancelled before being replaced, so repeated start requests never
			// leave several periodic tasks running on the same timer.
			task.cancel();
			task=null;
			task=new TimerTask() {
				@Override
				public void run() {
					mhandler.sendEmptyMessage(0);
				}
			};
		}
		// Relies on onCreate having created the timer, which Android runs before the first
		// onStartCommand.
		timer.schedule(task, 3000,3000);
		return super.onStartCommand(intent, flags, 2);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		intent = new Intent("hangqingBraoadcase");
		//定义定时器
		if(timer==null){
			// Removes cancelled tasks from the existing timer's queue.
			timer = new Timer();}else{
			timer.purge();
		}
	}
	/**
	 * 获取交易对
	 */
	public void getPairs() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(AppUrl.GetTradingPairs);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			int code = response.getStatusLine().getStatusCode();
			Log.d("code", code + "");
			// On a non-200 status, bad status or exception getPairsSub is not reached, so this
			// tick ends without rebuilding tickers.
			if(200 == code){
				String result = EntityUtils.toString(response.getEntity());
				Log.d("serviceresult", result);
				if (result != null) {
					JsonGetTradingPairs jsonobject = new JsonGetTradingPairs(result);
					if (jsonobject.status.success == 1) {
						//刷新结束后的操作
						if (jsonobject.result != null) {
							tradingp_list.clear();
							tradingp_list.addAll(jsonobject.result.list);
							for(JsonGetTradingPairs.TradingPrairsData tradingPrairsData:jsonobject.result.list){
								// Each pair is stored under both its name and its bid asset
								// symbol; a later pair with the same key overwrites the earlier
								// one.
								F.tradingPairMap.put(tradingPrairsData.name,tradingPrairsData);
								F.tradingPairMap.put(tradingPrairsData.bid_asset_symbol,tradingPrairsData);
							}
						}
						getPairsSub();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void getPairsSub() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(AppUrl.tradingPairSub);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			int code = response.getStatusLine().getStatusCode();
			Log.d("code", code + "");
			if(200 == code){
				String result = EntityUtils.toString(response.getEntity());
				Log.d("tradingPairSub", result);
				if (result != null) {
					JsonGetTradingPairs jsonobject = new JsonGetTradingPairs(result);
					if (jsonobject.status.success == 1) {
						//刷新结束后的操作
						if(jsonobject.result!=null) {
							tradingPairSub_list.clear();
							tradingPairSub_list.addAll(jsonobject.result.list);
							/**
							 * 在获取手续费交易对信息的时候，把它的信息放到缓存中去
							 * 手续费缓存
							 * 涨幅榜数据
							 * 用来指导涨幅榜的使用
							 */
							HangQingAct.tradingPairSub_list.clear();
							HangQingAct.tradingPairSub_list.addAll(tradingPairSub_list);
							// First broadcast of the tick, sent once fee pairs are ready and
							// before tickers are rebuilt.
							sendBroadcast(intent);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so tickers are fetched even when this request fails, using the previous
		// fee pair list.
		getTikers();
	}
	/**
	 * 获取行情列表ticker
	 */
	public void getTikers() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(AppUrl.GetTickers);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			int code = response.getStatusLine().getStatusCode();
			Log.d("code", code + "");
			if(200 == code){
				String result = EntityUtils.toString(response.getEntity());
				Log.d("serviceresult", result);
				if (result != null) {
					JsonGetTickers jsonobject = new JsonGetTickers(result);
					if (jsonobject.status != null) {
						if (jsonobject.status.success == 1) {
							//刷新结束后的操作
							if (jsonobject.resultlist.size()>0) {
								hangqingList.clear();
								for (int i = 0; i < jsonobject.resultlist.size(); i++){
									for(int j=0;j<tradingp_list.size();j++){
										// No break, so if several pairs share a name the last
										// match supplies the fields.
										if(jsonobject.resultlist.get(i).market.equals(tradingp_list.get(j).name)){
											jsonobject.resultlist.get(i).ask=tradingp_list.get(j).ask_asset_symbol;
											jsonobject.resultlist.get(i).bid=tradingp_list.get(j).bid_asset_symbol;
											jsonobject.resultlist.get(i).name = F.getAssetName(jsonobject.resultlist.get(i).bid);
											jsonobject.resultlist.get(i).bid_asset_decimals=tradingp_list.get(j).bid_asset_decimals;
											jsonobject.resultlist.get(i).ask_asset_decimals=tradingp_list.get(j).ask_asset_decimals;
											jsonobject.resultlist.get(i).trading=tradingp_list.get(j).trading;
											jsonobject.resultlist.get(i).type=tradingp_list.get(j).type;
										}
									}
									// Change ratio from last and close passed as strings to
									// F.EightDotDivlide, e.g. last 105 and close 100 give "5" and
									// "100".
									jsonobject.resultlist.get(i).zhangfu = F.EightDotDivlide("" + (jsonobject.resultlist.get(i).last - jsonobject.resultlist.get(i).close), "" + (jsonobject.resultlist.get(i).close));
								}
								String[] name_value =trading_pairs_name.split(",");
								for (int i = 0; i < jsonobject.resultlist.size(); i++){
									// Reset first so markets removed from trading_pairs_name lose
									// the mark on the next tick.
									jsonobject.resultlist.get(i).isOwn = false;
								}
								// Own markets are marked only when F.TOKEN is non-empty.
								if(F.TOKEN.length()>0){
									for (int i = 0; i < jsonobject.resultlist.size(); i++){
										for (int j = 0; j < name_value.length; j++){
											String token_value=name_value[j].replace("/", "");
											if(jsonobject.resultlist.get(i).market.equals(token_value)){
												jsonobject.resultlist.get(i).isOwn = true;
											}
										}
									}
								}
							}
							/**
							 * 在这里根据交易对提供的信息，查出来可用的行情
							 */
							F.hangqingList.clear();
							HangQingOwnEditAct.tickerList.clear();
							HangQingSearchAct.mlist.clear();
							for (int i = 0; i < jsonobject.resultlist.size(); i++) {
								// Tickers whose display status is 1 are left out.
								if (F.getDisplayStatus(jsonobject.resultlist.get(i).market) != 1) {
									F.hangqingList.add(jsonobject.resultlist.get(i));
									HangQingOwnEditAct.tickerList.add(jsonobject.resultlist.get(i));
									HangQingSearchAct.mlist.add(jsonobject.resultlist.get(i));
								}
							}
							/**
							 * 先刷新tikers和交易对两个数据，然后在判断手续费交易对有，但是现货交易对没有的，
							 * 在里面根据 交易对的信息来做二次筛选
							 */
							for (int i = 0; i < jsonobject.resultlist.size(); i++) {
								for (int j = 0; j < tradingPairSub_list.size(); j++) {
									// indexOf is a substring match, e.g. market "BTCUSDT" matches
									// any fee pair whose trading_pair contains that text, and only
									// tickers with trading equal to 2 are added here.
									if (tradingPairSub_list.get(j).trading_pair.indexOf(jsonobject.resultlist.get(i).market) != -1 && jsonobject.resultlist.get(i).trading == 2) {
										F.hangqingList.add(jsonobject.resultlist.get(i));
										HangQingOwnEditAct.tickerList.add(jsonobject.resultlist.get(i));
										HangQingSearchAct.mlist.add(jsonobject.resultlist.get(i));
									}
								}
							}
							//默认按涨幅排列
							SortZhangfuComparator comparZhangfu1 = new SortZhangfuComparator();
							Collections.sort(F.hangqingList, comparZhangfu1);
							Collections.sort(HangQingOwnEditAct.tickerList, comparZhangfu1);
							Collections.sort(HangQingSearchAct.mlist, comparZhangfu1);
							// Second broadcast of the tick, telling receivers the ticker lists
							// were replaced.
							sendBroadcast(intent);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取名称和代码列表
	 */
	public void getCoinAssets() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(AppUrl.symbols);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			int code = response.getStatusLine().getStatusCode();
			Log.d("code", code + "");
			if(200 == code){
				String result = EntityUtils.toString(response.getEntity());
				Log.d("serviceresult", result);
				if (result != null) {
					JsonCoinType jsonobject = new JsonCoinType(result);
					if (jsonobject.status != null) {
						if (jsonobject.status.success == 1) {
							// Replaced only for a non-empty result, so getOtherName keeps
							// resolving names from the last good list.
							if (jsonobject.result.resultlist.size() > 0) {
								cointypelist.clear();
								cointypelist.addAll(jsonobject.result.resultlist);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroy() {
		if(task!=null){
			// Stops further ticks from posting messages; a worker thread already running still
			// finishes its fetch chain.
			task.cancel();
			task=null;
		}
		super.onDestroy();
	}
}
