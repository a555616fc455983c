/*
 * Stand-in for the exchange server's sign-up, passwords, phone and security settings.
 * SMS codes go out through State.askCode (id -> phone); a right answer gives a token
 * (State.grant) that the next step names as its authtoken and spends on success.
 */
package exchange;

import static exchange.ExchangeServer.arr;
import static exchange.ExchangeServer.fail;
import static exchange.ExchangeServer.obj;
import static exchange.ExchangeServer.ok;
import static exchange.ExchangeServer.time;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class AccountApi {
	/** The organization that refers sign-ups who name no inviter (the app's LocalConfig.RootOrgazationID). */
	static final String ROOT_ORGANIZATION = "100000278";
	/** A mobile number, as sign-up, phone changes and addresses (AddressApi) take it. */
	static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final String[][] COUNTRIES = {{"中国", "86"}, {"中国香港", "852"}, {"中国台湾", "886"}, {"美国", "1"}, {"日本", "81"}};
	/** When each user last set the fund password. */
	private static final Map<Integer, Long> tpassTimes = new LinkedHashMap<>();
	/** The suggestions users sent (OpinionAct): user id -> texts. */
	public static final Map<Integer, List<String>> opinions = new LinkedHashMap<>();

	private AccountApi() {
	}

	static void register(ExchangeServer s) {
		State st = s.state;
		s.on("POST", "/api/auth/getCountryNo", req -> {
			List<Object> list = new ArrayList<>();
			for (String[] c : COUNTRIES) {
				list.add(obj("country", c[0], "country_no", c[1], "img_url", ""));
			}
			return ok(obj("result", arr(list)));
		});
		// sign-up: a code to a phone that no account holds yet
		s.on("POST", "/api/auth/askVerification", req -> {
			String phone = req.param("username");
			if (!PHONE.matcher(phone).matches()) {
				return fail("ERR_USERNAME_INVALID");
			}
			if (st.byName(phone) != null) {
				return fail("ERR_PHONE_REGISTERED");
			}
			return ok(obj("id", st.askCode(phone)));
		});
		s.on("POST", "/api/auth/answerVerification", req -> {
			String token = st.answerCode(req.param("id"), req.param("verificationCode"));
			return token == null ? fail("ERR_AUTH_ANSWER_REJECTED") : ok(obj("token", token));
		});
		s.on("POST", "/api/private/registerNew", req -> {
			String phone = req.param("phone");
			String checked = st.granted(req.param("authtoken"));
			if (checked == null) {
				return fail("ERR_AUTHTOKEN_INVALID");
			}
			if (!checked.equals(phone)) {
				return fail("ERR_AUTHTOKEN_MISSMATCH");
			}
			if (st.byName(phone) != null) {
				return fail("ERR_PHONE_REGISTERED");
			}
			String recommended = req.param("recommended");
			State.User inviter = recommended.matches("\\d+") ? st.users.get(Integer.valueOf(recommended)) : null;
			if (inviter == null && !ROOT_ORGANIZATION.equals(recommended)) {
				return fail("ERR_RECOMMENDED_NOT_FIND");
			}
			State.User u = st.addUser(phone, req.param("password"));
			u.phone = phone;
			u.inviterId = inviter == null ? null : inviter.id;
			st.spend(req.param("authtoken"));
			return ok(obj("id", u.id));
		});
		// the login password, after a code to the account's phone
		s.on("POST", "/api/private/user/reset", req -> {
			String phone = st.granted(req.param("authtoken"));
			State.User u = phone == null ? null : st.byName(phone);
			if (u == null) {
				return fail("ERR_AUTHTOKEN_INVALID");
			}
			if (req.param("new").isEmpty() || !req.param("new").equals(req.param("new2"))) {
				return fail("ERR_PASSWORD");
			}
			u.password = req.param("new");
			st.spend(req.param("authtoken"));
			return ok(obj("id", u.id));
		});
		// the fund password, set or set anew, after a code to the signed-in user's phone
		s.on("POST", "/api/private/reset_tpass", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			if (u.phone.isEmpty() || !u.phone.equals(st.granted(req.param("authtoken")))) {
				return fail("ERR_AUTHTOKEN_MISSMATCH");
			}
			if (req.param("new_password").isEmpty()) {
				return fail("ERR_PASSWORD");
			}
			u.tpass = req.param("new_password");
			tpassTimes.put(u.id, System.currentTimeMillis());
			st.spend(req.param("authtoken"));
			return ok(obj("id", u.id));
		});
		// is a number free for this user (no other account holds it)
		s.on("GET", "/api/private/gym/checkPhone", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			State.User holder = st.byName(req.param("user_phone"));
			return holder == null || holder == u ? ok(obj("phone", req.param("user_phone"))) : fail("ERR_PHONE_REGISTERED");
		});
		s.on("POST", "/api/private/checkUsername", req ->
				st.byName(req.param("username")) == null ? ok(obj("username", req.param("username"))) : fail("ERR_PHONE_REGISTERED"));
		// binds a first phone
		s.on("POST", "/api/private/user/phone", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			String phone = req.param("phone");
			if (!phone.equals(st.granted(req.param("authtoken")))) {
				return fail("ERR_AUTHTOKEN_MISSMATCH");
			}
			if (!u.phone.isEmpty() || st.byName(phone) != null) {
				return fail("ERR_PHONE_DUPLICATE");
			}
			u.phone = phone;
			st.spend(req.param("authtoken"));
			return ok(obj("phone", phone));
		});
		// moves to a new phone: codes to both phones and the fund password
		s.on("POST", "/api/private/user/modifyPhone", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			String phone = req.param("phone");
			if (req.param("countryNo").isEmpty()) {
				return fail("ERR_COUNTRYNO_MISSING");
			}
			if (phone.isEmpty()) {
				return fail("ERR_PHONE_NUMBER_MISSING");
			}
			if (!PHONE.matcher(phone).matches()) {
				return fail("ERR_PHONE_NUMBER_INVALID");
			}
			if (phone.equals(u.phone)) {
				return fail("ERR_PHONESAME");
			}
			if (u.phone.isEmpty() || !u.phone.equals(st.granted(req.param("authtoken")))) {
				return fail("ERR_AUTHTOKEN_MISSMATCH");
			}
			if (!phone.equals(st.granted(req.param("newauthtoken")))) {
				return fail("ERR_OLD_NEW_SAME");
			}
			req.checkTpass(u, "password");
			if (st.byName(phone) != null) {
				return fail("ERR_PHONE_DUPLICATE");
			}
			if (u.username.equals(u.phone)) {
				u.username = phone;
			}
			u.phone = phone;
			st.spend(req.param("authtoken"));
			st.spend(req.param("newauthtoken"));
			return ok(obj("phone", phone));
		});
		// a suggestion (OpinionAct)
		s.on("POST", "/api/private/opinion", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			if (req.param("content").trim().isEmpty()) {
				return fail("ERR_PARAM_MISS");
			}
			opinions.computeIfAbsent(u.id, k -> new ArrayList<>()).add(req.param("content"));
			return ok(obj("count", opinions.get(u.id).size()));
		});
		// the web pages at the root (AppUrl.help "#!/help", aboutUs "#!/aboutUs"): the page picks its part by the fragment
		s.on("GET", "/", req -> "<html><head><meta charset=\"utf-8\"><title>帮助中心</title></head><body>"
				+ "<div id=\"help\"><h3>帮助中心</h3><p>注册、登录、找回密码、绑定手机和资金密码均在“安全设置”中完成。</p></div>"
				+ "<div id=\"aboutUs\"><h3>关于我们</h3><p>数字资产交易服务平台。</p></div></body></html>");
		// the account and its security state (SafeSetAct)
		s.on("GET", "/api/private/settings", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			Long tpassAt = u.tpass.isEmpty() ? null : tpassTimes.getOrDefault(u.id, u.createdAt);
			return ok(obj("user_id", String.valueOf(u.id), "address", u.username, "phone", u.phone, "email", "",
					"auth", false, "user_type", u.userType, "recommended", u.inviterId == null ? 0 : u.inviterId,
					"tpass_created_time", tpassAt == null ? null : time(tpassAt),
					"created_at", time(u.createdAt)));
		});
	}
}
