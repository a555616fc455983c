package com.belrotec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belrotec.act.LoginAct;
import com.belrotec.dialog.DialogErro;
import com.belrotec.dialog.DialogLoading;
import com.belrotec.host.Host;
import com.belrotec.host.HostRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import exchange.ExchangeServer;
import exchange.State;

/** The tests' base: the app under its host, against the exchange stand-in's state. */
@RunWith(HostRunner.class)
public abstract class AppTestBase {
	protected final State state = ExchangeServer.start().state;
	/**
	 * A per-run counter that keeps user names distinct when the nanoTime digits repeat.
	 */
	private static int users;

	/** Each test starts signed out: F's session lives in statics that outlast a test. */
	@Before
	public void signedOut() {
		F.TOKEN = "";
		F.USER_ID = "";
		F.USER_Name = "";
		F.USER_PWD = "";
		// nor with the loading or error dialog an earlier test's screen left open (also statics)
		ReflectionHelpers.setStaticField(DialogLoading.class, "processDia", null);
		ReflectionHelpers.setStaticField(DialogErro.class, "erroDia", null);
	}

	/** Each test ends with nothing of the app still running or still to come, which would reach the next test. */
	@After
	public void ended() {
		// Host.end() is false while requests are still unanswered; the test then fails here.
		assertTrue("the app's requests were not answered", Host.end());
	}

	/** Runs the app until every request it has sent is answered and the answers have run. */
	protected static void answered() {
		assertTrue("the app's requests were not answered", Host.answered());
	}

	/** The screen is left and shown again, and what it then asks for has come. */
	protected static void resume(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		// Pausing and then resuming runs onResume as on a real return. answered() then lets its
		// requests complete.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		answered();
	}

	/** A new user of the stand-in with the given password. */
	protected State.User newUser(String password) {
		synchronized (state) {
			// Example name: "user123456x7", from up to six nanoTime digits and the counter.
			return state.addUser("user" + System.nanoTime() % 1_000_000 + "x" + (++users), password);
		}
	}

	/** Signs the user in as the app keeps a sign-in: the stand-in's token in F and in preferences. */
	protected State.User signIn(State.User user) {
		synchronized (state) {
			F.TOKEN = state.signIn(user);
		}
		F.USER_Name = user.username;
		F.USER_PWD = user.password;
		F.USER_ID = String.valueOf(user.id);
		// The sign-in is also written to preferences, for screens that read it there rather than
		// from F.
		F.setLoginData(RuntimeEnvironment.getApplication());
		F.setMobile(RuntimeEnvironment.getApplication());
		return user;
	}

	/** Types the name, password and captcha into LoginAct and slides its bar to the end, as the user signs in. */
	protected static void slideToSignIn(LoginAct login, String name, String password, String code) {
		type(login, R.id.login_name, name);
		type(login, R.id.login_pwd, password);
		type(login, R.id.login_code, code);
		SeekBar bar = login.findViewById(R.id.login_seekbar);
		bar.setProgress(100);
		// setProgress alone does not end a drag. The stop listener is called directly, as when the
		// user lets go of the bar.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	/** Runs the app until the condition holds and the answers then still to come have come, and fails the test if it does not. */
	protected static void waitFor(BooleanSupplier condition) {
		assertTrue("timed out waiting", Host.waitFor(condition));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text the screen's TextView shows. */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text a TextView within the view (a list row, say) shows. */
	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Sets the text of the screen's EditText, as if typed. */
	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the view, which must be clickable. */
	protected static void click(Activity a, int id) {
		// performClick runs the listener even on a view that is not clickable. The assert keeps a
		// test from making a click the user could not make.
		assertTrue("not clickable", a.findViewById(id).isClickable());
		a.findViewById(id).performClick();
	}

	/** The list's rows, without the load-more footer that SwipeRefreshView adds. */
	protected static int rows(ListView list) {
		// Header and footer views, such as SwipeRefreshView's load-more footer, are counted by
		// getCount but are not rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list's row at the position, as its adapter makes it. */
	protected static View row(ListView list, int i) {
		// Builds a new view each time (no view to reuse), so the row shows its current data.
		return list.getAdapter().getView(i, null, list);
	}

	/** The rows the screen's list shows, each as its row view. */
	protected static List<View> rows(Activity a, int list) {
		AdapterView<?> lv = a.findViewById(list);
		// A list with headers or footers wraps its adapter. Unwrapping it leaves only the data
		// rows.
		Adapter ad = lv.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < ad.getCount(); i++) {
			rows.add(ad.getView(i, null, lv));
		}
		return rows;
	}

	/** What the TextView id shows in each row of the screen's list. */
	protected static List<String> texts(Activity a, int list, int id) {
		List<String> t = new ArrayList<>();
		for (View r : rows(a, list)) {
			t.add(text(r, id));
		}
		return t;
	}
}
