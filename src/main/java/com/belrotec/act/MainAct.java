/*
 * Hosts the four bottom tabs as child activities embedded in an ActivityGroup. Checking a
 * RadioGroup button looks up its activity class in tabs, starts or resumes it through the
 * LocalActivityManager and puts that window's decor view into main_content. A static instance lets
 * other screens switch tabs through toHome and toBBMarket; it is set in onCreate and cleared in
 * onDestroy. When a token is present, loadUser copies the user's id and type into F.USER_ID and
 * F.USER_TYPE, both on create and on each new intent.
 */
package com.belrotec.act;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.belrotec.AppUrl;
import com.belrotec.F;
import com.belrotec.R;
import com.belrotec.bean.GetUserInfo;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * 主界面：底部标签切换首页、行情等界面，每个标签是嵌在这里的一个界面
 */
public class MainAct extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {
	@ViewInject(id = R.id.main_content)
	private FrameLayout main_content;
	@ViewInject(id = R.id.main_tabs)
	private RadioGroup main_tabs;

	/** 当前的主界面，供其他界面切换标签 */
	private static MainAct instance;
	/** 标签按钮id -> 该标签的界面 */
	private SparseArray<Class<? extends Activity>> tabs = new SparseArray<Class<? extends Activity>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		// This class extends ActivityGroup rather than FinalActivity, so view injection runs by
		// hand, after setContentView has created the views it looks up.
		FinalActivity.initInjectedView(this);
		instance = this;
		tabs.put(R.id.main_home, HomeAct.class);
		tabs.put(R.id.main_hangqing, HangQingAct.class);
		tabs.put(R.id.main_trade, TradeAct.class);
		tabs.put(R.id.main_assets, MyAccAct.class);
		main_tabs.setOnCheckedChangeListener(this);
		// The listener is set first so that this check fires onCheckedChanged and shows the home
		// tab.
		main_tabs.check(R.id.main_home);
		loadUser();
	}

	/** 登录后回到这里（singleTask） */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadUser();
	}

	/**
	 * 已登录时读取用户的id和类型（邀请链接、交易协议、推广设置用到）
	 */
	private void loadUser() {
		// Without a token there is no logged-in user, so no request is made.
		if (F.TOKEN.length() <= 0) {
			return;
		}
		FinalHttp http = new FinalHttp();
		http.addHeader("x-access-token", F.TOKEN);
		http.get(AppUrl.settings, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					GetUserInfo info = new GetUserInfo(t);
					// The user fields are updated only on success with data present; otherwise
					// they keep their earlier values.
					if (info.status.success == 1 && info.data != null) {
						F.USER_ID = info.data.user_id;
						F.USER_TYPE = info.data.user_type;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Class<? extends Activity> screen = tabs.get(checkedId);
		// 每个界面只建一次，再选中时回到原来的界面
		Window window = getLocalActivityManager().startActivity(screen.getName(), new Intent(this, screen));
		// Only one tab's view sits in the container at a time.
		main_content.removeAllViews();
		main_content.addView(window.getDecorView(), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 切到首页
	 */
	public static void toHome() {
		if (instance != null) {
			instance.main_tabs.check(R.id.main_home);
		}
	}

	/**
	 * 切到交易（币币交易）
	 */
	public static void toBBMarket() {
		if (instance != null) {
			instance.main_tabs.check(R.id.main_trade);
		}
	}

	@Override
	protected void onDestroy() {
		// The reference is cleared only if it still points to this screen, so a newer instance is
		// not cleared when an older one is destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
