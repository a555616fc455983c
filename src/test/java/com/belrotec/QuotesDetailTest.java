/*
 * Drives QuotesDetailAct for one market over trades added to the shared `state`, and checks the
 * header prices, minute line, K-line periods, indicator menu, crosshair, trade buttons and order
 * book. tradingDay() appends DAY's trades on a weekday later than any trade of the market, so the
 * newest candles are always DAY's and tests that share `state` do not mix days. open() builds the
 * activity through an ActivityController kept in `screen`, which close() tears down after each
 * test. Chart assertions wait until the views hold the expected last candle before reading them.
 */
package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.belrotec.act.QuotesDetailAct;
import com.belrotec.host.Host;
import com.belrotec.utils.NumberUtil;
import com.oblevik.chart.candle.KLineView;
import com.oblevik.chart.depth.KDepthView;
import com.oblevik.chart.minute.KMinuteView;
import com.oblevik.entity.KCandleObj;
import com.oblevik.entity.kcustom.KCustomObj;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import exchange.State;
import exchange.TradeApi;

/** QuotesDetailAct: a pair's prices, its minute line, K-line periods and indicators, and depth. */
public class QuotesDetailTest extends AppTestBase {
	private static final String MARKET = "WCTCNY";
	/** One trading day of the market: {time, price, amount}. */
	private static final Object[][] DAY = {{"09:30", 2.00, 1}, {"09:31", 2.10, 2}, {"09:31", 2.05, 1}, {"09:35", 1.95, 3},
			{"10:00", 2.20, 1}, {"13:05", 2.15, 2}};
	private ActivityController<QuotesDetailAct> screen;

	@After
	public void close() {
		if (screen != null) {
			// The activity is taken through pause, stop and destroy so it is released before the
			// next test.
			screen.pause().stop().destroy();
		}
	}

	/** The DAY trades on a new weekday after every trade of the market so far; its date "yyyy/MM/dd". */
	private String tradingDay() throws Exception {
		// Both formats use the default time zone, which the minute labels the screen shows must
		// match.
		SimpleDateFormat date = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		synchronized (state) {
			Calendar c = Calendar.getInstance();
			// The search starts from 2031/03/03 and moves to the time of the newest trade of the
			// market. Adding one day at a time, skipping Saturday and Sunday, then gives a day
			// after all of them.
			c.setTime(date.parse("2031/03/03"));
			for (State.Trade t : state.trades) {
				if (t.market.equals(MARKET) && t.time > c.getTimeInMillis()) {
					c.setTimeInMillis(t.time);
				}
			}
			do {
				c.add(Calendar.DAY_OF_MONTH, 1);
			} while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
			String day = date.format(c.getTime());
			for (Object[] t : DAY) {
				// The price is rounded to whole units, so 2.05 * UNIT cannot land one unit low
				// through floating point. The amount is a whole number of units.
				state.trades.add(new State.Trade(MARKET, Math.round((Double) t[1] * State.UNIT), (Integer) t[2] * State.UNIT, true,
						time.parse(day + " " + t[0]).getTime()));
			}
			return day;
		}
	}

	private QuotesDetailAct open(String market) {
		screen = Robolectric.buildActivity(QuotesDetailAct.class,
				new Intent(RuntimeEnvironment.getApplication(), QuotesDetailAct.class).putExtra("code", market)).setup();
		// Host services start only after the activity exists, so its first data requests are
		// answered while the test waits.
		Host.startServices();
		return screen.get();
	}

	private static void assertCandle(KCandleObj c, String time, double open, double high, double low, double close, double vol) {
		assertEquals(time, c.getTime());
		assertEquals(open, c.getOpen(), 1e-9);
		assertEquals(high, c.getHigh(), 1e-9);
		assertEquals(low, c.getLow(), 1e-9);
		assertEquals(close, c.getClose(), 1e-9);
		assertEquals(vol, c.getVol(), 1e-9);
	}

	/** The candles that the K-line tab shows once its last one is the given time. */
	private static List<KCandleObj> candles(QuotesDetailAct act, String lastTime) {
		waitFor(() -> {
			KLineView view = act.findViewById(R.id.klineView);
			List<KCandleObj> list = view == null ? null : view.getkCandleObjList();
			// The last candle's time is matched, not just a non-empty list, so a list left from
			// the previous period does not satisfy the wait.
			return list != null && !list.isEmpty() && list.get(list.size() - 1).getTime().equals(lastTime);
		});
		return ((KLineView) act.findViewById(R.id.klineView)).getkCandleObjList();
	}

