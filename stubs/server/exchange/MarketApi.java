/*
 * Stand-in for the exchange server's quotes: tickers, pairs, custom tickers, coin types, banners,
 * notices, news, and the balances the home screen shows. A market's ticker is computed from its
 * opening price (State.Market.open, the base of the day's change) and the day's trades in
 * State.trades; its price limits (up, down) are 10% either side of that base.
 */
package exchange;

import static exchange.ExchangeServer.arr;
import static exchange.ExchangeServer.fail;
import static exchange.ExchangeServer.obj;
import static exchange.ExchangeServer.ok;
import static exchange.ExchangeServer.parseInt;
import static exchange.ExchangeServer.png;
import static exchange.ExchangeServer.time;
import static exchange.ExchangeServer.today;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MarketApi {
	/** Coin symbol -> its Chinese name, as the asset list and the coin types give them. */
	static final String[][] COINS = {{"CNY", "人民币"}, {"BTC", "比特币"}, {"ETH", "以太坊"}, {"WCT", "WCT"}};

	/** A banner of the home screen: its place (bannerExchange), name and memo. */
	private static final String[][] BANNERS = {
			{"S", "新币上线", "WCT/CNY 现已开放交易"},
			{"S", "邀请有礼", "邀请好友注册，共享手续费返佣"},
			{"S", "安全提示", "请勿向任何人透露验证码"}};

	/** Each user's own pairs, "BTC/CNY" style, in the user's order. */
	private static final Map<Integer, List<String>> custom = new LinkedHashMap<>();

	private static final int[] BANNER_COLOURS = {0x3D8BFF, 0x32B45A, 0xF24E4E};

	private static final class Article {
		final int id;
		final String topic;
		final String subject;
		final String content;
		final long date;

		Article(int id, String topic, String subject, String content, long date) {
			this.id = id;
			this.topic = topic;
			this.subject = subject;
			this.content = content;
			this.date = date;
		}

		JSONObject json() {
			return obj("id", id, "topic", topic, "subject", subject, "content", content, "language", "zh_CN",
					"news_exchange", "WCT", "publication_date", time(date), "sort", id);
		}
	}

	private MarketApi() {
	}

	static void register(ExchangeServer s) {
		State st = s.state;
		List<Article> articles = articles();

		s.on("GET", "/api/public/tickers", req -> {
			List<Object> list = new ArrayList<>();
			int sort = 0;
			for (State.Market m : st.markets.values()) {
				list.add(ticker(st, m, sort++));
			}
			return ok(arr(list));
		});
		s.on("GET", "/api/private/pairs", req -> ok(obj("data", arr(pairs(st)))));
		s.on("GET", "/api/public/tradingPairSub", req -> ok(obj("data", arr(pairs(st)))));
		s.on("GET", "/api/private/symbols", req -> {
			List<Object> list = new ArrayList<>();
			for (String[] c : COINS) {
				list.add(obj("symbol", c[0], "zh_alias", c[1], "en_alias", c[0], "decimals", 8, "deposit", 0,
						"withdraw", 0, "type", c[0].equals("CNY") ? "FIAT" : "COIN", "logo", ""));
			}
			// the block exchange's coins move only inside the platform: closed to deposits and withdrawals
			for (String c : BlockApi.COINS) {
				list.add(obj("symbol", c, "zh_alias", c, "en_alias", c, "decimals", 8, "deposit", 1, "withdraw", 1,
						"type", "COIN", "logo", ""));
			}
			return ok(obj("data", arr(list)));
		});
		// the asset names list is read from the second server (MApiServer), in its own envelope
		s.on("GET", "/api/auth/jwt/wct/asset/list", req -> {
			List<Object> list = new ArrayList<>();
			for (String[] c : COINS) {
				list.add(obj("symbol", c[0], "zhAlias", c[1]));
			}
			return obj("status", 200, "data", arr(list));
		});

		s.on("GET", "/api/private/ticker/customTicker", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			return ok(String.join(",", ownPairs(u)));
		});
		// replaces the user's list with the pairs given, in their order
		s.on("POST", "/api/private/ticker/addCustomTicker", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			Set<String> pairs = new LinkedHashSet<>();
			for (String p : req.param("trading_pairs_name").split(",")) {
				if (p.isEmpty()) {
					continue;
				}
				if (!st.markets.containsKey(p.replace("/", "")) || !p.contains("/")) {
					return fail("ERR_TRADING_PAIR_INVALID");
				}
				pairs.add(p);
			}
			ownPairs(u).clear();
			ownPairs(u).addAll(pairs);
			return ok(String.join(",", pairs));
		});

		s.on("GET", "/api/private/account/getBalances", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			Set<String> coins = new LinkedHashSet<>();
			for (String[] c : COINS) {
				coins.add(c[0]);
			}
			coins.addAll(u.balances.keySet());
			List<Object> list = new ArrayList<>();
			for (String coin : coins) {
				list.add(balance(st, u, coin));
			}
			return ok(arr(list));
		});

		s.on("GET", "/api/public/getBanner/{place}", req -> {
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < BANNERS.length; i++) {
				if (BANNERS[i][0].equals(req.var("place"))) {
					list.add(obj("id", i + 1, "img_url", s.base() + "api/public/banner/" + (i + 1) + ".png",
							"activity_name", BANNERS[i][1], "memo", BANNERS[i][2], "type", 1, "status", 1, "is_delete", 0,
							"image_index", String.valueOf(i + 1)));
				}
			}
			return ok(obj("data", arr(list)));
		});
		s.on("GET", "/api/public/banner/{id}.png", req -> {
			int id = Integer.parseInt(req.var("id"));
			return id < 1 || id > BANNERS.length ? fail("ERR_NOT_FOUND") : png(300, 120, BANNER_COLOURS[id - 1]);
		});

		// the newest limitNum articles of a topic
		s.on("GET", "/api/news/indexArticle/{topic}", req -> {
			List<Object> list = new ArrayList<>();
			int limit = parseInt(req.param("limitNum"), 10);
			for (Article a : articles) {
				if (a.topic.equals(req.var("topic")) && list.size() < limit) {
					list.add(a.json());
				}
			}
			return ok(arr(list));
		});
		// a topic's articles, newest first, a page (from 0) of pageSize at a time
		s.on("GET", "/api/news/articles/{topic}", req -> {
			List<Object> list = new ArrayList<>();
			for (Article a : articles) {
				if (a.topic.equals(req.var("topic"))) {
					list.add(a.json());
				}
			}
			return ok(obj("data", arr(req.page(list, "pageSize")), "total", list.size()));
		});
		s.on("GET", "/api/news/article/{id}", req -> {
			for (Article a : articles) {
				if (String.valueOf(a.id).equals(req.var("id"))) {
					return ok(arr(Arrays.asList(a.json())));
				}
			}
			return fail("ERR_ARTICLE_NOT_FOUND");
		});
	}

	/** The user's own pairs (the list itself). */
	public static List<String> ownPairs(State.User u) {
		return custom.computeIfAbsent(u.id, id -> new ArrayList<>());
	}

	/** A row of the balances list (JsonBalance), as BlockApi's lock-up exchange answers it too. */
	static JSONObject balance(State st, State.User u, String coin) {
		long[] b = st.balance(u, coin);
		return obj("asset", coin, "balance", String.valueOf(b[0]), "frozen", String.valueOf(b[1]), "lock", String.valueOf(b[2]),
				"state", "0");
	}

	private static JSONObject ticker(State st, State.Market m, int sort) {
		long today = today();
		long high = m.open;
		long low = m.open;
		long vol = 0;
		for (State.Trade t : st.trades) {
			if (t.market.equals(m.name) && t.time >= today) {
				high = Math.max(high, t.price);
				low = Math.min(low, t.price);
				vol += t.amount;
			}
		}
		return obj("market", m.name, "last", st.lastPrice(m.name), "open", m.open, "close", m.open, "high", high,
				"low", low, "vol", vol, "vol24h", vol, "up", m.open + m.open / 10, "down", m.open - m.open / 10,
				"sort_num", sort);
	}

	private static List<Object> pairs(State st) {
		List<Object> list = new ArrayList<>();
		for (State.Market m : st.markets.values()) {
			list.add(obj("name", m.name, "trading_pair", m.name, "bid_asset_symbol", m.coin, "ask_asset_symbol", m.quote,
					"ask_asset_type", "FIAT", "bid_asset_decimals", 4, "ask_asset_decimals", 2, "trading", 0, "type", 0,
					"display", 1));
		}
		return list;
	}

	/** The notices and news on the stand-in, newest first, one a day back from today. */
	private static List<Article> articles() {
		String[] notices = {"关于开放 WCT/CNY 交易的公告", "系统升级维护公告", "关于调整提现手续费的公告",
				"关于加强账户安全的提示", "春节假期充提安排公告", "关于新增银行卡绑定渠道的公告", "关于交易时段调整的公告",
				"关于防范电信诈骗的提示", "平台用户协议更新公告", "关于开展邀请返佣活动的公告", "关于启用短信验证的公告",
				"平台正式上线公告"};
		String[] news = {"数字资产市场周报", "区块链技术应用观察"};
		List<Article> list = new ArrayList<>();
		long day = 24L * 3600 * 1000;
		long now = System.currentTimeMillis();
		for (int i = 0; i < notices.length; i++) {
			list.add(new Article(100 + notices.length - i, "NOTICE", notices[i],
					"<p>" + notices[i] + "。</p><p>详情请见平台说明，如有疑问请联系客服。</p>", now - i * day));
		}
		for (int i = 0; i < news.length; i++) {
			list.add(new Article(200 + news.length - i, "NEWS", news[i], "<p>" + news[i] + "。</p>", now - i * day));
		}
		return list;
	}
}
