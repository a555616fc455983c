/*
 * Runs the home screen: a banner carousel, a scrolling notice bar, a paged market ticker strip and
 * a gainers list that share one ticker list, plus the account balance and an app update flow.
 * LoadData(n) picks one of five HTTP requests, and each response fills a list and then rebuilds
 * its dot row or notifies its adapter. GetTickersService sends "hangqingBraoadcase" broadcasts,
 * and each one copies F.hangqingList into hangqingList and filters it into mhangqingList,
 * following the all/own radio buttons. init must run before onResume, because it builds the
 * adapters, dialogs and service intent that later steps use.
 */
package com.belrotec.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.tencent.bugly.beta.Beta;
import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.LocalConfig;
import com.belrotec.R;
import com.belrotec.adapter.HomeHangqingViewPagerAda;
import com.belrotec.adapter.HomeViewPagerAda;
import com.belrotec.adapter.HomeZhangfuAda;
import com.belrotec.bean.GetCustomTickers;
import com.belrotec.bean.JsonBalance;
import com.belrotec.bean.JsonGetTickers;
import com.belrotec.bean.JsonHomeBanner;
import com.belrotec.bean.JsonNews;
import com.belrotec.bean.VersonBean;
import com.belrotec.dialog.AppUpload;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.dialog.OKDownLoadAgin;
import com.belrotec.service.GetTickersService;
import com.belrotec.utils.FileUtil;
import com.belrotec.utils.NumberUtil;
import com.belrotec.view.MarqueeView;
import com.belrotec.view.MyListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**首页*/
public class HomeAct extends MyFinalActivity implements CompoundButton.OnCheckedChangeListener,RadioGroup.OnCheckedChangeListener {

	/**
	 * These views are bound by ViewInject. A click="HomeClick" attribute sends that view's clicks
	 * to HomeClick, which dispatches on the view id.
	 */
	@ViewInject(id = R.id.home_pager)
	private ViewPager home_pager;// 轮播图
	@ViewInject(id = R.id.home_dot)
	private LinearLayout home_dot;//轮播图 底下的小点
	@ViewInject(id = R.id.home_news_layout)
	private RelativeLayout home_news_layout;//公告内容
	@ViewInject(id = R.id.home_news)
	private MarqueeView home_news;//公告
	@ViewInject(click = "HomeClick", id = R.id.home_close)
	private ImageView home_close;// 关闭公告
	@ViewInject(id = R.id.home_listview)
	private MyListView home_listview;//涨幅榜
	@ViewInject(click = "HomeClick", id = R.id.home_lookall)
	private TextView home_lookall;// 查看更多

	@ViewInject(id = R.id.home_hangqing_listview)
	private ViewPager home_hangqing_listview;//行情
	@ViewInject(id = R.id.home_hangqing_dot)
	private LinearLayout home_hangqing_dot;//行情 的小点

	@ViewInject(id = R.id.home_nologin)
	private RelativeLayout home_nologin;// 未登陆
	@ViewInject(id = R.id.home_logined)
	private LinearLayout home_logined;// 已登陆
	@ViewInject(id = R.id.home_eye_img)
	private CheckBox home_eye_img;//  显示隐藏眼睛

	@ViewInject(click = "HomeClick",id = R.id.home_login_btn)
	private TextView home_login_btn;// 登录
	@ViewInject(id = R.id.home_cny)
	private TextView home_cny;//  总账户
	@ViewInject(id = R.id.home_frozen_fund)
	private TextView home_frozen_fund;// 冻结资金

	@ViewInject(id = R.id.home_all_rbt)
	private RadioButton home_all_rbt;//全部 自选
	@ViewInject(id = R.id.home_own_rbt)
	private RadioButton home_own_rbt;
	@ViewInject(id = R.id.home_own_rag)
	private RadioGroup home_own_rag;

	/**
	 * Backs the banner adapter and sets how many dots initDots builds, so both must be updated
	 * together.
	 */
	private List<JsonHomeBanner.HomeBannerData> urlList = new ArrayList<JsonHomeBanner.HomeBannerData>();

