/*
 * Stand-in for the exchange server's block exchange, lock-up exchange and platform transfer.
 * A block pair joins a spot coin (ask) to a block coin (bid), one for one: side B turns the ask
 * coin's lock-up (State's locked part) into the bid coin, as long as the bid coin held stays within
 * bid_proportion of the two together; side S turns the bid coin's available balance back into the
 * ask coin's lock-up. The lock-up exchange turns EHOX's available balance into its lock-up at RATE.
 * A platform transfer moves a coin to the user holding the target address (FundApi's addresses).
 * Amounts are integers in 1e-8 units.
 */
package exchange;

import static exchange.ExchangeServer.amount;
import static exchange.ExchangeServer.arr;
import static exchange.ExchangeServer.fail;
import static exchange.ExchangeServer.obj;
import static exchange.ExchangeServer.ok;
import static exchange.ExchangeServer.time;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BlockApi {
	private static final long U = State.UNIT;
	/** The lock-up exchange's coin and its rate: one unit of balance becomes RATE units locked. */
	static final String LOCK_COIN = "EHOX";
	public static final String RATE = "2";
	/** A block pair: its bid (block) coin, ask (spot) coin, bid_proportion and the least amount per side. */
	private static final class Pair {
		final String name, bid, ask, proportion;
		final long minBid, minAsk;

		Pair(String bid, String ask, String proportion, long minBid, long minAsk) {
			this.name = bid + ask;
			this.bid = bid;
			this.ask = ask;
			this.proportion = proportion;
			this.minBid = minBid;
			this.minAsk = minAsk;
		}
	}

	private static final Pair[] PAIRS = {new Pair("CAOL", "EHOX", "0.5", U, U), new Pair("AHMB", "EHOX", "0.3", 10 * U, U)};
	/** The coins that the block pairs add to the platform's symbols (MarketApi). */
	static final String[] COINS = {"EHOX", "CAOL", "AHMB"};

	/** A block exchange order. */
	private static final class Order {
		final String no = String.valueOf(System.nanoTime());
		final State.User user;
		final Pair pair;
		final String side;
		final long amount;
		final long time = System.currentTimeMillis();

		Order(State.User user, Pair pair, String side, long amount) {
			this.user = user;
			this.pair = pair;
			this.side = side;
			this.amount = amount;
		}
	}

	/** A platform transfer between two users. */
	private static final class Transfer {
		final State.User from, to;
		final String asset, fromAddress, toAddress;
		final long amount;
		final long time = System.currentTimeMillis();

		Transfer(State.User from, State.User to, String asset, long amount, String fromAddress, String toAddress) {
			this.from = from;
			this.to = to;
			this.asset = asset;
			this.amount = amount;
			this.fromAddress = fromAddress;
			this.toAddress = toAddress;
		}
	}

	/** Newest first. */
	private static final List<Order> ORDERS = new ArrayList<>();
	private static final List<Transfer> TRANSFERS = new ArrayList<>();

	private BlockApi() {
	}

	static void register(ExchangeServer s) {
		State st = s.state;
		s.on("GET", "/api/private/commodity/pairs", req -> {
			List<JSONObject> rows = new ArrayList<>();
			for (Pair p : PAIRS) {
				rows.add(obj("pair", p.name, "bid_asset", p.bid, "ask_asset", p.ask, "bid_proportion", p.proportion,
						"min_bid", String.valueOf(p.minBid), "min_ask", String.valueOf(p.minAsk)));
			}
			return ok(obj("data", arr(rows)));
		});
		s.on("POST", "/api/private/commodity/submit", req -> submit(st, req));
		s.on("GET", "/api/private/commodity/orders", req -> {
			State.User u = req.user("ERR_USER_NOT_EXIST");
			List<JSONObject> rows = new ArrayList<>();
			for (Order o : ORDERS) {
				if (o.user == u) {
					rows.add(obj("order_no", o.no, "pair", o.pair.name, "side", o.side, "amount", String.valueOf(o.amount),
							"created_at", time(o.time), "bid_asset", o.pair.bid, "ask_asset", o.pair.ask));
				}
			}
			return ok(obj("data", arr(req.page(rows, "items"))));
		});

		s.on("GET", "/api/private/convert/queryParams", req -> ok(obj("rate", RATE)));
		s.on("POST", "/api/private/convert/createConvert", req -> {
			State.User u = req.user("ERR_USER_NOT_EXIST");
			long num = amount(req.param("convert_num"));
			if (num <= 0) {
				return fail("ERR_CONVERT_NUM");
			}
			if (req.param("password").isEmpty()) {
				return fail("ERR_PASSWORD");
			}
			req.checkTpass(u, "password");
			if (!st.debit(u, LOCK_COIN, num)) {
				return fail("ERR_BALANCE_NOT_ENOUGH");
			}
			st.balance(u, LOCK_COIN)[2] += new BigDecimal(RATE).multiply(BigDecimal.valueOf(num)).longValue();
			return ok(arr(Collections.singletonList(MarketApi.balance(st, u, LOCK_COIN))));
		});

		s.on("GET", "/api/private/user/getByAddress", req -> {
			State.User holder = FundApi.holder(req.param("address"));
			return holder == null ? fail("ERR_TARGET") : ok(obj("id", String.valueOf(holder.id)));
		});
		s.on("POST", "/api/private/transfer/submit", req -> transfer(st, req));
		s.on("GET", "/api/private/transfer/listTransfer", req -> {
			State.User u = req.user("ERR_USER_NOT_EXIST");
			boolean in = "IN".equals(req.param("side"));
			List<JSONObject> rows = new ArrayList<>();
			for (Transfer t : TRANSFERS) {
				if ((in ? t.to : t.from) == u) {
					rows.add(obj("asset", t.asset, "amount", String.valueOf(t.amount), "source_uid", String.valueOf(t.from.id),
							"target_uid", String.valueOf(t.to.id), "source_address", t.fromAddress,
							"target_address", t.toAddress, "created_at", time(t.time)));
				}
			}
			return ok(obj("data", arr(req.page(rows, "items"))));
		});
	}

	/** A block exchange: checked against the pair's limits, the balances and the fund password. */
	private static Object submit(State st, ExchangeServer.Request req) {
		State.User u = req.user("ERR_USER_NOT_EXIST");
		if (req.param("pair").isEmpty()) {
			return fail("ERR_PAIR");
		}
		Pair p = null;
		for (Pair q : PAIRS) {
			p = q.name.equals(req.param("pair")) ? q : p;
		}
		if (p == null) {
			return fail("ERR_PAIR_OFFLINE");
		}
		String side = req.param("side");
		if (!side.equals("B") && !side.equals("S")) {
			return fail("ERR_SIDE");
		}
		long amount = amount(req.param("amount"));
		if (amount <= 0) {
			return fail("ERR_AMOUNT");
		}
		if (req.param("password").isEmpty()) {
			return fail("ERR_PASSWORD");
		}
		req.checkTpass(u, "password");
		long[] bid = st.balance(u, p.bid);
		long[] ask = st.balance(u, p.ask);
		if (side.equals("B")) {
			long held = bid[0] + bid[1] + bid[2];
			if (amount < p.minBid) {
				return fail("ERR_LESS_THAN_BID");
			}
			if (ask[2] < amount) {
				return fail("ERR_ASK_NOT_ENOUGH");
			}
			if (new BigDecimal(held + amount).compareTo(new BigDecimal(ask[2] + held).multiply(new BigDecimal(p.proportion))) > 0) {
				return fail("ERR_GREATER_THAN_BID_PROPORTION");
			}
			ask[2] -= amount;
			bid[0] += amount;
		} else {
			if (amount < p.minAsk) {
				return fail("ERR_LESS_THAN_ASK");
			}
			if (!st.debit(u, p.bid, amount)) {
				return fail("ERR_BID_NOT_ENOUGH");
			}
			ask[2] += amount;
		}
		ORDERS.add(0, new Order(u, p, side, amount));
		return ok(obj("order_no", ORDERS.get(0).no));
	}

	/** A platform transfer to the user that getByAddress named. */
	private static Object transfer(State st, ExchangeServer.Request req) {
		State.User u = req.user("ERR_USER_NOT_EXITS");
		String asset = req.param("asset");
		if (asset.isEmpty()) {
			return fail("ERR_ASSET");
		}
		long amount = amount(req.param("amount"));
		if (amount <= 0) {
			return fail("ERR_AMOUNT");
		}
		if (req.param("target_uid").isEmpty()) {
			return fail("ERR_TARGET");
		}
		State.User to = null;
		try {
			to = st.users.get(Integer.valueOf(req.param("target_uid")));
		} catch (NumberFormatException e) {
			// not a user id
		}
		if (to == null) {
			return fail("ERR_USER_NOT_EXITS");
		}
		if (to == u) {
			return fail("ERR_SAME_ME");
		}
		if (req.param("password").isEmpty()) {
			return fail("ERR_PASSWORD");
		}
		req.checkTpass(u, "password");
		if (!st.debit(u, asset, amount)) {
			return fail("ERR_BALANCE_INSUFFICIENT");
		}
		st.credit(to, asset, amount);
		TRANSFERS.add(0, new Transfer(u, to, asset, amount, FundApi.address(st, u, asset), FundApi.address(st, to, asset)));
		return ok(null);
	}
}
