/*
 * Stand-in for the exchange server's charts. K-line candles per period, min1 to day1 (the minute
 * line is the min1 series), built from the trades made in the market (State.trades); amounts and
 * prices in 1e-8 units. The tickers are MarketApi's, the order book depth is TradeApi's (it keeps
 * the orders).
 */
package exchange;

import static exchange.ExchangeServer.fail;
import static exchange.ExchangeServer.ok;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ChartApi {
	/** The periods the app asks for, in minutes; candles start on whole periods of local time, day1 at midnight. */
	private static final Map<String, Integer> PERIODS = new LinkedHashMap<>();

	static {
		PERIODS.put("min1", 1);
		PERIODS.put("min5", 5);
		PERIODS.put("min15", 15);
		PERIODS.put("min30", 30);
		PERIODS.put("hr1", 60);
		PERIODS.put("day1", 24 * 60);
	}

	private ChartApi() {
	}

	static void register(ExchangeServer s) {
		State st = s.state;
		// [[start time in ms, volume, open, high, low, close], ...], the last count periods that had trades, oldest first
		s.on("GET", "/api/public/candlestick/{period}/{market}/{count}", req -> {
			Integer minutes = PERIODS.get(req.var("period"));
			if (minutes == null) {
				return fail("ERR_PERIOD_INVALID");
			}
			if (!st.markets.containsKey(req.var("market"))) {
				return fail("ERR_MARKET_NOT_FOUND");
			}
			int count;
			try {
				count = Integer.parseInt(req.var("count"));
			} catch (NumberFormatException e) {
				return fail("ERR_COUNT_INVALID");
			}
			return ok(candles(st, req.var("market"), minutes, count));
		});
	}

	static JSONArray candles(State st, String market, int minutes, int count) {
		TreeMap<Long, long[]> periods = new TreeMap<>();
		for (State.Trade t : trades(st, market)) {
			long start = periodStart(t.time, minutes);
			long[] c = periods.get(start);
			if (c == null) {
				periods.put(start, new long[]{t.amount, t.price, t.price, t.price, t.price});
			} else {
				c[0] += t.amount;
				c[2] = Math.max(c[2], t.price);
				c[3] = Math.min(c[3], t.price);
				c[4] = t.price;
			}
		}
		JSONArray out = new JSONArray();
		int skip = periods.size() - Math.max(count, 0);
		for (Map.Entry<Long, long[]> e : periods.entrySet()) {
			if (skip-- > 0) {
				continue;
			}
			JSONArray row = new JSONArray().put(e.getKey());
			for (long v : e.getValue()) {
				row.put(v);
			}
			out.put(row);
		}
		return out;
	}

	/** The market's trades, oldest first. */
	private static List<State.Trade> trades(State st, String market) {
		List<State.Trade> list = new ArrayList<>();
		for (State.Trade t : st.trades) {
			if (t.market.equals(market)) {
				list.add(t);
			}
		}
		list.sort(Comparator.comparingLong(t -> t.time));
		return list;
	}

	private static long periodStart(long time, int minutes) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		minute -= minute % minutes;
		c.set(Calendar.HOUR_OF_DAY, minute / 60);
		c.set(Calendar.MINUTE, minute % 60);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
