/*
 * Stand-in for the exchange server's sign-in: captcha, token get/refresh, log-out.
 * api/auth/ask gives an image captcha (LOGIN, HUMAN) or sends an SMS code (State.askCode: FORGO
 * to the username's phone after a passed image check, SAUTH, FIATW, WIDPH to the signed-in user's,
 * ADPHO to the phone parameter); api/auth/answer gives a token (State.grant) for a right answer.
 * After a wrong password the next sign-in of that name needs such a token as its authtoken.
 */
package exchange;

import static exchange.ExchangeServer.fail;
import static exchange.ExchangeServer.obj;
import static exchange.ExchangeServer.ok;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

final class AuthApi {
	private AuthApi() {
	}

	static void register(ExchangeServer s) {
		State st = s.state;
		// names whose last sign-in failed: the next one must pass the image captcha
		Set<String> failures = new HashSet<>();

		s.on("POST", "/api/auth/ask", req -> {
			String type = req.param("request_type");
			String phone;
			switch (type) {
				case "LOGIN":
				case "HUMAN":
					String id = st.newCaptcha();
					return ok(obj("id", Integer.valueOf(id), "method", "captcha", "parameter", id));
				case "FORGO":
					State.User named = st.byName(req.param("username"));
					if (named == null || named.phone.isEmpty()) {
						return fail("ERR_USERNAME_INVALID");
					}
					if (st.granted(req.param("humantoken")) == null) {
						return fail("ERR_AUTH_ANSWER_REJECTED");
					}
					st.spend(req.param("humantoken"));
					phone = named.phone;
					break;
				case "SAUTH":
				case "FIATW":
				case "WIDPH":
					State.User u = req.user("ERR_TOKEN_INVALID");
					if (u.phone.isEmpty()) {
						return fail("ERR_PHONE_NOT_BIND");
					}
					phone = u.phone;
					break;
				case "ADPHO":
					req.user("ERR_TOKEN_INVALID");
					phone = req.param("phone");
					if (phone.isEmpty()) {
						return fail("ERR_USERNAME_INVALID");
					}
					break;
				default:
					return fail("ERR_REQUEST_TYPE");
			}
			return ok(obj("id", st.askCode(phone), "method", "sms"));
		});

		s.on("GET", "/api/auth/captcha/{id}", req -> {
			String answer = st.captchas.get(req.var("id"));
			return answer == null ? fail("ERR_NOT_FOUND") : png(answer);
		});

		// a captcha has one try; an SMS code is checked by State.answerCode
		s.on("POST", "/api/auth/answer", req -> {
			String id = req.param("id");
			String answer = st.captchas.remove(id);
			String token;
			if (answer != null) {
				token = answer.equals(req.param("secret")) ? st.grant("captcha " + id) : null;
			} else {
				token = st.answerCode(id, req.param("secret"));
			}
			return token == null ? fail("ERR_AUTH_ANSWER_REJECTED") : ok(obj("token", token, "id", id));
		});

		s.on("POST", "/api/token/get", req -> {
			String name = req.param("username");
			State.User u = st.byName(name);
			if (failures.contains(name)) {
				if (st.granted(req.param("authtoken")) == null) {
					return fail("ERR_AUTH_ANSWER_REJECTED");
				}
				st.spend(req.param("authtoken"));
			}
			if (u == null) {
				failures.add(name);
				return fail("ERR_UNABLE_FIND_USER");
			}
			if (!u.password.equals(req.param("password"))) {
				failures.add(name);
				return fail("ERR_PASSWORD_WRONG");
			}
			failures.remove(name);
			return ok(obj("token", st.signIn(u), "business_type", 0));
		});

		// a new token for a valid one, which stops working
		s.on("POST", "/api/token/refresh", req -> ok(obj("token", st.signIn(req.user("ERR_TOKEN_INVALID")))));

		s.on("POST", "/api/token/out", req -> {
			State.User u = req.user("ERR_TOKEN_INVALID");
			u.token = "";
			return ok(null);
		});
	}

	/** The captcha image: its four digits drawn on a plain ground. */
	private static byte[] png(String digits) throws java.io.IOException {
		BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xE8EEF7));
		g.fillRect(0, 0, 120, 48);
		g.setColor(new Color(0x0B1A33));
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
		for (int i = 0; i < digits.length(); i++) {
			g.drawString(String.valueOf(digits.charAt(i)), 12 + i * 26, 34 + (i % 2 == 0 ? -3 : 3));
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