	private static void menu(int item) {
		// The period and indicator menu is a PopupWindow, and the latest one is the menu just
		// opened.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(item).performClick();
	}

	@Test
	public void detailShowsThePairsPricesAndMinuteLine() throws Exception {
		String day = tradingDay();
		QuotesDetailAct act = open(MARKET);
		waitFor(() -> text(act, R.id.tv_latest_price).equals("2.15"));
		// 2.15 against 2.00 is a rise of 0.15, and 0.15 / 2.00 = 7.50%.
		assertEquals("+0.15  +7.50%", text(act, R.id.tv_chg_info));
		assertEquals("2.00", text(act, R.id.tv_open));
		assertEquals("2.20", text(act, R.id.tv_high_limit));
		assertEquals("1.80", text(act, R.id.tv_low_limit));

		// the minute line: the last day's minutes, with the average of the closes so far
		waitFor(() -> {
			KMinuteView view = act.findViewById(R.id.minuteView);
			return view != null && view.getkCandleObjList() != null && view.getkCandleObjList().size() == 5;
		});
		List<KCandleObj> minutes = ((KMinuteView) act.findViewById(R.id.minuteView)).getkCandleObjList();
		// The 09:31 minute merges two trades: open 2.10, low and close 2.05, volume 2 + 1 = 3.
		assertCandle(minutes.get(1), day + " 09:31", 2.10, 2.10, 2.05, 2.05, 3);
		assertCandle(minutes.get(4), day + " 13:05", 2.15, 2.15, 2.15, 2.15, 2);
		assertEquals((2.00 + 2.05 + 1.95 + 2.20 + 2.15) / 5, minutes.get(4).getNormValue(), 1e-9);
	}

