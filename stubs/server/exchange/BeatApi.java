/*
 * Stand-in for the exchange server's new-issue purchases and rations. A new issue (Act) sells
 * units by lottery: an order pays units × join_charge (frozen) and gets one code per unit; at the
 * act's draw time act_num codes are drawn (all of them when fewer were issued). Each winning unit
 * costs its charge and brings gift_number of the gift coin, the rest is unfrozen; a winner of an
 * act with a ration quota is allotted a ration order (hands = winning units) to pay before its
 * deadline. Nodes are products bought once per user for their price. Amounts are in 1e-8 units.
 */
package exchange;

import static exchange.ExchangeServer.arr;
import static exchange.ExchangeServer.fail;
import static exchange.ExchangeServer.obj;
import static exchange.ExchangeServer.ok;
import static exchange.ExchangeServer.parseInt;
import static exchange.ExchangeServer.png;
import static exchange.ExchangeServer.time;

import org.json.JSONObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public final class BeatApi {
	private static final long U = State.UNIT;
	private static final long DAY = 86_400_000L;
	private static final int IMAGES = 2;

	/** A ration quota: what one hand buys (bid) and costs (ask), and how long a winner may pay. */
	public static final class Quota {
		public final String bidAsset, askAsset, description;
		public final long bidPerHand, askPerHand, payTime;

		public Quota(String bidAsset, long bidPerHand, String askAsset, long askPerHand, long payTime, String description) {
			this.bidAsset = bidAsset;
			this.bidPerHand = bidPerHand;
			this.askAsset = askAsset;
			this.askPerHand = askPerHand;
			this.payTime = payTime;
			this.description = description;
		}
	}

	public static final class Act {
		public final String id;
		public final String name, description;
		/** Units offered: how many codes the draw picks. */
		public final long num;
		public final String joinAsset, giftAsset;
		public final long joinCharge, giftNumber;
		public long start, end, drawTime;
		/** 1 open (before and after its sale, until drawn), 3 drawn. */
		public int status = 1;
		public Quota quota;
		long firstCode = 10_000_001, nextCode = firstCode;

		Act(String id, String name, String description, long num, String joinAsset, long joinCharge, String giftAsset,
				long giftNumber, long start, long end, long drawTime) {
			this.id = id;
			this.name = name;
			this.description = description;
			this.num = num;
			this.joinAsset = joinAsset;
			this.joinCharge = joinCharge;
			this.giftAsset = giftAsset;
			this.giftNumber = giftNumber;
			this.start = start;
			this.end = end;
			this.drawTime = drawTime;
		}
	}

	public static final class Order {
		public final String no;
		public final State.User user;
		public final Act act;
		public final long units, bcode, ecode, time = System.currentTimeMillis();
		public final String addressId;
		/** 0 waiting for the draw, 1 no winning code, 2 won. */
		public int lotteryStatus;
		public final List<Long> winning = new ArrayList<>();

		Order(String no, State.User user, Act act, long units, long bcode, String addressId) {
			this.no = no;
			this.user = user;
			this.act = act;
			this.units = units;
			this.bcode = bcode;
			this.ecode = bcode + units - 1;
			this.addressId = addressId;
		}
	}

	public static final class Ration {
		public final String id, no;
		public final State.User user;
		public final Quota quota;
		public final long hands;
		public long endPay;
		/** 0 to pay, 1 paid (in delivery), 2 done, 3 expired. */
		public int status;
		public String addressId = "";

		Ration(String id, String no, State.User user, Quota quota, long hands, long endPay) {
			this.id = id;
			this.no = no;
			this.user = user;
			this.quota = quota;
			this.hands = hands;
			this.endPay = endPay;
		}
	}

	/** A node product of a type (1 super node, 2 big node), bought once per user. */
	static final class Node {
		final String productId, asset;
		final int type;
		final long price;
		long stock;

		Node(String productId, int type, String asset, long price, long stock) {
			this.productId = productId;
			this.type = type;
			this.asset = asset;
			this.price = price;
			this.stock = stock;
		}
	}

	public static final List<Act> acts = new ArrayList<>();
	public static final List<Order> orders = new ArrayList<>();
	public static final List<Ration> rations = new ArrayList<>();
	static final Map<Integer, Node> nodes = new LinkedHashMap<>();
	/** The node type each node user bought, by user id. */
	static final Map<Integer, Integer> nodeUsers = new LinkedHashMap<>();
	private static final Random random = new Random();

	private BeatApi() {
	}

	static void register(ExchangeServer s) {
		State st = s.state;
		long now = System.currentTimeMillis();
		Quota vase = new Quota("WCT", 10 * U, "CNY", 20 * U, 3 * DAY, "每手配售10WCT，需支付20CNY");
		addAct("景德镇窑变花瓶", "<p>景德镇手工窑变花瓶，一件一码，限量发行。</p>", 100, "CNY", 100 * U, "WCT", 2 * U,
				now - DAY, now + 7 * DAY, now + 8 * DAY).quota = vase;
		addAct("青花瓷茶具", "<p>青花瓷茶具一套六件。</p>", 50, "CNY", 300 * U, "WCT", 5 * U, now + 2 * DAY, now + 9 * DAY, now + 10 * DAY);
		addAct("紫砂壶", "<p>宜兴紫砂壶，待摇号。</p>", 30, "CNY", 500 * U, "WCT", 10 * U, now - 10 * DAY, now - DAY, now + DAY);
		addAct("白瓷碗", "<p>德化白瓷碗，已摇号。</p>", 20, "CNY", 50 * U, "WCT", U, now - 30 * DAY, now - 20 * DAY, now - 19 * DAY);
		nodes.put(1, new Node("1001", 1, "CNY", 10_000 * U, 21));
		nodes.put(2, new Node("1002", 2, "CNY", 1_000 * U, 100));

		s.on("GET", "/api/private/lottery/actList", req -> {
			draw(st);
			req.user("ERR_USER_NOT_EXIST");
			List<Act> newest = new ArrayList<>(acts);
			Collections.reverse(newest);
			List<JSONObject> rows = new ArrayList<>();
			for (Act a : req.page(newest, "items")) {
				List<JSONObject> imgs = new ArrayList<>();
				for (int i = 0; i < IMAGES; i++) {
					String url = s.base() + "api/public/lottery/img/" + a.id + "/" + i;
					imgs.add(obj("act_id", a.id, "img_url", url, "thumbnail_url", url));
				}
				rows.add(obj("act_id", a.id, "zh_act_name", a.name, "zh_act_description", a.description,
						"act_num", String.valueOf(a.num), "join_asset", a.joinAsset, "join_charge", String.valueOf(a.joinCharge),
						"gift_asset", a.giftAsset, "gift_number", String.valueOf(a.giftNumber),
						"start_time", time(a.start), "end_time", time(a.end), "status", a.status, "display", 1,
						"imgList", arr(imgs)));
			}
			return ok(obj("data", arr(rows)));
		});
		// a small solid-colour picture, its colour taken from the act and the picture's index
		s.on("GET", "/api/public/lottery/img/{act}/{i}", req ->
				png(64, 40, Color.HSBtoRGB(((req.var("act").hashCode() * 31 + req.var("i").hashCode()) & 0xff) / 255f, 0.5f, 0.8f)));
		s.on("POST", "/api/private/lottery/createOrder", req -> {
			State.User u = req.user("ERR_USER_NOT_EXIST");
			String num = req.param("pay_num");
			long units;
			if (num.isEmpty()) {
				return fail("ERR_PAY_NUM");
			}
			try {
				units = Long.parseLong(num);
			} catch (NumberFormatException e) {
				return fail("ERR_PARAM_ERROR");
			}
			if (units <= 0) {
				return fail("ACT_NUMBER_ERROR");
			}
			if (req.param("act_id").isEmpty()) {
				return fail("ERR_ACT_ID");
			}
			if (req.param("address_id").isEmpty()) {
				return fail("ERR_ADDRESS_ID");
			}
			if (!AddressApi.owns(u, req.param("address_id"))) {
				return fail("ERR_ADDRESS_IS_EXISTS");
			}
			if (req.param("password").isEmpty()) {
				return fail("ERR_PASSWORD");
			}
			Act a = act(req.param("act_id"));
			long t = System.currentTimeMillis();
			if (a == null) {
				return fail("ERR_ACT_NOT_EXIST");
			}
			if (t < a.start) {
				return fail("ACT_NOT_START");
			}
			if (t > a.end || a.status != 1) {
				return fail("ACT_END");
			}
			req.checkTpass(u, "password");
			Order o = order(st, u, a, units, req.param("address_id"));
			return o == null ? fail("ERR_BALANCE_NOT_ENOUGH") : ok(obj("order_no", o.no));
		});
		s.on("GET", "/api/private/lottery/orderList", req -> {
			draw(st);
			State.User u = req.user("ERR_USER_NOT_EXIST");
			List<Order> mine = new ArrayList<>();
			for (int i = orders.size() - 1; i >= 0; i--) {
				if (orders.get(i).user == u) {
					mine.add(orders.get(i));
				}
			}
			List<JSONObject> rows = new ArrayList<>();
			for (Order o : req.page(mine, "items")) {
				rows.add(obj("order_no", o.no, "create_time", time(o.time), "reser_num", String.valueOf(o.units),
						"join_charge", String.valueOf(o.act.joinCharge), "join_asset", o.act.joinAsset,
						"gift_number", String.valueOf(o.act.giftNumber), "gift_asset", o.act.giftAsset,
						"bcode", String.valueOf(o.bcode), "ecode", String.valueOf(o.ecode), "lottery_status", o.lotteryStatus));
			}
			return ok(obj("data", arr(rows)));
		});
		s.on("GET", "/api/private/lottery/recordCode", req -> {
			draw(st);
			State.User u = req.user();
			for (Order o : orders) {
				if (o.user == u && o.no.equals(req.param("order_no"))) {
					List<JSONObject> rows = new ArrayList<>();
					for (long c : o.winning) {
						rows.add(obj("code", String.valueOf(c)));
					}
					return ok(arr(rows));
				}
			}
			return fail("ERR_ORDER_NOT_EXIST");
		});
		s.on("GET", "/api/private/rations", req -> {
			draw(st);
			State.User u = req.user("ERR_USER_NOT_EXIST");
			List<Ration> mine = new ArrayList<>();
			for (int i = rations.size() - 1; i >= 0; i--) {
				if (rations.get(i).user == u) {
					mine.add(rations.get(i));
				}
			}
			List<JSONObject> rows = new ArrayList<>();
			for (Ration r : req.page(mine, "items")) {
				rows.add(obj("id", r.id, "order_no", r.no, "end_pay_time", time(r.endPay), "hands", String.valueOf(r.hands * U),
						"bid_asset", r.quota.bidAsset, "bid_quantity", String.valueOf(r.hands * r.quota.bidPerHand),
						"ask_asset", r.quota.askAsset, "ask_quantity", String.valueOf(r.hands * r.quota.askPerHand),
						"description", r.quota.description, "status", r.status));
			}
			return ok(obj("data", arr(rows)));
		});
		s.on("POST", "/api/private/ration/pay", req -> {
			draw(st);
			State.User u = req.user();
			Ration r = null;
			for (Ration x : rations) {
				if (x.user == u && x.id.equals(req.param("id"))) {
					r = x;
				}
			}
			if (r == null) {
				return fail("ERR_CAN_NOT_PAY");
			}
			if (r.status == 3) {
				return fail("ERR_IS_EXPIRE");
			}
			if (r.status != 0) {
				return fail("ERR_PAY_REPEAT");
			}
			if (req.param("addressId").isEmpty()) {
				return fail("ERR_ADDRESS_NULL");
			}
			if (!AddressApi.owns(u, req.param("addressId"))) {
				return fail("ERR_ADDRESS_NOT_EXISTS");
			}
			req.checkTpass(u, "password");
			if (!st.debit(u, r.quota.askAsset, r.hands * r.quota.askPerHand)) {
				return fail("ERROR_BALANCE_NOT_ENOUGH");
			}
			r.status = 1;
			r.addressId = req.param("addressId");
			return ok(obj("order_no", r.no));
		});
		s.on("GET", "/api/private/node/getNode/{type}", req -> {
			req.user("ERR_USER_NOT_EXIST");
			Node n = nodes.get(parseInt(req.var("type"), 0));
			return n == null ? fail("ERR_PRODUCT") : ok(node(n));
		});
		s.on("POST", "/api/private/node/buyNode", req -> {
			State.User u = req.user("ERR_USER_NOT_EXIST");
			Node n = nodes.get(parseInt(req.param("product_type"), 0));
			if (n == null || !n.productId.equals(req.param("product_id"))) {
				return fail("ERR_PRODUCT");
			}
			req.checkTpass(u, "transaction_password");
			if (nodeUsers.containsKey(u.id)) {
				return fail("USER_IS_NODE");
			}
			if (n.stock <= 0) {
				return fail("PRODUCT_STOCK_NOT");
			}
			if (!st.debit(u, n.asset, n.price)) {
				return fail("ERR_BALANCE_NOT_ENOUGH");
			}
			n.stock--;
			nodeUsers.put(u.id, n.type);
			return ok(node(n));
		});
	}

	/** A new act, newest first in the list. */
	public static Act addAct(String name, String description, long num, String joinAsset, long joinCharge, String giftAsset,
			long giftNumber, long start, long end, long drawTime) {
		Act a = new Act(String.valueOf(acts.size() + 1), name, description, num, joinAsset, joinCharge, giftAsset, giftNumber,
				start, end, drawTime);
		acts.add(a);
		return a;
	}

	/** Reserves units of the act: freezes their charge and gives them the next codes; null when the balance is short. */
	public static Order order(State st, State.User u, Act a, long units, String addressId) {
		if (!st.freeze(u, a.joinAsset, units * a.joinCharge)) {
			return null;
		}
		Order o = new Order("LT" + (100_000 + orders.size() + 1), u, a, units, a.nextCode, addressId);
		a.nextCode += units;
		orders.add(o);
		return o;
	}

	/** Allots a ration order of the quota to the user, payable until its pay time has passed. */
	public static Ration allot(State.User u, Quota q, long hands) {
		int n = rations.size() + 1;
		Ration r = new Ration(String.valueOf(n), "PS" + (200_000 + n), u, q, hands, System.currentTimeMillis() + q.payTime);
		rations.add(r);
		return r;
	}

	/** Draws every act whose draw time has come, and expires the rations not paid in time. */
	static void draw(State st) {
		long now = System.currentTimeMillis();
		for (Act a : acts) {
			if (a.status != 1 || now < a.drawTime) {
				continue;
			}
			List<Long> codes = new ArrayList<>();
			for (long c = a.firstCode; c < a.nextCode; c++) {
				codes.add(c);
			}
			Collections.shuffle(codes, random);
			Set<Long> won = new TreeSet<>(codes.subList(0, (int) Math.min(a.num, codes.size())));
			for (Order o : orders) {
				if (o.act != a) {
					continue;
				}
				for (long c = o.bcode; c <= o.ecode; c++) {
					if (won.contains(c)) {
						o.winning.add(c);
					}
				}
				long w = o.winning.size();
				st.balance(o.user, a.joinAsset)[1] -= w * a.joinCharge;
				st.unfreeze(o.user, a.joinAsset, (o.units - w) * a.joinCharge);
				st.credit(o.user, a.giftAsset, w * a.giftNumber);
				o.lotteryStatus = w > 0 ? 2 : 1;
				if (w > 0 && a.quota != null) {
					allot(o.user, a.quota, w);
				}
			}
			a.status = 3;
		}
		for (Ration r : rations) {
			if (r.status == 0 && now > r.endPay) {
				r.status = 3;
			}
		}
	}

	private static Act act(String id) {
		for (Act a : acts) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static JSONObject node(Node n) {
		return obj("product_id", n.productId, "stock_num", String.valueOf(n.stock), "product_type", String.valueOf(n.type),
				"node_asset", n.asset, "node_price", String.valueOf(n.price));
	}
}
