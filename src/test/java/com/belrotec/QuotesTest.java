/*
 * Drives the quotes screens through Host and checks their list views against the own pairs that
 * MarketApi keeps in the shared exchange state. A test signs a user in where a screen needs one,
 * and seeds or reads that user's own pairs while holding the state lock. It then clicks rows and
 * icons or dispatches raw touch events, and waits with waitFor for the asynchronous loads to
 * settle before it asserts. The helpers own and markets return the saved own list and the shown
 * list, so a test can compare what was stored with what the screen displays.
 */
package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrotec.act.HangQingAct;
import com.belrotec.act.HangQingOwnEditAct;
import com.belrotec.act.HangQingSearchAct;
import com.belrotec.act.LoginAct;
import com.belrotec.act.QuotesDetailAct;
import com.belrotec.bean.JsonGetTickers;
import com.belrotec.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import exchange.MarketApi;
import exchange.State;

/** The quotes: HangQingAct's list, the search that adds own pairs, and the own-list editor. */
public class QuotesTest extends AppTestBase {

	@Test
	public void quotesListThePairsAndSearchNeedsSignIn() {
		HangQingAct quotes = Host.launch(HangQingAct.class, new Intent());
		ListView list = quotes.findViewById(R.id.hangqing_listview);
		// The list fills asynchronously, so the test polls until all three pairs are in the
		// adapter; reading getCount straight after launch could see an empty list.
		waitFor(() -> list.getCount() == 3);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is built fresh from the adapter with no convert view, so its text comes
			// from the adapter's current data.
			names.add(text(list.getAdapter().getView(i, null, list), R.id.item_hangqing_bid));
		}
		// named as the asset list names them, when the home screen has read it
		assertTrue(names.containsAll(Arrays.asList(F.getAssetName("BTC"), F.getAssetName("ETH"), F.getAssetName("WCT"))));

