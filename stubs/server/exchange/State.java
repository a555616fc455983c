/*
 * The exchange stand-in's in-memory state shared by its modules: users and their sign-in tokens,
 * balances per coin (in units of 1e-8, as the app reads them through F.EightDivlide), the markets
 * and the trades made in them, captchas and SMS codes. Every handler runs under this object's lock.
 */
package exchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class State {
	public static final long UNIT = 100_000_000L;

	public final Map<Integer, User> users = new LinkedHashMap<>();
	public final Map<String, Market> markets = new LinkedHashMap<>();
	public final List<Trade> trades = new ArrayList<>();
	public final Map<String, String> captchas = new LinkedHashMap<>();
	public final Map<String, String> smsCodes = new LinkedHashMap<>();
	/** SMS code requests: id -> the phone the code went to. */
	public final Map<String, String> smsIds = new LinkedHashMap<>();
	/** Tokens that prove a check passed: token -> what was checked (a phone number). */
	public final Map<String, String> authTokens = new LinkedHashMap<>();
	private final Random random = new Random();
	private int nextId = 1000;
	private int nextSmsId = 10_000_000;
	private int nextCaptcha = 1;

	public static final class User {
		public final int id;
		public String username;
		public String password;
		public String phone = "";
		public String tpass = "";
		public String token = "";
		public Integer inviterId;
		/** Member level: 0 headquarters, 1 white label, 2 super node, 3 big node, 4 small node, 5 member. */
		public int userType = 5;
		public final long createdAt = System.currentTimeMillis();
		public final Map<String, long[]> balances = new LinkedHashMap<>();
		/**
		 * The personal bank account opened through api/account, empty until opened: ex_acct_no,
		 * ex_bank_acct_name, bank_name (the platform's sub-account) and real_bank_acct,
		 * real_acct_name, real_bank_name (the user's own card).
		 */
		public final Map<String, String> account = new LinkedHashMap<>();
		/** The account's payment password, set when it is opened. */
		public String accountPassword = "";

		User(int id) {
			this.id = id;
		}
	}

	public static final class Market {
		public final String name;
		public final String coin;
		public final String quote;
		/** The price at the start of the day, the base of the day's change. */
		public final long open;

		Market(String coin, String quote, long open) {
			this.name = coin + quote;
			this.coin = coin;
			this.quote = quote;
			this.open = open;
		}
	}

	public static final class Trade {
		public final String market;
		public final long price;
		public final long amount;
		public final boolean buy;
		public final long time;
		public Trade(String market, long price, long amount, boolean buy, long time) {
			this.market = market;
			this.price = price;
			this.amount = amount;
			this.buy = buy;
			this.time = time;
		}
	}

	State() {
		addMarket("BTC", "CNY", 50_000 * UNIT);
		addMarket("ETH", "CNY", 3_000 * UNIT);
		addMarket("WCT", "CNY", 2 * UNIT);
	}

	private void addMarket(String coin, String quote, long open) {
		Market m = new Market(coin, quote, open);
		markets.put(m.name, m);
	}

	// ---- users and sign-in

	public User addUser(String username, String password) {
		User u = new User(nextId++);
		u.username = username;
		u.password = password;
		users.put(u.id, u);
		return u;
	}

	public User byName(String username) {
		for (User u : users.values()) {
			if (u.username.equals(username) || (!u.phone.isEmpty() && u.phone.equals(username))) {
				return u;
			}
		}
		return null;
	}

	public User byToken(String token) {
		if (token == null || token.isEmpty()) {
			return null;
		}
		for (User u : users.values()) {
			if (token.equals(u.token)) {
				return u;
			}
		}
		return null;
	}

	/** Gives the user a new sign-in token; the one before stops working. */
	public String signIn(User u) {
		u.token = UUID.randomUUID().toString().replace("-", "");
		return u.token;
	}

	/** null when the fund password is right, else the message the app shows for it. */
	public String checkTpass(User u, String tpass) {
		if (u.tpass.isEmpty()) {
			return "TPASS_NOT_SET";
		}
		return u.tpass.equals(tpass) ? null : "ERR_TPASS_WRONG";
	}

	// ---- balances: [available, frozen, locked] per coin, in 1e-8 units (locked: the lock-up
	// that BlockApi's exchanges move, shown as a balance's "lock")

	public long[] balance(User u, String coin) {
		return u.balances.computeIfAbsent(coin, c -> new long[3]);
	}

	public void credit(User u, String coin, long amount) {
		balance(u, coin)[0] += amount;
	}

	/** Takes from the available balance; false, and nothing taken, when it is not enough. */
	public boolean debit(User u, String coin, long amount) {
		long[] b = balance(u, coin);
		if (amount < 0 || b[0] < amount) {
			return false;
		}
		b[0] -= amount;
		return true;
	}

	/** Moves from available to frozen; false when not enough is available. */
	public boolean freeze(User u, String coin, long amount) {
		if (!debit(u, coin, amount)) {
			return false;
		}
		balance(u, coin)[1] += amount;
		return true;
	}

	public void unfreeze(User u, String coin, long amount) {
		long[] b = balance(u, coin);
		b[1] -= amount;
		b[0] += amount;
	}

	// ---- markets

	/** The last trade's price in a market, or its opening price before any trade. */
	public long lastPrice(String market) {
		for (int i = trades.size() - 1; i >= 0; i--) {
			if (trades.get(i).market.equals(market)) {
				return trades.get(i).price;
			}
		}
		Market m = markets.get(market);
		return m == null ? 0 : m.open;
	}

	// ---- captchas and SMS codes

	/** A new image captcha: its id, never one given before, whose answer is kept here. */
	public String newCaptcha() {
		String id = String.valueOf(nextCaptcha++ * 1000 + random.nextInt(1000));
		captchas.put(id, String.format("%04d", random.nextInt(10000)));
		return id;
	}

	/** Sends (keeps) a new 6-digit code for a phone number. */
	public String sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1_000_000));
		smsCodes.put(phone, code);
		return code;
	}

	/** True when the code is the last one sent to the phone; a used code is spent. */
	public boolean checkCode(String phone, String code) {
		if (code != null && !code.isEmpty() && code.equals(smsCodes.get(phone))) {
			smsCodes.remove(phone);
			return true;
		}
		return false;
	}

	/**
	 * Sends a code to the phone (sendCode) and gives the id that its answer names. The SMS asks
	 * (api/auth/askVerification; api/auth/ask's request types FORGO: the username's phone, SAUTH,
	 * FIATW, WIDPH: the signed-in user's, ADPHO: the phone parameter) give this id as result.id,
	 * and their answers (answerVerification, api/auth/answer) give answerCode's token as
	 * result.token, which the next step sends as its authtoken.
	 */
	public String askCode(String phone) {
		String id = String.valueOf(nextSmsId++);
		smsIds.put(id, phone);
		sendCode(phone);
		return id;
	}

	/** A token for the phone when the code is the one sent under the id, else null. */
	public String answerCode(String id, String code) {
		String phone = smsIds.get(id);
		if (phone == null || !checkCode(phone, code)) {
			return null;
		}
		smsIds.remove(id);
		return grant(phone);
	}

	/** A new token proving that a check passed for the subject. */
	public String grant(String subject) {
		String token = UUID.randomUUID().toString().replace("-", "");
		authTokens.put(token, subject);
		return token;
	}

	/** The subject a token was granted for, or null; the token is kept until spent. */
	public String granted(String token) {
		return token == null ? null : authTokens.get(token);
	}

	public void spend(String token) {
		authTokens.remove(token);
	}
}
