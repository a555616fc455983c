/*
 * Sets up the process when Android creates the application. It initializes AppUtils, installs a
 * default uncaught-exception handler that reports to Bugly and kills the process, and stores this
 * instance for the static accessors. It then starts Bugly with automatic upgrade checks turned
 * off.
 */
package com.belrotec;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;

public class MyApplication extends Application {
	private static MyApplication instance;
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	private static Context sContext;

	public static JSONObject json;

	public static Context getAppContext() {
		return sContext;
	}

	/**
	 * Returns null until onCreate has run, as getAppContext does.
	 */
	public static MyApplication getInstance()
		{
			return instance;
		}


    @Override
    public void onCreate() {
		AppUtils.initData(this.getApplicationContext());
		Thread.setDefaultUncaughtExceptionHandler(new MyHandler());
        sContext = this;
		instance = this;

 //  关闭升级
		Beta.autoCheckUpgrade = false;

		// 第三个参数为SDK调试模式开关，调试模式的行为特性如下：
		// 输出详细的Bugly SDK的Log；
		// 每一条Crash都会被立即上报；
		// 自定义日志将会在Logcat中输出。
		// 建议在测试阶段建议设置成true，发布时设置为false。
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		super.onCreate();
    }

	class MyHandler implements Thread.UncaughtExceptionHandler {

		@Override
		public void uncaughtException(Thread t, Throwable e) {
			// Catching here ensures the kill below still runs if reporting or logging throws, for
			// example when e has no cause and getCause() returns null.
			try {

				CrashReport.postCatchedException(e, t);

				Log.e("","error : "+e.getCause().toString());

			} catch (Exception panic) {
				panic.printStackTrace();
			}
			android.os.Process.killProcess(android.os.Process.myPid(
			));
		}

	}

	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

}