	/**
	 * Full ticker list, refilled from F.hangqingList on every broadcast. LoadData(1) sets isOwn on
	 * its entries, and mhangqingList is the filtered subset that is actually shown.
	 */
	private List<JsonGetTickers.TickersData> hangqingList = new ArrayList<JsonGetTickers.TickersData>();
	/**
	 * Notice subjects for the marquee, kept in the same order as newsList so a clicked position
	 * indexes the right NewsData.
	 */
	List<String> items = new ArrayList<String>();

	private List<JsonNews.NewsData> newsList = new ArrayList<JsonNews.NewsData>();//消息内容
	private HomeViewPagerAda viewPageAda;//轮播图适配器
	private HomeZhangfuAda zhangfuAdapter; //涨幅榜
	/**
	 * One dot per banner, rebuilt by initDots whenever urlList changes.
	 */
	private List<ImageView> mDots;// 轮播图底部原点
	/**
	 * One dot per two tickers, rounded up, rebuilt by initDots2.
	 */
	private List<ImageView> mDots2;//  行情底部原点

	private HomeHangqingViewPagerAda hangqingAdapter;//行情
	FinalHttp mHttp = new FinalHttp();

	/**
	 * Formatted balance strings are kept here so the eye checkbox can restore them after masking.
	 * onResume resets them to "-".
	 */
	private String cnybalance = "";
	private String forzenfund = "";// 冻结资金

	/**
	 * Comma-separated custom pairs from the last custom ticker response, with any leading comma
	 * removed.
	 */
	private static String trading_pairs_name = "";
	private static final String savePath = "/sdcard/updatedemo/";
	private static final String saveFileName = savePath
			+ "UpdateDemoRelease.apk";
	FinalHttp download = new FinalHttp();
	private HttpHandler<File> handler;
	private AppUpload upLoadDia;
	private OKDownLoadAgin okDialog;

	private static String sOutputPath = Environment.getExternalStorageDirectory() + File.separator;
	/**
	 * Written by the download thread and read on the main thread when DOWN_UPDATE is handled.
	 */
	private int progress;
	private Thread downLoadThread;
	/* 更新进度 */
	private static final int DOWN_UPDATE = 1;
	/* 下载结束 */
	private static final int DOWN_OVER = 2;
	// 写存储权限的请求码
	private static final int PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 10001;

	/**
	 * Checked after each written chunk, so setting it to true ends the download loop early.
	 */
	private boolean interceptFlag = false;

