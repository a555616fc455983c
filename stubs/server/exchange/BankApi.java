/*
 * Stand-in for the exchange server's bank cards and the personal bank account. The province and
 * city lists are the files json/province.json and json/district.json beside this class, served as
 * they are. Banks are the ones the app has logos for; their branches are two per bank and city,
 * with 12-digit numbers (bank 3, city 4, serial 4, check 1) worked out from the lists, not stored.
 */
package exchange;

import static exchange.ExchangeServer.fail;
import static exchange.ExchangeServer.obj;
import static exchange.ExchangeServer.ok;
import static exchange.ExchangeServer.reply;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BankApi {
	static final String[][] BANKS = {
			{"102", "中国工商银行"}, {"103", "中国农业银行"}, {"104", "中国银行"},
			{"301", "交通银行"}, {"302", "中信银行"}, {"303", "中国光大银行"},
			{"304", "华夏银行"}, {"305", "中国民生银行"}, {"306", "广发银行"},
			{"307", "平安银行"}, {"308", "招商银行"}, {"309", "兴业银行"},
			{"310", "上海浦东发展银行"}, {"402", "农村信用合作社"}, {"403", "中国邮政储蓄银行"}};
	private static final String[] BRANCH_KINDS = {"分行营业部", "城区支行"};
	private static final int MAX_BRANCHES = 50;

	static final String PROVINCES = resource("json/province.json");
	static final String CITIES = resource("json/district.json");
	/** code -> {name, province code} */
	private static final Map<Integer, Object[]> cityByCode = new LinkedHashMap<>();
	private static final Map<Integer, String> provinceByCode = new LinkedHashMap<>();

	/** A user's bank card as regBankCard keeps it. */
	public static final class Card {
		public final int id;
		public String number, name, bank, branch, branchName, city;

		Card(int id) {
			this.id = id;
		}
	}

	private static final Map<Integer, List<Card>> cards = new LinkedHashMap<>();
	/** uploaded image name -> its uploader's id */
	private static final Map<String, Integer> uploader = new LinkedHashMap<>();
	private static int nextCard = 1;

	private BankApi() {
	}

	/** The user's cards (read under the state's lock). */
	public static List<Card> cards(State.User u) {
		return cards.computeIfAbsent(u.id, k -> new ArrayList<>());
	}

	/** A new card of the user, to be filled in (under the state's lock). */
	public static Card addCard(State.User u) {
		Card card = new Card(nextCard++);
		cards(u).add(card);
		return card;
	}

	static void register(ExchangeServer s) {
		try {
			JSONArray p = new JSONArray(PROVINCES);
			for (int i = 0; i < p.length(); i++) {
				provinceByCode.put(p.getJSONObject(i).getInt("code"), p.getJSONObject(i).getString("name"));
			}
			JSONArray c = new JSONArray(CITIES);
			for (int i = 0; i < c.length(); i++) {
				JSONObject o = c.getJSONObject(i);
				cityByCode.put(o.getInt("code"), new Object[]{o.getString("name"), o.getInt("pcode")});
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}

		s.on("GET", "/json/province.json", req -> PROVINCES);
		s.on("GET", "/json/district.json", req -> CITIES);
		s.on("GET", "/api/private/bankCard/queryShowBank", req -> ok(banks()));
		s.on("GET", "/api/account/getBank", req -> ok(banks()));
		s.on("GET", "/api/account/queryBank", req -> {
			String bank = req.param("bank_id");
			if (bankName(bank) == null) {
				return fail("ERR_BANK_NOT_FOUND");
			}
			String[] words = req.param("bank_key_words").trim().split("\\s+");
			JSONArray list = new JSONArray();
			for (Map.Entry<Integer, Object[]> city : cityByCode.entrySet()) {
				for (int k = 1; k <= BRANCH_KINDS.length && list.length() < MAX_BRANCHES; k++) {
					String no = branchNo(bank, city.getKey(), k);
					String name = branchName(no);
					String haystack = name + provinceByCode.get((Integer) city.getValue()[1]);
					boolean all = true;
					for (String w : words) {
						all &= haystack.contains(w);
					}
					if (all) {
						list.put(obj("bank_no", no, "branch_name", name));
					}
				}
			}
			return ok(obj("result_list", list));
		});
		s.on("GET", "/api/private/bankCard/querySubName/{no}", req -> {
			String name = branchName(req.var("no"));
			return name == null ? fail("ERR_SUBBANK_NOT_FOUND") : ok(name);
		});
		s.on("GET", "/api/private/bankcard/queryBankCards", req -> {
			State.User u = req.user("ERR_USER_NOT_EXIST");
			JSONArray rows = new JSONArray();
			for (Card card : cards(u)) {
				rows.put(new JSONArray().put(String.valueOf(card.id)).put(card.number).put(card.name)
						.put(card.bank).put(card.branch).put(card.city));
			}
			return ok(rows);
		});
		s.on("POST", "/api/private/bankcard/regBankCard", BankApi::regBankCard);

		s.on("POST", "/hbf/approve/uploadImage.htm", req -> {
			State.User u = req.user();
			byte[] image = req.files.get("file");
			if (u == null) {
				return obj("success", false, "msg", "请先登录");
			}
			if (image == null || image.length == 0) {
				return obj("success", false, "msg", "请选择图片");
			}
			String name = u.id + "-" + (uploader.size() + 1) + ".png";
			uploader.put(name, u.id);
			return obj("success", true, "msg", "", "data", s.base() + "upload/" + name);
		});
		s.on("POST", "/api/account/sendValidateCode", req -> {
			req.user("ERR_USER_NOT_EXIST");
			if (req.param("cert_no").isEmpty() || req.param("corp_name").isEmpty() || req.param("bank_acct").isEmpty()
					|| !req.param("phone").matches("1\\d{10}")) {
				return fail("ERR_PARAM");
			}
			s.state.sendCode(req.param("phone"));
			return ok(null);
		});
		s.on("POST", "/api/account/validateAndOpenAcct", req -> openAccount(req, s));
		s.on("GET", "/api/account/openAcctResult", req -> {
			State.User u = req.user("ERR_USER_NOT_EXIST");
			if (u.account.isEmpty()) {
				return reply(1, "USER_NOT_APPLY", null, null);
			}
			return reply(1, "SUCCESS", "result", new JSONObject(u.account));
		});
		s.on("GET", "/api/account/get", req -> {
			State.User u = req.user();
			if (u == null || u.account.isEmpty()) {
				return fail("ERR_ACCT_NOT_FOUND");
			}
			return ok(new JSONObject(u.account));
		});
	}

	/** opttype 1 adds a card, 2 edits the card id, 3 deletes it. */
	private static Object regBankCard(ExchangeServer.Request req) {
		State.User u = req.user("ERR_USER_NOT_EXIST");
		List<Card> mine = cards(u);
		String type = req.param("opttype");
		Card card = null;
		if (!type.equals("1")) {
			for (Card c : mine) {
				if (String.valueOf(c.id).equals(req.param("id"))) {
					card = c;
				}
			}
			if (card == null || !(type.equals("2") || type.equals("3"))) {
				return fail("009");
			}
		}
		if (type.equals("3")) {
			mine.remove(card);
			return ok(null);
		}
		String number = req.param("cardNum");
		String bank = req.param("bankCode");
		String branch = req.param("subBankCode");
		String city = req.param("cityCode");
		if (number.isEmpty() || req.param("cardName").isEmpty() || bankName(bank) == null
				|| branchName(branch) == null || !branch.startsWith(bank) || city.isEmpty()
				|| !cityByCode.containsKey(Integer.valueOf(city))) {
			return fail("009");
		}
		for (Card c : mine) {
			if (c != card && c.number.equals(number)) {
				return fail("102");
			}
		}
		if (card == null) {
			card = addCard(u);
		}
		card.number = number;
		card.name = req.param("cardName");
		card.bank = bank;
		card.branch = branch;
		card.branchName = branchName(branch);
		card.city = city;
		return ok(null);
	}

	/**
	 * Opens the user's personal account (State.User.account, which FundApi's api/account/get reads)
	 * after its checks: the SMS code sent to the phone, an
	 * 18-character ID number with its check digit, both ID photos uploaded by this user, a branch
	 * of the chosen bank, a card number of 12 to 19 digits.
	 */
	private static Object openAccount(ExchangeServer.Request req, ExchangeServer s) {
		State.User u = req.user("ERR_USER_NOT_EXIST");
		if (!u.account.isEmpty()) {
			return fail("ERR_OPEN_ACCT_EXIST");
		}
		if (!s.state.checkCode(req.param("phone"), req.param("sms_code"))) {
			return fail("ERR_OPEN_SMS_CODE");
		}
		if (!idNumber(req.param("cert_no"))) {
			return fail("ERR_OPEN_CERT_NO");
		}
		if (!uploadedBy(u, req.param("cert_front"), s.base()) || !uploadedBy(u, req.param("cert_back"), s.base())) {
			return fail("ERR_OPEN_CERT_IMAGE");
		}
		String bank = req.param("bank_id");
		if (bankName(bank) == null || branchName(req.param("bank_no")) == null || !req.param("bank_no").startsWith(bank)) {
			return fail("ERR_OPEN_BANK_NO");
		}
		if (!req.param("bank_acct").matches("\\d{12,19}")) {
			return fail("ERR_OPEN_BANK_ACCT");
		}
		Map<String, String> a = u.account;
		a.put("ex_acct_no", String.format("88%014d", u.id));
		a.put("ex_bank_acct_name", req.param("acct_name"));
		a.put("bank_name", bankName(bank));
		a.put("mch_user_id", String.valueOf(u.id));
		a.put("acct_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		a.put("real_bank_acct", req.param("bank_acct"));
		a.put("real_acct_name", req.param("acct_name"));
		a.put("real_bank_name", bankName(bank));
		a.put("bank_no", req.param("bank_no"));
		a.put("cert_no", req.param("cert_no"));
		a.put("phone", req.param("phone"));
		a.put("cert_front", req.param("cert_front"));
		a.put("cert_back", req.param("cert_back"));
		u.accountPassword = req.param("password");
		return ok(null);
	}

	private static boolean uploadedBy(State.User u, String url, String base) {
		String prefix = base + "upload/";
		return url.startsWith(prefix) && Integer.valueOf(u.id).equals(uploader.get(url.substring(prefix.length())));
	}

	/** A resident ID number: 17 digits and a check digit (ISO 7064 MOD 11-2, X for 10). */
	static boolean idNumber(String id) {
		if (!id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	private static JSONArray banks() {
		JSONArray a = new JSONArray();
		for (String[] b : BANKS) {
			a.put(obj("no", b[0], "name", b[1]));
		}
		return a;
	}

	static String bankName(String code) {
		for (String[] b : BANKS) {
			if (b[0].equals(code)) {
				return b[1];
			}
		}
		return null;
	}

	/** The number of a branch: kind 1 or 2 of the bank in the city. */
	public static String branchNo(String bank, int city, int kind) {
		String no = bank + city + String.format("%04d", kind);
		int sum = 0;
		for (char ch : no.toCharArray()) {
			sum += ch - '0';
		}
		return no + sum % 10;
	}

	/** The name of a branch number, or null when it is none. */
	static String branchName(String no) {
		if (no == null || !no.matches("\\d{12}")) {
			return null;
		}
		String bank = bankName(no.substring(0, 3));
		Object[] city = cityByCode.get(Integer.valueOf(no.substring(3, 7)));
		int kind = Integer.parseInt(no.substring(7, 11));
		if (bank == null || city == null || kind < 1 || kind > BRANCH_KINDS.length
				|| !branchNo(no.substring(0, 3), Integer.parseInt(no.substring(3, 7)), kind).equals(no)) {
			return null;
		}
		return bank + city[0] + BRANCH_KINDS[kind - 1];
	}

	static String resource(String name) {
		try (InputStream in = BankApi.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
