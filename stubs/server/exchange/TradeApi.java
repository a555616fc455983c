/*
 * Stand-in for the exchange server's trading. Limit orders (the balance they need is frozen when
 * placed), matched in price-time priority against the market's open orders: each fill is a trade
 * in State.trades at the resting order's price, the buyer pays frozen quote coin and gets the coin,
 * the seller pays frozen coin and gets the quote coin, each less the fee on what they get. Also
 * the order book depth, current and history entrusts with their fills (ReferralApi books the
 * inviters' commission on their fees), and the holdings-to-store transfer (ChicangAct).
 */
package exchange;

import static exchange.ExchangeServer.arr;
import static exchange.ExchangeServer.fail;
import static exchange.ExchangeServer.obj;
import static exchange.ExchangeServer.ok;
import static exchange.ExchangeServer.parseInt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class TradeApi {
	/** The fee on what each side of a fill gets: 1/FEE_DIVISOR of it. */
	static final long FEE_DIVISOR = 1000;

	public static final class Order {
		public final long id;
		public final int userId;
		public final String market;
		public final boolean buy;
		public final long price;
		public final long quantity;
		public final long created;
		public long rest;
		public boolean canceled;
		/** What is still frozen for the order: quote coin for a buy, the coin for a sell. */
		long frozen;
		long filledValue;
		long fee;
		final List<Fill> fills = new ArrayList<>();

		Order(long id, int userId, String market, boolean buy, long price, long quantity, long created) {
			this.id = id;
			this.userId = userId;
			this.market = market;
			this.buy = buy;
			this.price = price;
			this.quantity = quantity;
			this.rest = quantity;
			this.created = created;
		}

		public boolean open() {
			return rest > 0 && !canceled;
		}
	}

	/** One side of a trade: the order's share of it and the fee its owner paid. */
	public static final class Fill {
		public final Order order;
		public final long price;
		public final long quantity;
		public final long fee;
		public final String feeAsset;
		public final long time;

		Fill(Order order, long price, long quantity, long fee, String feeAsset, long time) {
			this.order = order;
			this.price = price;
			this.quantity = quantity;
			this.fee = fee;
			this.feeAsset = feeAsset;
			this.time = time;
		}
	}

	private static final List<Order> orders = new ArrayList<>();
	private static final List<Fill> fills = new ArrayList<>();
	/** Sign-in tokens with which the right fund password was given: the app need not ask again. */
	private static final Set<String> tpassGiven = new HashSet<>();
	/** Coin moved from the holdings to the store, per user id and coin. */
	private static final Map<Integer, Map<String, Long>> stores = new LinkedHashMap<>();
	private static long nextId = 1;

	private TradeApi() {
	}

	static void register(ExchangeServer s) {
		State st = s.state;
		s.on("GET", "/api/public/depth/{market}/{count}", req -> ok(depth(req.var("market"), parseInt(req.var("count"), 5))));
		s.on("POST", "/api/private/checkTpass", req -> ok(obj("status", tpassGiven.contains(req.user("ERR_TOKEN_INVALID").token))));
		s.on("POST", "/api/private/createTransactionOrder", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			String pwd = req.param("transaction_password");
			if (!(pwd.isEmpty() && tpassGiven.contains(u.token))) {
				req.checkTpass(u, "transaction_password");
				tpassGiven.add(u.token);
			}
			Object placed = place(st, u, req.param("trading_pair"), "BUY".equals(req.param("side")),
					parseLong(req.param("limit")), parseLong(req.param("quantity")));
			return placed instanceof Order ? ok(obj("id", ((Order) placed).id)) : fail((String) placed);
		});
		s.on("DELETE", "/api/private/order/{market}/{id}", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			Order o = find(u, req.var("market"), parseLong(req.var("id")));
			if (o == null || !o.open()) {
				return fail("ERR_ORDER_NOT_FOUND");
			}
			cancel(st, o);
			return ok(obj("id", o.id));
		});
		s.on("GET", "/api/private/getCurrentTCommission/{market}", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			List<JSONObject> list = new ArrayList<>();
			for (Order o : orders) {
				if (o.userId == u.id && o.market.equals(req.var("market")) && o.open()) {
					list.add(obj("id", o.id, "quantity", o.quantity, "rest", o.rest, "limit", o.price,
							"price", avgPrice(o), "created", o.created, "side", o.buy ? "BUY" : "SELL"));
				}
			}
			return ok(arr(List.of(obj("orders", arr(list), "cursor", 0))));
		});
		s.on("GET", "/api/private/getHistoryTCommission/{market}/{type}", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			String type = req.var("type");
			List<JSONObject> list = new ArrayList<>();
			for (int i = orders.size() - 1; i >= 0; i--) {
				Order o = orders.get(i);
				if (o.userId != u.id || !o.market.equals(req.var("market"))
						|| ("B".equals(type) && !o.buy) || ("S".equals(type) && o.buy)
						|| ("CANCEL".equals(type) && !o.canceled) || ("TRADE".equals(type) && o.fills.isEmpty())) {
					continue;
				}
				list.add(history(o));
			}
			return ok(obj("data", arr(req.page(list, "items_per_page"))));
		});
		s.on("GET", "/api/private/getTradesOrdersDetail/{market}/{id}", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			Order o = find(u, req.var("market"), parseLong(req.var("id")));
			if (o == null) {
				return fail("ERR_ORDER_NOT_FOUND");
			}
			List<JSONObject> list = new ArrayList<>();
			for (Fill f : o.fills) {
				list.add(obj("created_at", f.time, "price", String.valueOf(f.price), "quantity", String.valueOf(f.quantity),
						"all_trades_quantity", String.valueOf(f.quantity), "this_fee", String.valueOf(f.fee)));
			}
			return ok(obj("data", arr(list)));
		});
		s.on("POST", "/api/private/extract/checkTransactionPermission", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			req.checkTpass(u, "transaction_password");
			return ok(obj());
		});
		s.on("POST", "/api/private/extract/gotoStore", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			// after a code to the user's phone (api/auth/ask WIDPH, then api/auth/answer's token)
			if (u.phone.isEmpty() || !u.phone.equals(st.granted(req.param("authtoken_phone")))) {
				return fail("ERR_AUTHTOKEN_MISSMATCH");
			}
			String coin = req.param("symbol");
			long amount = scaled(req.param("amount"));
			if (amount <= 0) {
				return fail("ERR_AMOUNT");
			}
			if (!st.debit(u, coin, amount)) {
				return fail("ERR_BALANCE_NOT_ENOUGH");
			}
			st.spend(req.param("authtoken_phone"));
			store(u).merge(coin, amount, Long::sum);
			return ok(obj("symbol", coin, "amount", String.valueOf(amount)));
		});
	}

	// ---- for the other modules and the start

	/** The open orders of a market, oldest first. */
	public static List<Order> openOrders(String market) {
		List<Order> list = new ArrayList<>();
		for (Order o : orders) {
			if (o.market.equals(market) && o.open()) {
				list.add(o);
			}
		}
		return list;
	}

	/** Every fill so far, oldest first (each trade gives one for the buy order and one for the sell). */
	public static List<Fill> fills() {
		return fills;
	}

	/** What the user moved to the store, per coin (in 1e-8 units). */
	public static Map<String, Long> store(State.User u) {
		return stores.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
	}

	/**
	 * Gives every market some trades and an order book: two stand-in users place crossing orders
	 * around the market's opening price, through the same matching as the app's orders.
	 */
	public static void seed(State st) {
		synchronized (st) {
			State.User maker = st.addUser("seed_maker", Long.toHexString(System.nanoTime()));
			State.User taker = st.addUser("seed_taker", Long.toHexString(System.nanoTime() + 1));
			for (State.Market m : st.markets.values()) {
				for (State.User u : List.of(maker, taker)) {
					st.credit(u, m.coin, 1000 * State.UNIT);
					st.credit(u, m.quote, 1000 * m.open);
				}
				long step = m.open / 100;
				long lot = State.UNIT;
				for (int i = 1; i <= 5; i++) {
					place(st, maker, m.name, false, m.open + i * step, i * lot);
					place(st, maker, m.name, true, m.open - i * step, i * lot);
				}
				place(st, taker, m.name, true, m.open + 2 * step, 2 * lot);
				place(st, taker, m.name, false, m.open - step, lot);
			}
		}
	}

	// ---- matching

	/** Places a limit order and matches it: the order, or the message why it was refused. */
	public static Object place(State st, State.User u, String market, boolean buy, long price, long quantity) {
		State.Market m = st.markets.get(market);
		if (m == null) {
			return "ERR_IS_NOT_OPEN";
		}
		if (price <= 0 || quantity <= 0) {
			return "ORDER_QUANTITY_TOO_SMALL";
		}
		long need = buy ? value(price, quantity) : quantity;
		if (!st.freeze(u, buy ? m.quote : m.coin, need)) {
			return "ERR_BALANCE_NOT_ENOUGH";
		}
		Order o = new Order(nextId++, u.id, market, buy, price, quantity, System.currentTimeMillis());
		o.frozen = need;
		orders.add(o);
		List<Order> book = openOrders(market);
		book.removeIf(r -> r.buy == buy || r == o || (buy ? r.price > price : r.price < price));
		book.sort(Comparator.comparingLong((Order r) -> buy ? r.price : -r.price).thenComparingLong(r -> r.id));
		for (Order r : book) {
			if (o.rest == 0) {
				break;
			}
			fill(st, m, buy ? o : r, buy ? r : o, r.price, Math.min(o.rest, r.rest), buy);
		}
		return o;
	}

	private static void fill(State st, State.Market m, Order b, Order s, long price, long quantity, boolean buyTook) {
		long value = value(price, quantity);
		long time = System.currentTimeMillis();
		State.User buyer = st.users.get(b.userId);
		State.User seller = st.users.get(s.userId);
		st.balance(buyer, m.quote)[1] -= value;
		b.frozen -= value;
		st.balance(seller, m.coin)[1] -= quantity;
		s.frozen -= quantity;
		long buyerFee = quantity / FEE_DIVISOR;
		long sellerFee = value / FEE_DIVISOR;
		st.credit(buyer, m.coin, quantity - buyerFee);
		st.credit(seller, m.quote, value - sellerFee);
		for (Order o : List.of(b, s)) {
			Fill f = o == b ? new Fill(b, price, quantity, buyerFee, m.coin, time) : new Fill(s, price, quantity, sellerFee, m.quote, time);
			o.rest -= quantity;
			o.filledValue += value;
			o.fee += f.fee;
			o.fills.add(f);
			fills.add(f);
		}
		st.trades.add(new State.Trade(m.name, price, quantity, buyTook, time));
		if (b.rest == 0) {
			release(st, b);
		}
	}

	/** Cancels an open order: what it still holds is unfrozen. */
	public static void cancel(State st, Order o) {
		o.canceled = true;
		release(st, o);
	}

	/** Unfreezes what a finished order still holds (a buy filled below its limit keeps the change). */
	private static void release(State st, Order o) {
		State.Market m = st.markets.get(o.market);
		st.unfreeze(st.users.get(o.userId), o.buy ? m.quote : m.coin, o.frozen);
		o.frozen = 0;
	}

	// ---- answers

	/** The best count price levels of each side, amounts summed per price, in 1e-8 units. */
	static JSONObject depth(String market, int count) {
		TreeMap<Long, Long> asks = new TreeMap<>();
		TreeMap<Long, Long> bids = new TreeMap<>(Comparator.reverseOrder());
		for (Order o : openOrders(market)) {
			(o.buy ? bids : asks).merge(o.price, o.rest, Long::sum);
		}
		return obj("ask", levels(asks, count), "bid", levels(bids, count));
	}

	private static JSONArray levels(TreeMap<Long, Long> side, int count) {
		JSONArray a = new JSONArray();
		for (Map.Entry<Long, Long> e : side.entrySet()) {
			if (a.length() == count) {
				break;
			}
			a.put(new JSONArray().put(e.getKey()).put(e.getValue()));
		}
		return a;
	}

	private static JSONObject history(Order o) throws Exception {
		long filled = o.quantity - o.rest;
		String state = o.canceled ? "CANCEL" : o.rest == 0 ? "TRADE" : filled == 0 ? "NEW" : "PART";
		String avg = filled == 0 ? "0" : BigDecimal.valueOf(o.filledValue).divide(BigDecimal.valueOf(filled), 8, RoundingMode.DOWN)
				.stripTrailingZeros().toPlainString();
		JSONObject h = obj("id", o.id, "order_id", o.id, "order_trading_pair", o.market, "order_created_time", o.created,
				"order_side", o.buy ? "B" : "S", "order_price", o.price, "order_quantity", o.quantity,
				"all_trades_quantity", filled, "trade_price_sum", o.filledValue, "avg_trades_price", avg,
				"trade_fee", o.fee, "new_order_state", state);
		if (!o.buy) {
			h.put("cost", buyCost(o.userId, o.market));
		}
		return h;
	}

	/** The user's average buying price in the market (1e-8 units), 0 before any buy. */
	private static long buyCost(int userId, String market) {
		long qty = 0;
		long value = 0;
		for (Fill f : fills) {
			if (f.order.userId == userId && f.order.buy && f.order.market.equals(market)) {
				qty += f.quantity;
				value += value(f.price, f.quantity);
			}
		}
		return qty == 0 ? 0 : ratio(value, qty);
	}

	private static Order find(State.User u, String market, long id) {
		for (Order o : orders) {
			if (o.id == id && o.userId == u.id && o.market.equals(market)) {
				return o;
			}
		}
		return null;
	}

	/** The average price of the order's fills (1e-8 units), 0 before any. */
	private static long avgPrice(Order o) {
		long filled = o.quantity - o.rest;
		return filled == 0 ? 0 : ratio(o.filledValue, filled);
	}

	/** value ÷ quantity, both in 1e-8 units, as a price in 1e-8 units (rounded down). */
	private static long ratio(long value, long quantity) {
		return BigInteger.valueOf(value).multiply(BigInteger.valueOf(State.UNIT)).divide(BigInteger.valueOf(quantity)).longValue();
	}

	/** price × quantity, both in 1e-8 units, in 1e-8 units (rounded down). */
	static long value(long price, long quantity) {
		return BigInteger.valueOf(price).multiply(BigInteger.valueOf(quantity)).divide(BigInteger.valueOf(State.UNIT)).longValue();
	}

	/** A decimal amount as typed ("1.5") in 1e-8 units, or -1 when it is no number. */
	private static long scaled(String amount) {
		try {
			return new BigDecimal(amount.trim()).movePointRight(8).setScale(0, RoundingMode.DOWN).longValueExact();
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
