/*
 * Splash screen that starts GetTickersService, tries to keep the stored session valid, then runs a
 * three-second countdown into MainAct. With a stored token it posts to the refresh URL, and on
 * failure it falls back to LoginAgin with the saved username and password. When neither step
 * yields a token, it clears TOKEN, USER_Name and USER_PWD and saves that state through F. Every
 * completed path calls readAppConfig to start the timer, while the skip label cancels the timer
 * and jumps to MainAct at once. Back exits the app only on a second press within two seconds.
 */
package com.belrotec.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.GetTokenData;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.service.GetTickersService;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 程序启动的广告页面，带跳转
 */
public class WelcomeActivity extends MyFinalActivity {
	/**
	 * The click attribute routes taps on the countdown label to Myonclick.
	 */
	@ViewInject(id = R.id.wel_time, click = "Myonclick")
	private TextView wel_time;
	/**
	 * Time of the last Back press. Starting at 0 makes the first press always exceed the
	 * two-second window and show the toast.
	 */
	private long exitTime = 0;
	private Intent ibroad;
	private CountDownTimer timer;
	private FinalHttp mHttp = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wel_act);
		// 启动后台行情服务
		ibroad = new Intent(this, GetTickersService.class);
		startService(ibroad);
		// Runs 3000 ms and ticks every 1000 ms. onTick floors the remaining milliseconds by
		// integer division, so 2999 ms remaining shows "2s".
		timer = new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				wel_time.setText("跳过 " + (millisUntilFinished / 1000) + "s");
			}
			@Override
			public void onFinish() {
				// Like Myonclick, this finishes after starting MainAct, so the splash screen is
				// not left on the back stack.
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, MainAct.class);
				if (F.USER_ID.length() > 0) {
				}
				startActivity(intent);
				finish();
			}
		};
		// An empty token skips the server session check and starts the countdown directly.
		if (F.TOKEN.length() > 0) {
			LoadData();
		} else {
			readAppConfig();
		}
	}

	/**
	 * 判断用户登陆是否过期，如果过期，进行自动登陆
	 */
	private void LoadData() {

		AjaxParams params = new AjaxParams();
		params.put("language", F.language);
		params.put("token", F.TOKEN);
		mHttp.post(AppUrl.refresh, params, new AjaxCallBack<Object>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// 如果错误进行，读取本地的用户信息
				DialogLoading.closeLoadingDialog();
				// A re-login is tried only when a username is stored; otherwise the session fields
				// are wiped and saved before the countdown starts.
				if (F.USER_Name.length() > 0) {
					LoginAgin();
				} else {
					F.TOKEN = "";
					F.USER_Name = "";
					F.USER_PWD = "";
					F.setLoginData(WelcomeActivity.this);
					F.setMobile(WelcomeActivity.this);
					readAppConfig();
				}
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				if (t != null) {
					try {
						GetTokenData data = new GetTokenData(t);
						// On success, the refreshed token replaces the stored one and is saved
						// before the countdown starts.
						if (data.status.success == 1) {
							F.TOKEN = data.data.token;
							F.setLoginData(WelcomeActivity.this);
							readAppConfig();
						}
						else {// 返回错误状态，进行本地的登陆
							if (F.USER_Name.length() > 0) {
								LoginAgin();
							} else {
								F.TOKEN = "";
								F.USER_Name = "";
								F.USER_PWD = "";
								F.setLoginData(WelcomeActivity.this);
								F.setMobile(WelcomeActivity.this);
								readAppConfig();
							}
						}
					} catch (JSONException e) {
						if (F.USER_Name.length() > 0) {
							LoginAgin();
						} else {
							F.TOKEN = "";
							F.USER_Name = "";
							F.USER_PWD = "";
							F.setLoginData(WelcomeActivity.this);
							F.setMobile(WelcomeActivity.this);
							readAppConfig();
						}
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * 重新登陆(进行网络登陆)
	 */
	private void LoginAgin() {
		// 根据本地保存的用户信息进行登陆
		AjaxParams params = new AjaxParams();
		params.put("language", F.language);
		params.put("username", F.USER_Name);
		params.put("password", F.USER_PWD);
		mHttp.post(AppUrl.GetUserToken, params, new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				F.TOKEN = "";
				F.USER_Name = "";
				F.USER_PWD = "";
				F.setLoginData(WelcomeActivity.this);
				F.setMobile(WelcomeActivity.this);
				readAppConfig();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					GetTokenData data = new GetTokenData(t);
					if (data.status.success == 1) {
						// A reply whose status is success but whose message is "CODE_CHECK" is
						// handled like a failure, and the stored credentials are cleared.
						if (data.status.message.equals("CODE_CHECK")) {
							F.TOKEN = "";
							F.USER_Name = "";
							F.USER_PWD = "";
							F.setLoginData(WelcomeActivity.this);
							F.setMobile(WelcomeActivity.this);
							readAppConfig();
						} else if (data.data != null) {
							F.TOKEN = data.data.token;
							F.setLoginData(WelcomeActivity.this);
							readAppConfig();
						}
					} else {
						F.TOKEN = "";
						F.USER_Name = "";
						F.USER_PWD = "";
						F.setLoginData(WelcomeActivity.this);
						F.setMobile(WelcomeActivity.this);
						readAppConfig();

					}
				} catch (JSONException e) {
					F.TOKEN = "";
					F.USER_Name = "";
					F.USER_PWD = "";
					F.setLoginData(WelcomeActivity.this);
					F.setMobile(WelcomeActivity.this);
					readAppConfig();
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * 启动倒计时，结束后进入主页；已跳过（页面已关闭）时不再启动
	 */
	private void readAppConfig() {
		if (!isFinishing()) {
			timer.start();
		}
	}

	/**
	 * The label can be tapped while refresh or login requests are still pending. Finishing here
	 * makes readAppConfig ignore their later replies.
	 */
	public void Myonclick(View view) {
		if (view.getId() == R.id.wel_time) {
			timer.cancel();
			Intent intent = new Intent();
			intent.setClass(WelcomeActivity.this, MainAct.class);
			if (F.USER_ID.length() > 0) {
			}
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only the first press in a two-second window shows the hint. A second press inside
			// that window cancels the timer and ends the process.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				timer.cancel();
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
