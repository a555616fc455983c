/*
 * Stand-in for the exchange server that LocalConfig.ApiServer names (it can't be had): a small
 * HTTP server on a free loopback port with in-memory state. Each area of the app has its module
 * (AuthApi, MarketApi, ...) that registers its endpoints here; every answer is computed from the
 * request and the state, in the JSON shape that the app's beans parse.
 */
package exchange;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class ExchangeServer {
	/** The system properties that LocalConfig reads its server addresses from. */
	public static final String API_PROPERTY = "belrotec.ApiServer";
	public static final String MAPI_PROPERTY = "belrotec.MApiServer";

	private static ExchangeServer running;

	public final State state = new State();
	private final HttpServer http;
	private final String base;
	private final List<Route> routes = new ArrayList<>();

	/** An endpoint's work: reads the request and the state, answers with the body to send. */
	public interface Handler {
		Object handle(Request req) throws Exception;
	}

	/** Thrown from a handler (Request.user(message)): the request is answered fail(message). */
	private static final class Failure extends RuntimeException {
		Failure(String message) {
			super(message, null, false, false);
		}
	}

	private static final class Route {
		final String method;
		final Pattern pattern;
		final List<String> names;
		final Handler handler;

		Route(String method, Pattern pattern, List<String> names, Handler handler) {
			this.method = method;
			this.pattern = pattern;
			this.names = names;
			this.handler = handler;
		}
	}

	private ExchangeServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "exchange");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::serve);
		base = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
		AuthApi.register(this);
		MarketApi.register(this);
		ChartApi.register(this);
		TradeApi.register(this);
		FundApi.register(this);
		BankApi.register(this);
		AccountApi.register(this);
		AddressApi.register(this);
		ReferralApi.register(this);
		BeatApi.register(this);
		BlockApi.register(this);
		http.start();
	}

	/**
	 * Starts the server once for this JVM's class loader and points the app's settings at it.
	 * Call it before anything loads AppUrl, whose fields are built from LocalConfig when it loads.
	 */
	public static synchronized ExchangeServer start() {
		if (running == null) {
			try {
				running = new ExchangeServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty(API_PROPERTY, running.base);
		System.setProperty(MAPI_PROPERTY, running.base);
		return running;
	}

	public String base() {
		return base;
	}

	/**
	 * Registers an endpoint. The path may hold {name} parts, bound to Request.var(name), and may
	 * end in {name*}, which takes the rest of the path.
	 */
	public void on(String method, String path, Handler handler) {
		List<String> names = new ArrayList<>();
		StringBuilder regex = new StringBuilder();
		Matcher m = Pattern.compile("\\{(\\w+)(\\*?)}").matcher(path);
		int last = 0;
		while (m.find()) {
			regex.append(Pattern.quote(path.substring(last, m.start())));
			regex.append(m.group(2).isEmpty() ? "([^/]*)" : "(.*)");
			names.add(m.group(1));
			last = m.end();
		}
		regex.append(Pattern.quote(path.substring(last)));
		routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		int code = 200;
		try {
			Request req = new Request(ex, state);
			Object answer = null;
			boolean found = false;
			for (Route r : routes) {
				if (!r.method.equals(req.method)) {
					continue;
				}
				Matcher m = r.pattern.matcher(req.path);
				if (m.matches()) {
					for (int i = 0; i < r.names.size(); i++) {
						req.vars.put(r.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
					}
					synchronized (state) {
						try {
							answer = r.handler.handle(req);
						} catch (Failure f) {
							answer = fail(f.getMessage());
						}
					}
					found = true;
					break;
				}
			}
			if (!found) {
				code = 404;
				answer = fail("ERR_NOT_FOUND");
			}
			if (answer instanceof byte[]) {
				out = (byte[]) answer;
				type = "image/png";
			} else {
				if (answer instanceof String && ((String) answer).startsWith("<")) {
					type = "text/html; charset=utf-8";
				}
				out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			code = 500;
			out = fail("ERR_SYSTEM").toString().getBytes(StandardCharsets.UTF_8);
			e.printStackTrace();
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	// ---- the envelope the app's beans read: {"status":{"success":..,"message":..},"result":..}

	/** A success with its result under "result". */
	public static JSONObject ok(Object result) {
		return reply(1, "", "result", result);
	}

	public static JSONObject fail(String message) {
		return reply(0, message, null, null);
	}

	public static JSONObject reply(int success, String message, String key, Object value) {
		JSONObject status = obj("success", success, "message", message);
		return key == null ? obj("status", status) : obj("status", status, key, value);
	}

	/** Builds a JSON object from key, value pairs. */
	public static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) {
				o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	public static JSONArray arr(Iterable<?> items) {
		JSONArray a = new JSONArray();
		for (Object o : items) {
			a.put(o);
		}
		return a;
	}

	// ---- helpers the modules share

	/** A PNG picture: a plain field of the colour. */
	public static byte[] png(int width, int height, int rgb) throws IOException {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A time as the app's beans read it: yyyy-MM-dd HH:mm:ss, local time. */
	public static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(millis);
	}

	/** The start of today, local time. */
	public static long today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** An amount on the wire: a positive integer in 1e-8 units ("150000000" or "150000000.0"), or -1 if it is not one. */
	public static long amount(String s) {
		try {
			long v = new BigDecimal(s).longValueExact();
			return v > 0 ? v : -1;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** s as a number, or otherwise when it is none. */
	public static int parseInt(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** A request's method, path (double slashes folded, as a real server serves them), parameters and files. */
	public static final class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();
		public final Map<String, String> vars = new LinkedHashMap<>();
		private final HttpExchange ex;
		private final State state;

		Request(HttpExchange ex, State state) throws IOException {
			this.ex = ex;
			this.state = state;
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
			parseForm(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8));
			}
		}

		public String var(String name) {
			return vars.get(name);
		}

		/** A parameter, or "" when absent. */
		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public String header(String name) {
			return ex.getRequestHeaders().getFirst(name);
		}

		/** The signed-in user from the x-access-token header or the token parameter, or null. */
		public State.User user() {
			String token = header("x-access-token");
			if (token == null || token.isEmpty()) {
				token = param("token");
			}
			return state.byToken(token);
		}

		/** The page of rows asked for: "page" counts from 0, the parameter sizeParam gives its size (10 if absent). */
		public <T> List<T> page(List<T> all, String sizeParam) {
			int size = Math.max(1, parseInt(param(sizeParam), 10));
			int from = Math.min(all.size(), Math.max(0, parseInt(param("page"), 0)) * size);
			return all.subList(from, Math.min(all.size(), from + size));
		}

		/** The signed-in user; without one the request is answered fail(message). */
		public State.User user(String message) {
			State.User u = user();
			if (u == null) {
				throw new Failure(message);
			}
			return u;
		}

		/** Unless the parameter holds u's fund password, the request is answered fail(State.checkTpass's message). */
		public void checkTpass(State.User u, String param) {
			String message = state.checkTpass(u, param(param));
			if (message != null) {
				throw new Failure(message);
			}
		}

		private void parseForm(String s) throws IOException {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				params.put(k, v);
			}
		}

		private void parseMultipart(byte[] body, String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String head = part.substring(0, split);
				String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				if (!name.find()) {
					continue;
				}
				if (head.contains("filename=")) {
					files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
				} else {
					params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		}
	}
}
