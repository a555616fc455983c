package com.belrotec.host;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import exchange.ExchangeServer;
import exchange.TradeApi;

/**
 * The app's start, with Robolectric as its host (README: `mvn test -Dtest=AppStart`): the
 * exchange stand-in is up on a free loopback port (HostRunner), MyApplication is created, then
 * the launcher, WelcomeActivity, is started and each screen it leads to is followed, printed and saved under
 * target/screens. With -Dscreen=<activity class> (and -Dextras=key=value,key=value) it opens that
 * declared screen instead, as the host would start it by an Intent.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// the markets get some trades and an order book, as other users' orders would give them
		TradeApi.seed(ExchangeServer.start().state);
		// With no screen property the app starts at its launcher Intent, as a user opening it
		// would.
		String screen = System.getProperty("screen", "");
		Activity activity;
		if (screen.isEmpty()) {
			Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			activity = Host.launch(Host.screenOf(launcher), launcher);
		} else {
			Intent intent = new Intent();
			// A name without a dot is taken as a class in com.belrotec.act, so
			// -Dscreen=BankNameAct is enough.
			intent.setClassName(RuntimeEnvironment.getApplication(), screen.contains(".") ? screen : "com.belrotec.act." + screen);
			// Each extra is put as a String. A pair without '=' is skipped, and only the first '='
			// splits, so a value may itself hold '='.
			for (String kv : System.getProperty("extras", "").split(",")) {
				if (kv.contains("=")) {
					intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
				}
			}
			activity = Host.launch(Host.screenOf(intent), intent);
		}
		// At most ten screens are followed, so two screens that start each other still end the
		// run.
		for (int n = 1; activity != null && n <= 10; n++) {
			// Real time first for the exchange's answers, then four seconds of app clock for its
			// timers, then real time again for what those timers asked for.
			Host.settle(1500);
			Host.runFor(Duration.ofSeconds(4));
			Host.settle(1500);
			String name = n + "-" + activity.getClass().getSimpleName();
			System.out.println("screen: " + activity.getClass().getName() + " -> " + Host.screenshot(activity, name));
			activity = Host.follow(activity);
		}
	}
}