	/** 更新进度条 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// DOWN_UPDATE pushes the latest percentage into the upgrade dialog, and DOWN_OVER
			// installs the saved APK. Both run on the thread that created this Handler.
			switch (msg.what) {
				case DOWN_UPDATE:
					upLoadDia.setProgress(progress);
					break;
				case DOWN_OVER:
					installApk(saveFileName);
					break;
				default:
					break;
			}

		}
	};

	/** 下载apk到保存路径 */
	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// Content length comes from the response header and is the divisor in the
				// percentage below.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File dir = new File(savePath);
				if (!dir.exists()) {
					dir.mkdir();
				}
				File apkFile = new File(saveFileName);
				FileOutputStream fos = new FileOutputStream(apkFile);
				byte[] buf = new byte[1024];
				int count = 0;
				do {
					int numread = is.read(buf);
					count += numread;
					// Percentage of bytes read so far: for example, 512 of 2048 bytes gives
					// (512/2048)*100 = 25.
					progress = (int) (((float) count / length) * 100);
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// A read at end of stream returns -1, which posts DOWN_OVER and leaves the
					// loop before anything is written.
					if (numread <= 0) {
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 安装 apk
	 */
	private void installApk(String filepath) {

		// If the file is missing, an empty one is created so a content URI can still be built for
		// it.
		File apkfile = new File(filepath);
		if (!apkfile.exists()) {
			apkfile.getParentFile().mkdir();
			try {
				apkfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FileUtil.getUriForFile turns the file into a URI the package installer can open.
		intent.setDataAndType(FileUtil.getUriForFile(this, apkfile),
				"application/vnd.android.package-archive");
		// The installer is started in a new task, then this app's process is killed so the update
		// can replace it.
		startActivity(intent);
		// 杀掉以前进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	private String getFileName(String url) {
		// Returns the text after the last slash, so "a/b/app.apk" gives "app.apk". A string with
		// no slash is returned unchanged.
		int lastIndex = url.lastIndexOf("/");
		if (lastIndex >= 0) {
			url = url.substring(lastIndex + 1, url.length());
		}
		return url;
	}

	private void setOkDialog() {
		// Retry dialog: Yes repeats the version check, while No finishes every activity in
		// F.activityList and exits the process.
		okDialog.setTitleText("是否重试下载");
		okDialog.setYesOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LoadVerson();
			}
		});
		okDialog.setNoOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				okDialog.dismiss();
				for (int i = 0; i < F.activityList.size(); i++) {
					F.activityList.get(i).finish();
				}
				System.exit(0);
			}
		});
	}

	Intent ibroad;
	private String apkUrl;
	/**
	 * 获取最新版本
	 */
	private void LoadVerson() {
		// Fetches the latest version info with the loading dialog shown. Every branch that
		// succeeds in parsing closes the dialog.
		mHttp.get(AppUrl.update, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
				DialogLoading.showLoadingDialog(HomeAct.this);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogLoading.closeLoadingDialog();
				Toast.makeText(HomeAct.this, "网络连接超时，请稍候重试",
						Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.v("mHttp", mHttp.toString());
				Log.v("结果", t.toString());
				if (t != null) {
					try {
						final VersonBean cb = new VersonBean(t);
						if (cb.status.success == 1 && cb.mdata != null) {

							PackageManager pm = getPackageManager();
							PackageInfo pi;
							try {
								pi = pm.getPackageInfo(getPackageName(), 0);
								// The upgrade dialog appears only when the server's force value is
								// above the installed versionCode, so force 12 against versionCode
								// 11 shows it and 11 against 11 does not.
								if (cb.mdata.force > pi.versionCode) {
									// The retry dialog is closed first so only the upgrade dialog
									// stays visible.
									if (okDialog.isShowing()) {
										okDialog.dismiss();
									}
									upLoadDia
											.setContentText(cb.mdata.content);
									upLoadDia
											.setYesOnclick(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													// Builds a path under external storage in "wct/"
													// from the download URL's file name, and creates the
													// empty file if it is missing.
													String targetUrl = Environment
															.getExternalStorageDirectory()
															+ "/wct/"
															+ getFileName(cb.mdata.download_url);
													File f = new File(targetUrl);
													if (!f.exists()) {
														f.getParentFile().mkdir();
														try {
															f.createNewFile();
														} catch (IOException e) {
															e.printStackTrace();
														}
													}
													UpDataApp(
															cb.mdata.download_url,
															targetUrl);

												}
											});
									upLoadDia.setNoOnclick(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											upLoadDia.dismiss();
											// Declining stops any afinal download, finishes all
											// tracked activities and exits 500 ms later, which
											// gives the finish calls time to run.
											if (handler != null) {
												handler.stop();
											}
											for (int i = 0; i < F.activityList
													.size(); i++) {
												F.activityList.get(i).finish();
											}
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													System.exit(0);
												}
											}, 500);

										}
									});
									upLoadDia.show();
								}
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
						}
						DialogLoading.closeLoadingDialog();
					} catch (JSONException e) {
						DialogLoading.closeLoadingDialog();
						e.printStackTrace();
					}

				}
			}

		});

	}

	/**点击更新*/
	private void UpDataApp(String url, String targetUrl) {
		downloadApp(url);
	}

	private void downloadApp(String url){
		// Once a download starts, the Yes button is rebound so further taps only show a toast and
		// do not start a second download.
		upLoadDia.setYesOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(HomeAct.this, "开始下载 请稍等", 0).show();
			}
		});
		// OkGo downloads the file tagged with this activity. On success the returned file goes
		// straight to installApk.
		OkGo.<File>get(url).tag(this).execute(new FileCallback() {
			@Override
			public void onSuccess(Response<File> response) {
				String path = response.body().getAbsolutePath();
				installApk(path);
			}

			@Override
			public void downloadProgress(Progress info) {
				// Maps the download fraction (0 to 1) to a percentage, so 0.37 becomes 37.
				int progress = (int) (info.fraction*100);
				upLoadDia.setProgress(progress);
			}
		});
	}

	IntentFilter inf = new IntentFilter();

	private void init() {
		// Code 5 loads the mapping from asset symbol to alias once, at creation.
		LoadData(5);
		upLoadDia = new AppUpload(this, R.style.loadingdialog);
		// Both dialogs must exist before setOkDialog and LoadVerson use them.
		okDialog = new OKDownLoadAgin(this, R.style.loadingdialog);
		setOkDialog();
		ibroad = new Intent(HomeAct.this, GetTickersService.class);
		inf.addAction("hangqingBraoadcase");
		// The receiver stays registered until onDestroy, so broadcasts that arrive while paused
		// still update the lists.
		registerReceiver(br, inf);
		home_eye_img.setOnCheckedChangeListener(this);
		//行情
		hangqingAdapter = new HomeHangqingViewPagerAda(mhangqingList, this);
		home_hangqing_listview.setPageMargin(5);
		home_hangqing_listview.setAdapter(hangqingAdapter);
		home_hangqing_listview.setFocusable(false);

		//涨幅榜
		zhangfuAdapter = new HomeZhangfuAda(this,
				mhangqingList);
		home_listview.setAdapter(zhangfuAdapter);
		home_listview.setFocusable(false);
		// 轮播图
		viewPageAda = new HomeViewPagerAda(urlList, this);
		home_pager.setAdapter(viewPageAda);
		home_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Every dot is reset to dot_select and then the selected page's dot is set to
				// dot_normal. This assumes mDots was rebuilt from the current urlList.
				for (int i = 0; i < urlList.size(); i++) {
					mDots.get(i).setImageResource(R.drawable.dot_select);
				}
				mDots.get(position).setImageResource(R.drawable.dot_normal);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});


		//行情
		home_hangqing_listview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPiexels) {
			}

			@Override
			public void onPageSelected(int position) {
				/**
				 * 市场数量为双数时 item = （数量/2）
				 * 市场数量为单数时 item = （数量/2 + 1）
				 */
				int item;
				// The dot count matches initDots2: 5 tickers give 5/2+1 = 3 dots, and page 4
				// selects dot 4/2 = 2.
				if (mhangqingList.size() % 2 == 0) {
					item = mhangqingList.size() / 2;
				}else {
					item = mhangqingList.size() / 2 + 1;
				}
				for (int i = 0; i < item; i++) {
					mDots2.get(i).setImageResource(R.drawable.home_hangqing_seleck);
				}
				mDots2.get(position/2).setImageResource(R.drawable.home_hangqing_namal);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		//公告
		home_news.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
			@Override
			public void onItemClick(int position, TextView textView) {
				Intent intent = new Intent();
				intent.setClass(HomeAct.this, NoticeDetailAct.class);
				// The notice id is passed as a string extra under "id".
				intent.putExtra("id", ""+newsList.get(position).id);
				startActivity(intent);
			}
		});

		home_own_rag.setOnCheckedChangeListener(this);
	}

	private void initDots() {
		// The dot row is rebuilt from scratch, with 40x40 views and 12 px padding. The first dot
		// is marked when any banner exists, and an empty list leaves no dots.
		home_dot.removeAllViews();
		mDots = new ArrayList<ImageView>();
		for (int i = 0; i < urlList.size(); i++) {
			ImageView img = new ImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(40, 40);
			img.setLayoutParams(params);
			img.setPadding(12, 12, 12, 12);
			img.setImageResource(R.drawable.dot_select);
			mDots.add(img);
			home_dot.addView(img);
		}
		if (urlList.size() > 0) {
			mDots.get(0).setImageResource(R.drawable.dot_normal);
		}
	}

	private void initDots2(){
		home_hangqing_dot.removeAllViews();
		mDots2 = new ArrayList<ImageView>();
		/**
		 * 市场数量为双数时 item = （数量/2）
		 * 市场数量为单数时 item = （数量/2 + 1）
		 */
		int item;
		// This count must equal the one in onPageSelected, otherwise mDots2.get there indexes past
		// the list.
		if (mhangqingList.size() % 2 == 0) {
			item = mhangqingList.size() / 2;
		}else {
			item = mhangqingList.size() / 2 + 1;
		}
		for (int i = 0; i < item; i++) {
			ImageView img = new ImageView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(80, 40);
			img.setLayoutParams(params);
			img.setPadding(0, 0, 1, 0);
			img.setImageResource(R.drawable.home_hangqing_seleck);
			mDots2.add(img);
			home_hangqing_dot.addView(img);
		}
		if (item > 0) {
			mDots2.get(0).setImageResource(R.drawable.home_hangqing_namal);
		}
	}

	public void HomeClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.home_close:// 关闭
			home_news_layout.setVisibility(View.GONE);
			break;

		case R.id.home_login_btn:// 登录
			intent.setClass(HomeAct.this, LoginAct.class);
			startActivity(intent);
			break;

		case R.id.home_lookall:// 查看更多
			intent.setClass(HomeAct.this, MyAccAct.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Codes choose the request: 1 custom tickers, 2 notices, 3 banners, 4 balances, 5 asset names,
	 * and any other value does nothing. All of them share mHttp, so headers added by 1 or 4 stay
	 * on later requests.
	 */
	private void LoadData(int i) {
		if (i == 1) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			mHttp.get(AppUrl.customTicker, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
					DialogLoading.showLoadingDialog(HomeAct.this);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogLoading.closeLoadingDialog();
					Toast.makeText(HomeAct.this, "网络连接错误，请稍候重试",
							Toast.LENGTH_SHORT).show();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					Log.v("mHttp", mHttp.toString());
					Log.v("结果", t.toString());

					if (t != null) {
						GetCustomTickers getticker;
						try {
							getticker = new GetCustomTickers(t);
					if (getticker.status != null
							&& getticker.status.success == 1
							&& getticker.result != null) {
								// A leading comma is stripped, so ",A/B,C/D" becomes "A/B,C/D".
								if (getticker.result.startsWith(",")) {
									trading_pairs_name = getticker.result
											.substring(1);
								} else {
									trading_pairs_name = getticker.result;
								}
								// The service reads the same pair string to mark custom tickers.
								GetTickersService.trading_pairs_name = trading_pairs_name;// 行情服务按它标记自选
								// 自选按钮
								String[] tempname = trading_pairs_name.split(",");

								for (int i = 0; i < hangqingList.size(); i++) {
									for (int j = 0; j < tempname.length; j++) {
										// The slash is removed so "A/B" matches a market named
										// "AB". Only true is ever set here, and nothing here
										// clears a flag.
										String name = tempname[j].replace("/", "");
										if (hangqingList.get(i).market.equals(
												name)) {
											hangqingList.get(i).isOwn = true;
										}
									}
								}
							}

							// The shown list is rebuilt from the radio state: all copies every
							// ticker, own keeps the isOwn ones, and neither checked leaves it
							// empty.
							mhangqingList.clear();
							if(home_all_rbt.isChecked()) {
								mhangqingList.addAll(hangqingList);
							}else if(home_own_rbt.isChecked()) {
								JsonGetTickers.TickersData tickers ;
								for (int j = 0; j < hangqingList.size(); j++){
									tickers = hangqingList.get(j);
									if (tickers.isOwn) {
										mhangqingList.add(tickers);
									}
								}
							}

							initDots2();
							hangqingAdapter.notifyDataSetChanged();
							zhangfuAdapter.notifyDataSetChanged();
							DialogLoading.closeLoadingDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}

			});
		} else if (i == 2) {

			AjaxParams params = new AjaxParams();
			// Requests up to 10 notices for the current language.
			params.put("language", F.language);
			params.put("limitNum", "" + 10);
			params.put("exchange","WCT");
			mHttp.get(AppUrl.indexArticle + "NOTICE",
					params,new AjaxCallBack<Object>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
							DialogLoading.closeLoadingDialog();
							Toast.makeText(HomeAct.this, "网络连接错误，请稍候重试",
									Toast.LENGTH_SHORT).show();
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							Log.v("mHttp", mHttp.toString());
							Log.v("结果", t.toString());
							if (t != null) {
								JsonNews mbase;
								try {
									mbase = new JsonNews(t);
								if (mbase.status != null
										&& mbase.status.success == 1
										&& mbase.resultlist.size() > 0) {
									home_news_layout.setVisibility(View.VISIBLE);
									items.clear();
									newsList.clear();
									newsList.addAll(mbase.resultlist);
									for (int i = 0; i < mbase.resultlist.size(); i++) {
										items.add(mbase.resultlist.get(i).subject);
									}
									home_news.startWithList(items);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							}
							// Closed after every success response, even one that failed to parse.
							DialogLoading.closeLoadingDialog();
						}
					});
		} else if (i == 3) {
			AjaxParams params = new AjaxParams();
			params.put("language", F.language);
			params.put("bannerExchange","S");
			params.put("exchange","WCT");
			mHttp.get(AppUrl.getBanner + "S",params, new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							Log.v("结果", t.toString());
							try {
								JsonHomeBanner mUrlbase = new JsonHomeBanner(t);
								if (mUrlbase.status.success == 1
										&& mUrlbase.data != null) {
									// The list is cleared before refill, and initDots runs before
									// notify so the dot count matches the pages.
									urlList.clear();
									if (mUrlbase.data.datalist.size() > 0) {
										urlList.addAll(mUrlbase.data.datalist);
									}
									initDots();
									viewPageAda.notifyDataSetChanged();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} else if (i == 4) {
			mHttp.addHeader("x-access-token", F.TOKEN);
			AjaxParams params = new AjaxParams();
			// Balance request with the token header and no_cache set to "1".
			params.put("no_cache", "1");

			mHttp.get(AppUrl.getBalances,params, new AjaxCallBack<Object>() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							DialogLoading.closeLoadingDialog();
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							Log.v("mHttp", mHttp.toString());
							Log.v("结果", t.toString());
				try {
					JsonBalance mbase = new JsonBalance(t);
					if (mbase.status != null
							&& mbase.status
									.success == 1) {
						for (int j = 0; j < mbase.resultlist
								.size(); j++) {
							// Only the CNY entry is used. Balance and frozen are integer strings
							// scaled by 1e8, so "150000000" becomes 1.5 before formatting to
							// LocalConfig.CNYDecimal places.
							if ("CNY"
									.equals(mbase.resultlist
											.get(j).asset)) {
								cnybalance = NumberUtil
										.beautifulDouble(
												Long.parseLong(
												mbase.resultlist
														.get(j).balance)
														/ 1E08,
												LocalConfig.CNYDecimal);
								forzenfund = NumberUtil.beautifulDouble(
										Long.parseLong(mbase.resultlist
												.get(j).frozen)
												/ 1E08, LocalConfig.CNYDecimal);
								// While the eye checkbox is checked, the new values are stored but
								// displayed as "****".
								home_cny.setText(home_eye_img.isChecked() ? "****" : cnybalance);//余额 总账户
								home_frozen_fund
										.setText(home_eye_img.isChecked() ? "****" : forzenfund);//冻结资金
							}
						}
					}
					DialogLoading.closeLoadingDialog();
				} catch (JSONException e) {
					e.printStackTrace();
				}

						}

					});
		}else if(i == 5){
			mHttp.get(AppUrl.getAssetPropeties, new AjaxCallBack<Object>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFailure(Throwable t, int errorNo,
									  String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						JSONObject mbase = new JSONObject(t.toString());
						// Each entry of "data" registers its symbol and zhAlias through
						// F.setAssetName, but only when status is 200.
						if(mbase.optInt("status") == 200){
							JSONArray jsonArray = mbase.optJSONArray("data");
							for(int j = 0; j < jsonArray.length(); j++){
								JSONObject jsonObject = jsonArray.getJSONObject(j);
								F.setAssetName(jsonObject.optString("symbol"), jsonObject.optString("zhAlias"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			});
		}
	}

	BroadcastReceiver br = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The update is posted to hangdler instead of being done here, so the list rebuild
			// runs on the handler's thread.
			if (intent.getAction().equals("hangqingBraoadcase")) {
				hangdler.sendEmptyMessage(0);
			}
		}
	};
	/**
	 * Shared by both ticker adapters. It is only cleared and refilled, never reassigned, so the
	 * adapters keep a valid reference.
	 */
	public List<JsonGetTickers.TickersData> mhangqingList// 行情布局定义的接收参数
			= new ArrayList<JsonGetTickers.TickersData>();

	private Handler hangdler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {

				// The full list is replaced with the service's latest tickers, then filtered like
				// LoadData(1). In own mode each ticker is also marked isGone.
				hangqingList.clear();

				hangqingList.addAll(F.hangqingList);
				if (home_all_rbt.isChecked()) {
					mhangqingList.clear();
					mhangqingList.addAll(hangqingList);
				}else if(home_own_rbt.isChecked()){

					mhangqingList.clear();
					JsonGetTickers.TickersData tickers ;
					for (int j = 0; j < hangqingList.size(); j++){
						tickers = hangqingList.get(j);
						tickers.isGone = true;
						if (tickers.isOwn) {
							mhangqingList.add(hangqingList.get(j));
						}
					}
				}

				// Dots are rebuilt before notifying, so the dot count matches the new list size.
				initDots2();
				hangqingAdapter.notifyDataSetChanged();
				zhangfuAdapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();

		// An empty token means logged out: the balance area and eye are hidden, and own mode shows
		// nothing. When logged in, balances are fetched.
		if (F.TOKEN.length() <= 0) {
			home_nologin.setVisibility(View.VISIBLE);
			home_logined.setVisibility(View.GONE);
			home_eye_img.setVisibility(View.GONE);
			if(home_own_rbt.isChecked()) {
				mhangqingList.clear();
				hangqingAdapter.notifyDataSetChanged();
				zhangfuAdapter.notifyDataSetChanged();
			}

		} else {
			home_nologin.setVisibility(View.GONE);
			home_eye_img.setVisibility(View.VISIBLE);
			home_logined.setVisibility(View.VISIBLE);
			LoadData(4);
		}
		// Placeholders remain until the balance response replaces them.
		cnybalance = "-";
		home_cny.setText(cnybalance);//余额 总账户
		forzenfund = "-";
		home_frozen_fund.setText(forzenfund);//冻结资金
		// The ticker service runs only between onResume and onPause. Tickers, notices and banners
		// are reloaded on every resume.
		startService(ibroad);
		LoadData(1);// 加载行情
		LoadData(2);// 加载消息
		LoadData(3);// 加载轮播图
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked masks both amounts, and unchecked restores the stored strings.
		if (isChecked) {

			home_cny.setText("****");
			home_frozen_fund.setText("****");
		} else {

			home_cny.setText(cnybalance);
			home_frozen_fund.setText(forzenfund);
		}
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init uses the injected views, so it must follow setContentView.
		setContentView(R.layout.act_home);
		init();
		//检查更新
		Beta.checkUpgrade();
	}
	
		@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// When logged out, own mode has no custom pairs and shows an empty list. When logged in,
		// own mode keeps tickers with isOwn set, and all mode shows everything.
		if(F.TOKEN.length() <= 0) {
			if(home_own_rbt.isChecked()){

				mhangqingList.clear();
			}else if(home_all_rbt.isChecked()){

				mhangqingList.clear();
				mhangqingList.addAll(hangqingList);
			}
			initDots2();
			hangqingAdapter.notifyDataSetChanged();
			zhangfuAdapter.notifyDataSetChanged();
		}else {

		mhangqingList.clear();

			if(home_all_rbt.isChecked()){

				mhangqingList.addAll(hangqingList);
			}else if(home_own_rbt.isChecked()){
				for (int i = 0; i < hangqingList.size(); i++) {
					if (hangqingList.get(i).isOwn) {
						mhangqingList.add(hangqingList.get(i));
					}
				}
			}

		initDots2();
		hangqingAdapter.notifyDataSetChanged();
		zhangfuAdapter.notifyDataSetChanged();
	}
	}
}