		// a row opens its pair's detail
		list.getAdapter().getView(1, null, list).performClick();
		// getNextStartedActivity takes the recorded intent off the queue, so the search click
		// below sees only its own intent.
		Intent detail = shadowOf(quotes).getNextStartedActivity();
		assertEquals(QuotesDetailAct.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the market of the adapter item at the clicked position, under
		// the code extra.
		assertEquals(((JsonGetTickers.TickersData) list.getAdapter().getItem(1)).market, detail.getStringExtra("code"));

		quotes.findViewById(R.id.hangqing_search).performClick();
		// No user is signed in in this test, so the search icon starts LoginAct instead of the
		// search screen.
		assertEquals(LoginAct.class.getName(), shadowOf(quotes).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchAddsAPairToTheOwnListAndTakesItOff() {
		State.User user = signIn(newUser("pw123456"));
		HangQingSearchAct search = Host.launch(HangQingSearchAct.class, new Intent());
		ListView list = search.findViewById(R.id.hangqingsearch_listview);
		waitFor(() -> list.getCount() == 3);
		((EditText) search.findViewById(R.id.hangqingsearch_edit)).setText("eth");
		// The filter applies as soon as the text is set: typing eth leaves one row at once, with
		// no wait.
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("ETH/CNY", text(row, R.id.item_hangqingsearch_market));

		row.findViewById(R.id.item_hangqingsearch_check).performClick();
		// The check toggles membership; this first click adds ETH/CNY to the stored own pairs,
		// which is polled until it appears.
		waitFor(() -> own(user).equals(Arrays.asList("ETH/CNY")));
		// The row is rebuilt from the adapter before the second click, so that click reaches a
		// view bound to the pair's current state and takes the pair off again.
		row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.item_hangqingsearch_check).performClick();
		waitFor(() -> own(user).isEmpty());
	}

	@Test
	public void ownEditShowsTheOwnPairsAndSavesTopAndDelete() {
		State.User user = signIn(newUser("pw123456"));
		// Own pairs are seeded directly into MarketApi while holding the state lock, the same lock
		// that own takes to read them.
		synchronized (state) {
			MarketApi.ownPairs(user).addAll(Arrays.asList("BTC/CNY", "ETH/CNY", "WCT/CNY"));
		}
		// opened by the quotes screen's edit icon
		HangQingAct quotes = Host.launch(HangQingAct.class, new Intent());
		click(quotes, R.id.hangqing_edit);
		// Host.follow starts the screen that the edit click asked for.
		HangQingOwnEditAct edit = (HangQingOwnEditAct) Host.follow(quotes);
		ListView list = edit.findViewById(R.id.hqownedit_listview);
		waitFor(() -> list.getCount() == 3);
		assertEquals(Arrays.asList("BTC/CNY", "ETH/CNY", "WCT/CNY"), markets(list));

		// nothing chosen: nothing is deleted
		edit.findViewById(R.id.hqownedit_delete).performClick();
		// With no row checked, delete shows only this toast and opens no confirm dialog.
		assertEquals("请选择要删除的自选", toast());

		// Top on the third row moves it to the front of the shown list: [BTC, ETH, WCT] becomes
		// [WCT, BTC, ETH].
		list.getAdapter().getView(2, null, list).findViewById(R.id.item_hqownedit_top).performClick();
		assertEquals(Arrays.asList("WCT/CNY", "BTC/CNY", "ETH/CNY"), markets(list));
		// After the move, row 1 is BTC/CNY, so checking it and confirming deletes BTC/CNY.
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_hqownedit_check).performClick();
		edit.findViewById(R.id.hqownedit_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dia_deleteown_ok).performClick();
		// The stored list becomes WCT, ETH, so the delete also saved the order that the earlier
		// top produced.
		waitFor(() -> own(user).equals(Arrays.asList("WCT/CNY", "ETH/CNY")));
		assertEquals(Arrays.asList("WCT/CNY", "ETH/CNY"), markets(list));

		// Topping row 1 (ETH/CNY) is stored once the header's right button is pressed, which also
		// finishes the screen.
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_hqownedit_top).performClick();
		edit.findViewById(R.id.headview_right).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals(Arrays.asList("ETH/CNY", "WCT/CNY"), own(user));
	}

	@Test
	public void draggingARowByItsHandleMovesItAndDoneSavesTheOrder() {
		State.User user = signIn(newUser("pw123456"));
		synchronized (state) {
			MarketApi.ownPairs(user).addAll(Arrays.asList("BTC/CNY", "ETH/CNY", "WCT/CNY"));
		}
		HangQingOwnEditAct edit = Host.launch(HangQingOwnEditAct.class, new Intent());
		ListView list = edit.findViewById(R.id.hqownedit_listview);
		// Both counts are awaited because middle and getChildAt need the rows laid out as child
		// views before any coordinates can be read.
		waitFor(() -> list.getCount() == 3 && list.getChildCount() == 3);

		// the first row's handle, down to the third row
		View handle = list.getChildAt(0).findViewById(R.id.item_hqownedit_move);
		// x is the horizontal centre of the handle. Every event of the drag uses it, so the whole
		// gesture stays in the handle's column.
		int x = handle.getLeft() + handle.getWidth() / 2;
		long t = SystemClock.uptimeMillis();
		// Down, move, move, up with one downTime t forms a single gesture; the step through row 1
		// gives the drag a position between its start and its drop on row 2.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, middle(list, 0), 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, middle(list, 1), 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, middle(list, 2), 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, middle(list, 2), 0));
		// Dragging the first row onto the third shifts the other rows up: [BTC, ETH, WCT] becomes
		// [ETH, WCT, BTC].
		assertEquals(Arrays.asList("ETH/CNY", "WCT/CNY", "BTC/CNY"), markets(list));

		// a touch off the handle drags nothing
		t = SystemClock.uptimeMillis();
		// The same gesture at x = 20 starts on the row but not on its handle, so the order is left
		// as it was.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, middle(list, 0), 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, middle(list, 2), 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, middle(list, 2), 0));
		assertEquals(Arrays.asList("ETH/CNY", "WCT/CNY", "BTC/CNY"), markets(list));

		edit.findViewById(R.id.headview_right).performClick();
		waitFor(() -> edit.isFinishing());
		// The stored list matches the dragged order only after done is pressed and the screen
		// finishes.
		assertEquals(Arrays.asList("ETH/CNY", "WCT/CNY", "BTC/CNY"), own(user));
	}

	/**
	 * Returns the vertical centre of the row-th laid-out child in the list's own coordinates,
	 * which is where the touch events are dispatched.
	 */
	private static int middle(ListView list, int row) {
		View v = list.getChildAt(row);
		return (v.getTop() + v.getBottom()) / 2;
	}

	/**
	 * Copies the stored pairs while holding the state lock, so the caller compares a snapshot that
	 * later server-side changes cannot alter.
	 */
	private List<String> own(State.User user) {
		synchronized (state) {
			return new ArrayList<>(MarketApi.ownPairs(user));
		}
	}

	/** The market each row of the list shows. */
	private static List<String> markets(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Reads item_hqownedit_market from freshly built rows, so the result follows the
			// adapter's order, not the laid-out children.
			rows.add(text(list.getAdapter().getView(i, null, list), R.id.item_hqownedit_market));
		}
		return rows;
	}
}
