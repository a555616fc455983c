/*
 * Starts the app from its launch intent and checks the welcome screen's hand-off to MainAct, the
 * sign-in refresh, and what the home tab loads, plus HomeActivity's notices. start() launches
 * WelcomeActivity, advances Host's clock one second at a time until the screen finishes, and
 * follows it to MainAct; the home tab is the current activity of MainAct's local activity manager.
 * Tests seed state (trades, balances, own pairs, tokens or passwords) before calling start() so
 * the first load sees them.
 */
package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrotec.act.HangQingAct;
import com.belrotec.act.HomeAct;
import com.belrotec.act.HomeActivity;
import com.belrotec.act.MainAct;
import com.belrotec.act.NoticeDetailAct;
import com.belrotec.act.WelcomeActivity;
import com.belrotec.host.Host;
import com.belrotec.view.MarqueeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import exchange.MarketApi;
import exchange.State;

/** The start: WelcomeActivity, its sign-in refresh, then MainAct's home tab with the stand-in's data; HomeActivity. */
public class StartTest extends AppTestBase {

	private MainAct start() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity welcome = Host.launch(WelcomeActivity.class, launcher);
		// the countdown starts once the stored sign-in (if any) is checked
		waitFor(() -> {
			// Advances simulated time one second per poll, so the countdown can run out.
			Host.runFor(Duration.ofSeconds(1));
			return welcome.isFinishing();
		});
		// The screen the welcome screen started.
		return (MainAct) Host.follow(welcome);
	}

	@Test
	public void startOpensHomeWithBannersNoticesAndQuotes() {
		long last;
		synchronized (state) {
			// The last price is 10% above the opening price, in integer arithmetic: open * 11 /
			// 10.
			last = state.markets.get("ETHCNY").open * 11 / 10;
			// One trade of one unit at that price makes it the market's last price.
			state.trades.add(new State.Trade("ETHCNY", last, State.UNIT, true, System.currentTimeMillis()));
		}
		HomeAct home = (HomeAct) start().getLocalActivityManager().getCurrentActivity();

		ViewPager banners = home.findViewById(R.id.home_pager);
		waitFor(() -> banners.getAdapter().getCount() == 3);
		MarqueeView news = home.findViewById(R.id.home_news);
		waitFor(() -> news.getChildCount() == 10);
		assertEquals("关于开放 WCT/CNY 交易的公告", ((TextView) news.getChildAt(0)).getText().toString());
		ViewPager quotes = home.findViewById(R.id.home_hangqing_listview);
		waitFor(() -> quotes.getAdapter().getCount() == 3);

		// the gainers list: ETH is up 10% on its opening price
		ListView gainers = home.findViewById(R.id.home_listview);
		// All three markets are listed before any filter is applied.
		waitFor(() -> gainers.getCount() == 3);
		View eth = null;
		for (int i = 0; i < gainers.getCount(); i++) {
			View row = gainers.getAdapter().getView(i, null, gainers);
			if (text(row, R.id.item_hzhangfu_market).equals("以太坊")) {
				eth = row;
			}
		}
		// 11/10 of the opening price shows as +10.00.
		assertEquals("+10.00", text(eth, R.id.item_hzhangfu));
		// the change is not written in its background's colour
		Bitmap bg = ((BitmapDrawable) eth.findViewById(R.id.item_hzhangfu_background).getBackground()).getBitmap();
		assertNotEquals(((TextView) eth.findViewById(R.id.item_hzhangfu)).getCurrentTextColor(), bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));
		// Prices are kept in units of 1e8 and shown with two decimals.
		assertEquals(String.format("%.2f", last / 1e8), text(eth, R.id.item_hzhangfu_price));

		// a notice opens its detail
		news.getChildAt(1).performClick();
		// The notice at index 1 opens the detail for id 111.
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(NoticeDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals("111", detail.getStringExtra("id"));
	}

	@Test
	public void ownAndAllSwitchTheGainersAndHomeStaysShowing() {
		State.User user = signIn(newUser("pw123456"));
		synchronized (state) {
			// Only ETH/CNY is marked as the user's own pair.
			MarketApi.ownPairs(user).add("ETH/CNY");
		}
		HomeAct home = (HomeAct) start().getLocalActivityManager().getCurrentActivity();
		ListView gainers = home.findViewById(R.id.home_listview);
		waitFor(() -> gainers.getCount() == 3);
		click(home, R.id.home_own_rbt);
		// The layout must not throw, and only the own pair is listed.
		waitFor(() -> layout(home) && gainers.getCount() == 1);
		assertEquals("以太坊", text(gainers.getAdapter().getView(0, null, gainers), R.id.item_hzhangfu_market));
		// back on the screen, the quotes come again: still the own pairs
		resume(home);
		assertTrue(layout(home));
		assertEquals(1, gainers.getCount());
		click(home, R.id.home_all_rbt);
		waitFor(() -> layout(home) && gainers.getCount() == 3);
	}

	/** Lays the screen out as the next frame does (a list whose adapter changed unnoticed throws here). */
	private static boolean layout(Activity a) {
		View root = a.getWindow().getDecorView();
		// An exact 480 by 800 frame, so the measure and layout passes really run.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// Always true, so the call can sit inside a waitFor condition.
		return true;
	}

	@Test
	public void signedInHomeShowsTheBalances() {
		State.User user = signIn(newUser("pw123456"));
		synchronized (state) {
			// 1234 is credited and 34 of it frozen, leaving 1200.00 shown as available and 34.00
			// as frozen.
			state.credit(user, "CNY", 1234 * State.UNIT);
			state.freeze(user, "CNY", 34 * State.UNIT);
		}
		HomeAct home = (HomeAct) start().getLocalActivityManager().getCurrentActivity();
		waitFor(() -> "1200.00".equals(text(home, R.id.home_cny)));
		assertEquals("34.00", text(home, R.id.home_frozen_fund));
		// hidden, also when the balances come again on the screen's return
		click(home, R.id.home_eye_img);
		resume(home);
		assertEquals("****", text(home, R.id.home_cny));
		assertEquals("****", text(home, R.id.home_frozen_fund));
	}

	@Test
	public void aStoredSignInIsRefreshed() {
		State.User user = signIn(newUser("pw123456"));
		// The token stored at sign-in, kept to compare against after the refresh.
		String old = F.TOKEN;
		start();
		waitFor(() -> !F.TOKEN.equals(old));
		synchronized (state) {
			// The new token maps to the same user, and the old one no longer maps to anyone.
			assertSame(user, state.byToken(F.TOKEN));
			assertNull(state.byToken(old));
		}
		String now = F.TOKEN;
		// Reloading the stored login data gives the new token, so the refresh was saved.
		F.getLoginData(RuntimeEnvironment.getApplication());
		assertEquals(now, F.TOKEN);
	}

	@Test
	public void skippingBeforeTheRefreshAnswersOpensTheMainScreenOnce() {
		signIn(newUser("pw123456"));
		WelcomeActivity welcome;
		synchronized (state) { // the refresh waits for the skip
			welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent()).setup().get();
			welcome.findViewById(R.id.wel_time).performClick();
		}
		// The skip opened MainAct at once.
		assertEquals(MainAct.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		Host.answered();
		// Four more seconds pass, and no second MainAct is started.
		Host.runFor(Duration.ofSeconds(4));
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void anExpiredTokenSignsInAgainWithTheStoredPassword() {
		State.User user = signIn(newUser("pw123456"));
		synchronized (state) {
			// Signing in again on the server replaces the user's token, so the token the app
			// stored is no longer current.
			state.signIn(user);
		}
		start();
		// The app signs in again with its stored password and ends up with the server's current
		// token.
		waitFor(() -> F.TOKEN.equals(user.token));
	}

	@Test
	public void anExpiredTokenWithAChangedPasswordSignsOut() {
		State.User user = signIn(newUser("pw123456"));
		synchronized (state) {
			state.signIn(user);
			// With the password changed, the stored one fails, and the app clears its token and
			// user name.
			user.password = "changed99";
		}
		start();
		waitFor(() -> F.TOKEN.isEmpty() && F.USER_Name.isEmpty());
	}

	@Test
	public void tabsSwitchScreensAndToHomeComesBack() {
		MainAct main = start();
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		main.findViewById(R.id.main_hangqing).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HangQingAct);
		// toHome is static and must bring back the same home instance.
		MainAct.toHome();
		assertSame(home, main.getLocalActivityManager().getCurrentActivity());
	}

	@Test
	public void homeActivityShowsTheThreeNewestNotices() {
		HomeActivity home = Host.launch(HomeActivity.class, new Intent());
		// lay3 becomes visible once three notices have loaded.
		waitFor(() -> home.findViewById(R.id.notice_lay3).getVisibility() == View.VISIBLE);
		assertEquals("系统升级维护公告", ((TextView) home.findViewById(R.id.notice_title2)).getText().toString());
		// The second notice opens the detail for id 111.
		home.findViewById(R.id.notice_lay2).performClick();
		assertEquals("111", shadowOf(home).getNextStartedActivity().getStringExtra("id"));
	}
}
