/*
 * Stand-in for the exchange server's assets and funds: balances, deposits, withdrawals, records.
 * Balances come from State (the list of all of them is MarketApi's getBalances); the fund records (online and offline pay orders, cash withdrawals, coin
 * deposits at the addresses handed out) are kept here per user. Amounts are integers in 1e-8.
 */
package exchange;

import static exchange.ExchangeServer.amount;
import static exchange.ExchangeServer.arr;
import static exchange.ExchangeServer.fail;
import static exchange.ExchangeServer.obj;
import static exchange.ExchangeServer.ok;
import static exchange.ExchangeServer.parseInt;
import static exchange.ExchangeServer.time;
import static exchange.ExchangeServer.today;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class FundApi {
	private static final long U = State.UNIT;
	/** The platform's bank account that offline payments go to. */
	private static final JSONObject PLATFORM_BANK = obj("code", "6222021001123456789", "name", "中国工商银行",
			"sub_name", "上海分行营业部", "account_name", "贝乐数字资产交易平台");

	/** One fund record. kind: pay (online deposit), offline (bank transfer), cash (withdrawal), coin-in. */
	static final class Order {
		final String no = String.valueOf(System.nanoTime());
		final String kind;
		final String asset;
		final long amount;
		final long time = System.currentTimeMillis();
		int status, payType;
		State.User user;
		String remark = "", payName = "", payAccount = "", address = "", hash = "";

		Order(String kind, String asset, long amount, int status) {
			this.kind = kind;
			this.asset = asset;
			this.amount = amount;
			this.status = status;
		}

		/** Refused, failed or withdrawn: it no longer counts against a limit. */
		boolean dropped() {
			return kind.equals("offline") ? status == 2 : kind.equals("cash") ? status >= 4 : status >= 3;
		}
	}

	private static final Map<State.User, List<Order>> ORDERS = new IdentityHashMap<>();
	/** Points per user and asset: [available, frozen]. */
	private static final Map<State.User, Map<String, long[]>> SCORES = new IdentityHashMap<>();
	/** Deposit address -> {user, coin}. */
	private static final Map<String, Object[]> ADDRESSES = new LinkedHashMap<>();

	private FundApi() {
	}

	static void register(ExchangeServer s) {
		State st = s.state;
		s.on("GET", "/api/private/account/balance/{coin}", req -> {
			State.User u = req.user("ERR_USER_NOT_EXIST");
			long[] b = u.balances.getOrDefault(req.var("coin"), new long[2]);
			return ok(obj("asset", req.var("coin"), "balance", String.valueOf(b[0]), "frozen", String.valueOf(b[1])));
		});
		s.on("GET", "/api/private/getAvailableScore", req -> {
			State.User u = req.user("ERR_USER_NOT_EXIST");
			List<JSONObject> rows = new ArrayList<>();
			for (Map.Entry<String, long[]> e : scores(u).entrySet()) {
				rows.add(obj("asset", e.getKey(), "available", e.getValue()[0], "frozen", e.getValue()[1]));
			}
			return ok(obj("data", arr(rows)));
		});
		s.on("GET", "/api/private/pay/userUnusedLimit/{type}/{coin}", req -> limit(req, req.var("type"), req.var("coin")));
		s.on("GET", "/api/private/deposits/userUnusedLimit/{coin}", req -> limit(req, "COIN", req.var("coin")));
		s.on("GET", "/api/private/block/deposits/address/{coin}", req -> {
			State.User u = req.user("ERR_USER_NOT_EXIST");
			return ok(address(st, u, req.var("coin")));
		});
		s.on("POST", "/api/private/pay/withdrawal", req -> {
			State.User u = req.user("ERR_USER_NOT_EXIST");
			// paid out to the card of the account opened with the bank (State.User.account), after a code to the
			// user's phone (api/auth/ask FIATW, then api/auth/answer's token)
			if (u.account.isEmpty()) {
				return fail("ERR_ACCT_NOT_FOUND");
			}
			if (!req.param("ex_acct_no").equals(u.account.get("ex_acct_no"))) {
				return fail("BANK_INVALID");
			}
			if (u.phone.isEmpty() || !u.phone.equals(st.granted(req.param("authtoken")))) {
				return fail("ERR_AUTHTOKEN_MISSMATCH");
			}
			req.checkTpass(u, "password");
			long amount = amount(req.param("amount"));
			if (amount < 0) {
				return fail("ERR_AMOUNT_DECIMALS");
			}
			if (!withinLimit(u, "WITHDRAWAL", "CNY", amount)) {
				return fail("ERR_LIMIT_EXCEED");
			}
			// Held as frozen until the bank pays out.
			if (!st.freeze(u, "CNY", amount)) {
				return fail("E0004");
			}
			st.spend(req.param("authtoken"));
			Order o = add(u, new Order("cash", "CNY", amount, 0));
			return ok(obj("order_no", o.no));
		});
		s.on("POST", "/api/private/pay/pay", req -> {
			State.User u = req.user("ERR_USER_NOT_EXIST");
			if (BankApi.bankName(req.param("payId")) == null) {
				return fail("ERR_PID");
			}
			long amount = amount(req.param("amount"));
			if (amount < 0 || !withinLimit(u, "DEPOSIT", "CNY", amount)) {
				return fail("ERR_LIMIT_EXCEED");
			}
			Order o = add(u, new Order("pay", "CNY", amount, 1));
			String redirect = s.base().substring("http://".length()) + "pay/gateway/" + o.no;
			return ok(obj("redirect", redirect, "orderNo", o.no, "amount", String.valueOf(amount)));
		});
		// The payment page that an online deposit redirects to; paying there credits the deposit.
		s.on("GET", "/pay/gateway/{no}", req -> {
			Order o = find(req.var("no"));
			if (o == null) {
				return "<html><body>订单不存在</body></html>";
			}
			return "<html><body><p>订单 " + o.no + "</p><p>金额 " + new BigDecimal(o.amount).movePointLeft(8).toPlainString()
					+ " CNY</p><form method=\"post\"><button type=\"submit\">确认支付</button></form></body></html>";
		});
		s.on("POST", "/pay/gateway/{no}", req -> {
			Order o = find(req.var("no"));
			if (o == null || o.status != 1) {
				return "<html><body>订单不存在或已处理</body></html>";
			}
			o.status = 2;
			st.credit(o.user, "CNY", o.amount);
			return "<html><body>支付成功</body></html>";
		});
		s.on("GET", "/api/private/pay/offline/accountSetting", req -> ok(obj("bank", PLATFORM_BANK)));
		s.on("POST", "/api/private/pay/offline", req -> {
			State.User u = req.user("ERR_USER_NOT_EXIST");
			if (req.param("pay_name").isEmpty() || req.param("pay_account").isEmpty()) {
				return fail("ERR_PARAM");
			}
			long amount = amount(req.param("pay_amount"));
			if (amount < 0) {
				return fail("ERR_AMOUNT_DECIMALS");
			}
			if (!withinLimit(u, "DEPOSIT", "CNY", amount)) {
				return fail("ERR_LIMIT_EXCEED");
			}
			Order o = new Order("offline", "CNY", amount, 0);
			o.payName = req.param("pay_name");
			o.payType = parseInt(req.param("pay_type"), 0);
			o.payAccount = req.param("pay_account");
			add(u, o);
			return ok(obj("order_no", o.no));
		});
		s.on("GET", "/api/private/pay/offlines", req -> records(req, "offline"));
		s.on("GET", "/api/private/pay/queryPays", req -> records(req, "pay", "offline"));
		s.on("GET", "/api/private/pay/queryWithdrawals", req -> records(req, "cash"));
		s.on("GET", "/api/private/deposits", req -> records(req, "coin-in"));
		s.on("GET", "/api/private/withdrawals", req -> records(req, "coin-out"));
	}

	/**
	 * The chain's side of a coin deposit: the amount arrives at a deposit address that the stand-in
	 * handed out; its owner is credited and the deposit recorded. False for an unknown address.
	 */
	public static boolean arrive(State st, String address, long amount) {
		synchronized (st) {
			Object[] owner = ADDRESSES.get(address);
			if (owner == null) {
				return false;
			}
			State.User u = (State.User) owner[0];
			Order o = add(u, new Order("coin-in", (String) owner[1], amount, 0));
			o.address = address;
			o.hash = UUID.randomUUID().toString().replace("-", "");
			st.credit(u, o.asset, amount);
			return true;
		}
	}

	/** The user's deposit address for the coin (also the address others transfer to, BlockApi), handed out now if none. */
	public static String address(State st, State.User u, String coin) {
		synchronized (st) {
			for (Map.Entry<String, Object[]> e : ADDRESSES.entrySet()) {
				if (e.getValue()[0] == u && e.getValue()[1].equals(coin)) {
					return e.getKey();
				}
			}
			String address = coin.toLowerCase(Locale.ROOT) + UUID.randomUUID().toString().replace("-", "");
			ADDRESSES.put(address, new Object[] {u, coin});
			return address;
		}
	}

	/** The user a deposit address was handed out to, or null. */
	static State.User holder(String address) {
		Object[] owner = ADDRESSES.get(address);
		return owner == null ? null : (State.User) owner[0];
	}

	/** The platform's review of an offline payment: 1 passes it (credited), 2 refuses it with the remark. */
	public static void review(State st, String orderNo, int status, String remark) {
		synchronized (st) {
			Order o = find(orderNo);
			o.status = status;
			o.remark = remark;
			if (status == 1) {
				st.credit(o.user, o.asset, o.amount);
			}
		}
	}

	/** The user's points per asset, [available, frozen] in 1e-8 units (read and set under the state's lock). */
	public static Map<String, long[]> scores(State.User u) {
		return SCORES.computeIfAbsent(u, k -> new LinkedHashMap<>());
	}

	/**
	 * What the user deposited and withdrew in [from, to), once credited or while a withdrawal stands:
	 * {coin in, coin out, CNY in, CNY out} in 1e-8 CNY, coins at their market's last price.
	 */
	static long[] moved(State st, State.User u, long from, long to) {
		long[] sums = new long[4];
		for (Order o : ORDERS.getOrDefault(u, new ArrayList<>())) {
			boolean in = !o.kind.equals("cash") && !o.kind.equals("coin-out");
			boolean through = o.kind.equals("pay") ? o.status == 2 : o.kind.equals("offline") ? o.status == 1 : !o.dropped();
			if (through && o.time >= from && o.time < to) {
				boolean cny = o.asset.equals("CNY");
				sums[(cny ? 2 : 0) + (in ? 0 : 1)] += cny ? o.amount : TradeApi.value(st.lastPrice(o.asset + "CNY"), o.amount);
			}
		}
		return sums;
	}

	private static Order add(State.User u, Order o) {
		o.user = u;
		ORDERS.computeIfAbsent(u, k -> new ArrayList<>()).add(0, o);
		return o;
	}

	private static Order find(String no) {
		for (List<Order> list : ORDERS.values()) {
			for (Order o : list) {
				if (o.no.equals(no)) {
					return o;
				}
			}
		}
		return null;
	}

	/** {minimal, single, daily} for deposits (DEPOSIT, or COIN for coins) and withdrawals. */
	private static long[] limits(String type, String coin) {
		if (!"CNY".equals(coin)) {
			return new long[] {U / 100, 1_000 * U, 10_000 * U};
		}
		return "WITHDRAWAL".equals(type) ? new long[] {100 * U, 50_000 * U, 200_000 * U} : new long[] {100 * U, 50_000 * U, 500_000 * U};
	}

	/** What is left of the day's limit: the daily limit less today's records of that kind that still count. */
	private static long surplus(State.User u, String type, String coin) {
		long today = today();
		long used = 0;
		for (Order o : ORDERS.getOrDefault(u, new ArrayList<>())) {
			boolean counts = "WITHDRAWAL".equals(type) ? o.kind.equals("cash")
					: "COIN".equals(type) ? o.kind.equals("coin-in") : o.kind.equals("pay") || o.kind.equals("offline");
			if (counts && o.asset.equals(coin) && !o.dropped() && o.time >= today) {
				used += o.amount;
			}
		}
		return Math.max(0, limits(type, coin)[2] - used);
	}

	private static boolean withinLimit(State.User u, String type, String coin, long amount) {
		long[] l = limits(type, coin);
		return amount >= l[0] && amount <= l[1] && amount <= surplus(u, type, coin);
	}

	private static Object limit(ExchangeServer.Request req, String type, String coin) {
		State.User u = req.user("ERR_USER_NOT_EXIST");
		long[] l = limits(type, coin);
		return ok(obj("minimal_limit", String.valueOf(l[0]), "simgle_limit", String.valueOf(l[1]),
				"accumulate_limit", String.valueOf(l[2]), "surplus_limit", String.valueOf(surplus(u, type, coin))));
	}

	/** The user's records of the given kinds, newest first, a page ("page" from 0, "items" a page) at a time. */
	private static Object records(ExchangeServer.Request req, String... kinds) {
		State.User u = req.user("ERR_USER_NOT_EXIST");
		List<JSONObject> rows = new ArrayList<>();
		for (Order o : ORDERS.getOrDefault(u, new ArrayList<>())) {
			if (Arrays.asList(kinds).contains(o.kind)) {
				rows.add(row(u, o, kinds[0]));
			}
		}
		return ok(obj("data", arr(req.page(rows, "items"))));
	}

	/** A record as the list it is asked for shows it: offlines keep their own review codes, pay lists use 1-4. */
	private static JSONObject row(State.User u, Order o, String list) {
		String time = time(o.time);
		if (list.equals("offline")) {
			return obj("id", o.no, "user_id", u.id, "order_no", o.no, "pay_name", o.payName, "pay_account", o.payAccount,
					"pay_amount", String.valueOf(o.amount), "remark", o.remark, "create_time", time, "pay_type", o.payType, "status", o.status);
		}
		int status = o.kind.equals("offline") ? o.status + 1 : o.status;
		Object shown = o.kind.startsWith("coin") ? "SUCCESS" : status;
		return obj("order_no", o.no, "system_trace_no", o.no, "asset", o.asset, "amount", String.valueOf(o.amount), "fee", "0",
				"address", o.address, "hash", o.hash, "created_at", time, "finished_at", "", "status", shown);
	}
}
