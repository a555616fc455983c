/*
 * Stand-in for the exchange server's referral, commission and institutions. A user's referrals
 * are the users whose inviterId is that user (the downline follows inviterId further down). Each
 * fee that TradeApi charges on a fill earns the payer's inviter his rebate scale of it
 * (DEFAULT_SCALE until his own inviter sets one through rebateScale), booked when the commission
 * figures are next asked for, at the scale and level of that moment.
 */
package exchange;

import static exchange.ExchangeServer.arr;
import static exchange.ExchangeServer.fail;
import static exchange.ExchangeServer.obj;
import static exchange.ExchangeServer.ok;
import static exchange.ExchangeServer.today;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ReferralApi {
	/** An inviter's share of his referrals' fees until a scale is set for him, and the most that may be set. */
	static final BigDecimal DEFAULT_SCALE = new BigDecimal("0.20");
	static final BigDecimal MAX_SCALE = new BigDecimal("0.30");
	/** The level of an ordinary member; the levels below it are institutions. */
	static final int MEMBER = 5;

	/** Rebate scales set through rebateScale, by user id. */
	private static final Map<Integer, BigDecimal> scales = new HashMap<>();
	/** The commissions booked, and how many of TradeApi's fills they cover. */
	private static final List<Commission> ledger = new ArrayList<>();
	private static int booked;

	/** A commission; flag is the earner's level when booked (MEMBER: a direct referral's rebate, else an institution's). */
	private static final class Commission {
		final int gid;
		final int earner;
		final String asset;
		final long income;
		final long time;
		final int flag;

		Commission(int gid, int earner, String asset, long income, long time, int flag) {
			this.gid = gid;
			this.earner = earner;
			this.asset = asset;
			this.income = income;
			this.time = time;
			this.flag = flag;
		}
	}

	private ReferralApi() {
	}

	static void register(ExchangeServer s) {
		State st = s.state;
		s.on("GET", "/api/private/member/getRecommendMember", req ->
				ok(obj("totalMember", direct(st, req.user("ERR_AUTHTOKEN_INVALID")).size())));
		s.on("GET", "/api/private/member/getInviteMember", req -> {
			State.User me = req.user("ERR_AUTHTOKEN_INVALID");
			List<JSONObject> rows = new ArrayList<>();
			for (State.User u : req.page(newestFirst(direct(st, me)), "pageSize")) {
				rows.add(obj("phone", u.phone.isEmpty() ? u.username : u.phone, "created_at", "" + u.createdAt));
			}
			return ok(obj("data", arr(rows)));
		});
		s.on("GET", "/api/private/directMember", req -> {
			State.User me = req.user("ERR_AUTHTOKEN_INVALID");
			List<State.User> down = downline(st, me);
			long today = today();
			int news = 0;
			for (State.User u : down) {
				news += u.createdAt >= today ? 1 : 0;
			}
			return ok(obj("totalMember", "" + down.size(), "totalDirect", "" + direct(st, me).size(),
					"totalNewRegister", "" + news));
		});
		// the user's institutions: referrals with a level above member, of the asked level if any
		s.on("GET", "/api/private/directMembers", req -> {
			State.User me = req.user("ERR_AUTHTOKEN_INVALID");
			List<State.User> found = new ArrayList<>();
			for (State.User u : newestFirst(direct(st, me))) {
				if (u.userType < MEMBER && (req.param("type").isEmpty() || req.param("type").equals("" + u.userType))) {
					found.add(u);
				}
			}
			List<JSONObject> rows = new ArrayList<>();
			for (State.User u : req.page(found, "pageSize")) {
				rows.add(member(u));
			}
			return ok(obj("data", arr(rows)));
		});
		s.on("GET", "/api/private/directs", req -> {
			State.User me = req.user("ERR_AUTHTOKEN_INVALID");
			List<JSONObject> rows = new ArrayList<>();
			for (State.User u : req.page(newestFirst(direct(st, me)), "pageSize")) {
				rows.add(member(u).put("scale", scale(u).setScale(2, RoundingMode.DOWN).toPlainString()));
			}
			return ok(obj("data", arr(rows)));
		});
		s.on("POST", "/api/private/rebateScale", req -> rebateScale(st, req));
		s.on("GET", "/api/private/member/getMemberCommis/{asset}", req -> {
			State.User me = req.user("ERR_AUTHTOKEN_INVALID");
			book(st);
			long today = today();
			long total = 0, current = 0;
			for (Commission c : ledger) {
				if (c.earner == me.id && c.asset.equals(req.var("asset"))) {
					total += c.income;
					current += c.time >= today ? c.income : 0;
				}
			}
			return ok(obj("asset", req.var("asset"), "totalIncome", "" + total, "currIncome", "" + current));
		});
		s.on("GET", "/api/private/member/getCommisList", req -> {
			State.User me = req.user("ERR_AUTHTOKEN_INVALID");
			book(st);
			List<Commission> mine = new ArrayList<>();
			for (int i = ledger.size() - 1; i >= 0; i--) {
				if (ledger.get(i).earner == me.id) {
					mine.add(ledger.get(i));
				}
			}
			List<JSONObject> rows = new ArrayList<>();
			for (Commission c : req.page(mine, "pageSize")) {
				rows.add(obj("gid", "" + c.gid, "asset", c.asset, "income", "" + c.income, "create_time", "" + c.time,
						"rebate_flag", c.flag));
			}
			return ok(obj("data", arr(rows)));
		});
		s.on("GET", "/api/private/member/getMemberStatis", req -> {
			State.User me = req.user("ERR_AUTHTOKEN_INVALID");
			long[] period = period(req);
			if (period == null) {
				return fail("ERR_PARAM_MISS");
			}
			List<JSONObject> rows = new ArrayList<>();
			rows.add(statis(st, me, period, req));
			return ok(obj("data", arr(rows)));
		});
		// the same figures for each direct referral
		s.on("GET", "/api/private/member/getMemberInviteStatis", req -> {
			State.User me = req.user("ERR_AUTHTOKEN_INVALID");
			long[] period = period(req);
			if (period == null) {
				return fail("ERR_PARAM_MISS");
			}
			List<JSONObject> rows = new ArrayList<>();
			for (State.User u : req.page(newestFirst(direct(st, me)), "pageSize")) {
				rows.add(statis(st, u, period, req));
			}
			return ok(obj("data", arr(rows)));
		});
	}

	/**
	 * A big or small node gives a member he referred a lower institution level (big or small node)
	 * and a rebate scale of at most MAX_SCALE.
	 */
	private static Object rebateScale(State st, ExchangeServer.Request req) {
		State.User me = req.user("ERR_AUTHTOKEN_INVALID");
		if (req.param("user_id").isEmpty() || req.param("user_type").isEmpty() || req.param("scale").isEmpty()) {
			return fail("ERR_PARAM_MISS");
		}
		if (me.userType != 3 && me.userType != 4) {
			return fail("ERR_USER_NO_ACCESS");
		}
		int type;
		BigDecimal scale;
		try {
			type = Integer.parseInt(req.param("user_type"));
			scale = new BigDecimal(req.param("scale"));
		} catch (NumberFormatException e) {
			return fail("ERR_PARAM_MISS");
		}
		if (type != 3 && type != 4) {
			return fail("ERR_USER_TYPE");
		}
		if (scale.signum() < 0 || scale.compareTo(MAX_SCALE) > 0) {
			return fail("ERR_SCALE");
		}
		State.User target = null;
		try {
			target = st.users.get(Integer.valueOf(req.param("user_id")));
		} catch (NumberFormatException e) {
			// no such user
		}
		if (target == null) {
			return fail("ERR_SET_USER_NO_EXIST");
		}
		if (target.inviterId == null || target.inviterId != me.id) {
			return fail("ERR_RECOMMENDED_MISS");
		}
		if (target.userType < MEMBER && target.userType != type) {
			return fail("ERR_SET_USER_ONLY_MEMBER");
		}
		if (type <= me.userType) {
			return fail("ERR_SET_USER_TYPE_MISS");
		}
		target.userType = type;
		scales.put(target.id, scale);
		return ExchangeServer.reply(1, "", null, null);
	}

	private static List<State.User> direct(State st, State.User me) {
		List<State.User> found = new ArrayList<>();
		for (State.User u : st.users.values()) {
			if (u.inviterId != null && u.inviterId == me.id) {
				found.add(u);
			}
		}
		return found;
	}

	/** The referrals, their referrals, and so on. */
	private static List<State.User> downline(State st, State.User me) {
		List<State.User> found = direct(st, me);
		for (int i = 0; i < found.size(); i++) {
			for (State.User u : direct(st, found.get(i))) {
				if (!found.contains(u) && u != me) {
					found.add(u);
				}
			}
		}
		return found;
	}

	private static List<State.User> newestFirst(List<State.User> users) {
		List<State.User> sorted = new ArrayList<>(users);
		sorted.sort((a, b) -> Long.compare(b.createdAt, a.createdAt) != 0 ? Long.compare(b.createdAt, a.createdAt)
				: Integer.compare(b.id, a.id));
		return sorted;
	}

	private static JSONObject member(State.User u) {
		return obj("id", "" + u.id, "phone", u.phone, "user_type", u.userType, "created_at", "" + u.createdAt);
	}

	private static BigDecimal scale(State.User u) {
		BigDecimal set = scales.get(u.id);
		return set == null ? DEFAULT_SCALE : set;
	}

	/** Books the inviters' commissions on the fees of the fills made since the last booking. */
	private static void book(State st) {
		List<TradeApi.Fill> fills = TradeApi.fills();
		for (; booked < fills.size(); booked++) {
			TradeApi.Fill f = fills.get(booked);
			State.User u = st.users.get(f.order.userId);
			State.User inviter = u == null || u.inviterId == null ? null : st.users.get(u.inviterId);
			if (inviter == null) {
				continue;
			}
			long income = BigDecimal.valueOf(f.fee).multiply(scale(inviter)).setScale(0, RoundingMode.DOWN).longValue();
			if (income > 0) {
				ledger.add(new Commission(booked + 1, inviter.id, f.feeAsset, income, f.time, inviter.userType));
			}
		}
	}

	/** The day (queryType 0, queryDate yyyyMMdd) or month (1, yyyyMM) asked for, as [from, to); null if malformed. */
	private static long[] period(ExchangeServer.Request req) {
		boolean month = req.param("queryType").equals("1");
		if (!month && !req.param("queryType").equals("0")) {
			return null;
		}
		String date = req.param("queryDate");
		SimpleDateFormat f = new SimpleDateFormat(month ? "yyyyMM" : "yyyyMMdd", Locale.CHINA);
		f.setLenient(false);
		Calendar c = Calendar.getInstance();
		try {
			if (date.length() != (month ? 6 : 8)) {
				return null;
			}
			c.setTime(f.parse(date));
		} catch (ParseException e) {
			return null;
		}
		long from = c.getTimeInMillis();
		c.add(month ? Calendar.MONTH : Calendar.DAY_OF_MONTH, 1);
		return new long[] {from, c.getTimeInMillis()};
	}

	/**
	 * A user's promotion figures for the period: members of his downline who joined in it and by its
	 * end, those of them who had traded by its end (valid), their assets now, what they traded
	 * in it and what they deposited and withdrew in it (FundApi.moved; all in CNY, 1e-8 units).
	 */
	private static JSONObject statis(State st, State.User me, long[] period, ExchangeServer.Request req) {
		List<State.User> down = new ArrayList<>();
		for (State.User u : downline(st, me)) {
			if (u.createdAt < period[1]) {
				down.add(u);
			}
		}
		int news = 0, valid = 0;
		long assets = 0, trading = 0;
		long[] moved = new long[4];
		for (State.User u : down) {
			news += u.createdAt >= period[0] ? 1 : 0;
			long[] m = FundApi.moved(st, u, period[0], period[1]);
			for (int i = 0; i < moved.length; i++) {
				moved[i] += m[i];
			}
			boolean traded = false;
			for (TradeApi.Fill f : TradeApi.fills()) {
				boolean mine = f.order.userId == u.id;
				traded |= mine && f.time < period[1];
				if (mine && f.time >= period[0] && f.time < period[1]) {
					trading += TradeApi.value(f.price, f.quantity);
				}
			}
			valid += traded ? 1 : 0;
			for (Map.Entry<String, long[]> b : u.balances.entrySet()) {
				long amount = b.getValue()[0] + b.getValue()[1];
				if (b.getKey().equals("CNY")) {
					assets += amount;
				} else if (st.markets.containsKey(b.getKey() + "CNY")) {
					assets += TradeApi.value(st.lastPrice(b.getKey() + "CNY"), amount);
				}
			}
		}
		String date = req.param("queryDate");
		return obj("user_id", "" + me.id, "user_type", me.userType,
				"statis_date", date.substring(0, 4) + "-" + date.substring(4, 6) + (date.length() > 6 ? "-" + date.substring(6) : ""),
				"new_member_number", news, "all_next_number", down.size(), "all_next_valid_number", valid,
				"total_assets", assets, "total_trading", trading, "asset_total_pay", moved[0], "asset_total_withdrawal", moved[1],
				"cny_total_pay", moved[2], "cny_total_withdrawl", moved[3]);
	}
}