	@Test
	public void klineTabDrawsEachPeriodAndSwitchesIndicator() throws Exception {
		String day = tradingDay();
		QuotesDetailAct act = open(MARKET);
		act.findViewById(R.id.tv_kline).performClick();
		List<KCandleObj> days = candles(act, day + " 00:00");
		// The daily candle covers all six trades, so its volume is 1 + 2 + 1 + 3 + 1 + 2 = 10.
		assertCandle(days.get(days.size() - 1), day + " 00:00", 2.00, 2.20, 1.95, 2.15, 10);

		// a second tap opens the menu: five-minute candles
		act.findViewById(R.id.tv_kline).performClick();
		menu(R.id.tv_5min);
		List<KCandleObj> five = candles(act, day + " 13:05");
		assertEquals("5分", text(act, R.id.tv_kline));
		// 09:30, 09:35, 10:00 and 13:05 are the day's four five-minute candles. The first one
		// takes the 09:30 and both 09:31 trades: open 2.00, high 2.10, close 2.05, volume 4.
		assertCandle(five.get(five.size() - 4), day + " 09:30", 2.00, 2.10, 2.00, 2.05, 4);
		assertCandle(five.get(five.size() - 3), day + " 09:35", 1.95, 1.95, 1.95, 1.95, 3);

		KLineView chart = act.findViewById(R.id.klineView);
		assertTrue(ChartTest.drawn(chart).contains("MACD(12,26,9)"));
		act.findViewById(R.id.tv_kline).performClick();
		menu(R.id.tv_kdj);
		List<String> texts = ChartTest.drawn(chart);
		assertTrue(texts.contains("KDJ(9,3,3)"));
		// Switching the lower indicator to KDJ keeps the main chart's MA titles.
		assertTrue(texts.contains("MA(5,10,20,60)"));

		// a tap on the chart shows the cross line and the candle under it in the info bar
		long now = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, 100, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, chart.getWidth() / 2f, 100, 0));
		// Runs the host for 400 ms so the delayed tap handling completes before the chart is drawn
		// again.
		Host.runFor(Duration.ofMillis(400));
		ChartTest.drawn(chart);
		assertEquals(View.VISIBLE, act.findViewById(R.id.crosslineLayout02).getVisibility());
		assertTrue(text(act, R.id.tv_crossinfo), text(act, R.id.tv_crossinfo).startsWith("开:"));
	}

	@Test
	public void buyOnATradablePairGoesToItsTrade() {
		QuotesDetailAct act = open(MARKET);
		// Status 0 marks the market as tradable; the buy button acts only after that has loaded.
		waitFor(() -> F.getTradingStatus(MARKET) == 0);
		act.findViewById(R.id.btn_buy).performClick();
		// Buying hands the market to the trade screen through F's quick-trade market and then
		// closes the detail screen.
		assertEquals(MARKET, F.getQuickTradeMarket(act));
		assertTrue(act.isFinishing());
	}

	@Test
	public void aPairTheExchangeDoesNotListHasNoCandlesAndCannotBeTraded() {
		QuotesDetailAct act = open("XYZCNY");
		act.findViewById(R.id.tv_kline).performClick();
		waitFor(() -> {
			KLineView view = act.findViewById(R.id.klineView);
			return view != null && view.getkCandleObjList() != null;
		});
		// The unlisted pair gets an empty, non-null list, which tells a finished load apart from
		// one still pending.
		assertTrue(((KLineView) act.findViewById(R.id.klineView)).getkCandleObjList().isEmpty());

		act.findViewById(R.id.btn_sell).performClick();
		assertEquals("该品种目前不可交易, 敬请期待", toast());
		assertFalse(act.isFinishing());
	}

	@Test
	public void theBookShowsUnderTheMinuteLineAndAsTheDepthChart() {
		// the market's open orders, amounts summed per price: the best of each side first
		TreeMap<Long, Long> asks = new TreeMap<>();
		TreeMap<Long, Long> bids = new TreeMap<>(Collections.reverseOrder());
		synchronized (state) {
			// The book is seeded only when the market has no open orders, so earlier tests' orders
			// count as part of it.
			if (TradeApi.openOrders(MARKET).isEmpty()) {
				TradeApi.seed(state);
			}
			for (TradeApi.Order o : TradeApi.openOrders(MARKET)) {
				(o.buy ? bids : asks).merge(o.price, o.rest, Long::sum);
			}
		}
		// Asks are sorted from the lowest price and bids from the highest, so firstKey is the best
		// price on each side. ask[2] is the amount at the second-best ask, which the cumulative
		// depth line needs.
		long[] ask = {asks.firstKey(), asks.firstEntry().getValue(), asks.higherEntry(asks.firstKey()).getValue()};
		long[] bid = {bids.firstKey(), bids.firstEntry().getValue()};
		QuotesDetailAct act = open(MARKET);
		waitFor(() -> text(act, R.id.tv_sell_1_price).equals(price(ask[0])));
		assertEquals(NumberUtil.beautifulDouble(ask[1] / 1e8, LocalConfig.QuantityDecimal), text(act, R.id.tv_sell_1_vol));
		assertEquals(price(bid[0]), text(act, R.id.tv_buy_1_price));
		assertEquals(NumberUtil.beautifulDouble(bid[1] / 1e8, LocalConfig.QuantityDecimal), text(act, R.id.tv_buy_1_vol));

		// the depth chart: amounts summed from the best price outwards, bids drawn right to left
		act.findViewById(R.id.tv_depth).performClick();
		waitFor(() -> {
			KDepthView view = act.findViewById(R.id.depthView);
			return view != null && view.getkAskObjList() != null;
		});
		KDepthView depth = act.findViewById(R.id.depthView);
		List<KCustomObj> askLine = depth.getkAskObjList();
		List<KCustomObj> bidLine = depth.getkBidObjList();
		// Each side of the depth chart has 20 points. Ask point 1 holds the first two price levels
		// summed, and the best bid sits at index 19 because bids run right to left.
		assertEquals(20, askLine.size());
		assertEquals(price(ask[0]), askLine.get(0).getTitle());
		assertEquals(ask[1] / 1e8, askLine.get(0).getPrice(), 1e-9);
		assertEquals((ask[1] + ask[2]) / 1e8, askLine.get(1).getPrice(), 1e-9);
		assertEquals(price(bid[0]), bidLine.get(19).getTitle());
		assertEquals(bid[1] / 1e8, bidLine.get(19).getPrice(), 1e-9);
	}

	/**
	 * Prices are stored in units of 1e8 and shown with LocalConfig.AssetDecimal places; quantities
	 * use QuantityDecimal instead.
	 */
	private static String price(long units) {
		return NumberUtil.beautifulDouble(units / 1e8, LocalConfig.AssetDecimal);
	}
}
