/*
 * Holds process-wide state as static fields, plus the helpers that screens share. Login fields go
 * to and come back from one SharedPreferences file, so getLoginData overwrites TOKEN, USER_PWD and
 * USER_Name with what setLoginData and setMobile last stored, or with empty strings. Amounts go
 * through decimalMoney and stay in BigDecimal, except in getInt and getFloat. Every time helper
 * parses through toDate.
 */
package com.belrotec;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotec.bean.JsonGetTickers;
import com.belrotec.bean.JsonGetTradingPairs;
import com.belrotec.utils.SoftInputUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * 全局数据和公用方法：登录信息、行情缓存、金额换算、时间格式化
 */
public class F {
	// 登录信息（TOKEN、用户名、密码保存在本地，启动时由 AppUtils.initData 读回）
	public static String TOKEN = "";
	public static String USER_ID = "";
	public static String USER_Name = "";
	public static String USER_PWD = "";
	public static String USER_MOBILE_ALL = "";
	public static int USER_TYPE = 0;
	public static String vipLevel = "";
	public static String language = "zh-CN";

	// 行情列表（GetTickersService 在后台线程刷新，界面线程读取）
	public static List<JsonGetTickers.TickersData> hangqingList = new CopyOnWriteArrayList<JsonGetTickers.TickersData>();
	// 交易对，按交易对名称和 bid 币种代码两种键保存
	public static Map<String, JsonGetTradingPairs.TradingPrairsData> tradingPairMap = new ConcurrentHashMap<String, JsonGetTradingPairs.TradingPrairsData>();
	// 打开的页面，回首页时逐个关闭
	public static List<Activity> activityList = new ArrayList<Activity>();
	// 币种代码 -> 中文名
	private static Map<String, String> assetNameMap = new ConcurrentHashMap<String, String>();

	private static final String SP_NAME = "belrotec_user";
	private static final BigDecimal HUNDRED = new BigDecimal(100);

	/**
	 * An empty TOKEN means logged out; getLoginData restores "" when nothing was saved.
	 */
	public static boolean isLogin() {
		return TOKEN.length() > 0;
	}

	/** 保存 TOKEN 和密码 */
	public static void setLoginData(Context context) {
		// apply() writes in the background, but the static fields already hold the values, so
		// readers in this process see them at once.
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
				.putString("token", TOKEN).putString("password", USER_PWD).apply();
	}

	/** 保存登录用的手机号（用户名） */
	public static void setMobile(Context context) {
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
				.putString("mobile", USER_Name).apply();
	}

	/** 读回 setLoginData、setMobile 保存的数据 */
	public static void getLoginData(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		TOKEN = sp.getString("token", "");
		USER_PWD = sp.getString("password", "");
		// USER_Name comes from the "mobile" key, the one setMobile writes.
		USER_Name = sp.getString("mobile", "");
	}

	public static void setQuickTradeMarket(String market, Context context) {
		context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
				.putString("quick_trade_market", market).apply();
	}

	/** 快捷交易的市场，没有保存过时为 null */
	public static String getQuickTradeMarket(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("quick_trade_market", null);
	}

	public static void setAssetName(String symbol, String name) {
		// Empty names are ignored, so getAssetName falls back to the code instead of showing a
		// blank.
		if (symbol != null && name != null && name.length() > 0) {
			assetNameMap.put(symbol, name);
		}
	}

	/** 币种中文名，没有时返回代码本身 */
	public static String getAssetName(String symbol) {
		String name = symbol == null ? null : assetNameMap.get(symbol);
		return name != null ? name : symbol;
	}

	/** 交易状态：0 可交易；交易对未知时返回 -1 */
	public static int getTradingStatus(String market) {
		JsonGetTradingPairs.TradingPrairsData pair = tradingPairMap.get(market);
		// The -1 result keeps an unknown pair apart from any status the server sends.
		return pair == null ? -1 : pair.trading;
	}

	/** 展示状态：1 不展示（交易对的 display 为 0），否则 0 */
	public static int getDisplayStatus(String market) {
		JsonGetTradingPairs.TradingPrairsData pair = tradingPairMap.get(market);
		// An unknown pair counts as displayed (0).
		return pair != null && pair.display == 0 ? 1 : 0;
	}

	// ---------------- 金额 ----------------

	/** 字符串转 BigDecimal，空串为 0，非数字抛 NumberFormatException */
	public static BigDecimal decimalMoney(String money) {
		// null and blank give zero, and surrounding spaces are trimmed. Any other non-number
		// throws NumberFormatException, which the money helpers below pass on to their callers.
		if (money == null || money.trim().length() == 0) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(money.trim());
	}

	private static String plain(BigDecimal d) {
		// stripTrailingZeros alone can give exponent form ("100" becomes 1E+2); toPlainString
		// turns it back into "100".
		return d.stripTrailingZeros().toPlainString();
	}

	/** 服务器的整数金额除以 1e8："150000000" -> "1.5" */
	public static String EightDivlide(String money) {
		// movePointLeft is exact, with no rounding: 150000000 becomes 1.50000000, then "1.5".
		return plain(decimalMoney(money).movePointLeft(8));
	}

	/** 乘以 1e8 取整（向下），EightDivlide 的反向："1.5" -> "150000000" */
	public static String DotMultiply(String money) {
		// For example, "1.234567891" becomes 123456789.1, then "123456789". DOWN truncates toward
		// zero for negatives too.
		return decimalMoney(money).movePointRight(8).setScale(0, RoundingMode.DOWN).toPlainString();
	}

	/** a × b，保留 8 位小数（向下） */
	public static String DotMultiply(String a, String b) {
		// The product is truncated, not rounded: 0.1 × 0.33333333 = 0.033333333, which becomes
		// "0.03333333".
		return plain(decimalMoney(a).multiply(decimalMoney(b)).setScale(8, RoundingMode.DOWN));
	}

	/** a ÷ b，保留 8 位小数（向下）；除数为 0 时返回 "0" */
	public static String EightDotDivlide(String a, String b) {
		BigDecimal divisor = decimalMoney(b);
		// Checking for zero first avoids an ArithmeticException from divide; "", null and "0.00"
		// all count as zero here.
		if (divisor.signum() == 0) {
			return "0";
		}
		// For example, "1" ÷ "3" gives "0.33333333".
		return plain(decimalMoney(a).divide(divisor, 8, RoundingMode.DOWN));
	}

	/** 去掉末尾的 0："4.00000000" -> "4" */
	public static String FormatEMoney(String money) {
		return plain(decimalMoney(money));
	}

	/** 比例转百分数，两位小数（四舍五入）："0.1" -> "10.00" */
	public static String setDoubleA(String ratio) {
		// Rounds half up: "0.12345" becomes 12.345, then "12.35". Without stripping, two decimals
		// always remain ("1" gives "100.00").
		return decimalMoney(ratio).multiply(HUNDRED).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 比例转百分数，不要小数（向下）："0.75" -> "75" */
	public static String setDoubleNoDot(String ratio) {
		// For example, "0.999" becomes 99.9, then "99".
		return decimalMoney(ratio).multiply(HUNDRED).setScale(0, RoundingMode.DOWN).toPlainString();
	}

	/** 取整数部分，空或非数字为 0 */
	public static int getInt(String num) {
		try {
			// The fraction is dropped; values outside int range keep only the low 32 bits, as
			// BigDecimal.intValue does.
			return decimalMoney(num).intValue();
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 空或非数字为 0 */
	public static float getFloat(String num) {
		try {
			return decimalMoney(num).floatValue();
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 输入框以小数点开头时补 0，以 0 开头后跟数字时去掉这个 0 */
	public static void StartDot(EditText editText, String text) {
		// ".5" becomes "0.5" and "05" becomes "5". "0.5" and a lone "0" are left as they are.
		// After setText the cursor is moved to the end so that typing carries on after the last
		// digit.
		if (text.startsWith(".")) {
			editText.setText("0" + text);
			SetTextLocation(editText);
		} else if (text.length() > 1 && text.startsWith("0") && text.charAt(1) != '.') {
			editText.setText(text.substring(1));
			SetTextLocation(editText);
		}
	}

	/** 光标移到末尾 */
	public static void SetTextLocation(EditText editText) {
		editText.setSelection(editText.getText().length());
	}

	// ---------------- 时间 ----------------

	/**
	 * 服务器时间转 Date：毫秒或秒的时间戳、"2019-10-01T08:00:00.000Z"（UTC）、
	 * "2019-10-01 08:00:00"、"2019-10-01 08:00" 或 "2019-10-01"（本地时间）；空串为当前时间
	 */
	private static Date toDate(String time) {
		// Blank input means now.
		if (time == null || time.trim().length() == 0) {
			return new Date();
		}
		time = time.trim();
		// Values below 1e11 are taken as seconds: a 10-digit value is multiplied by 1000, while a
		// 13-digit millisecond value is kept.
		if (time.matches("\\d+")) {
			long t = Long.parseLong(time);
			return new Date(t < 100000000000L ? t * 1000 : t);
		}
		try {
			if (time.contains("T")) {
				// Dropping "Z" and fractional seconds lets one pattern parse both ".000Z" and
				// plain forms; the UTC zone then puts back the offset that "Z" meant.
				String s = time.replace("Z", "").replaceAll("\\.\\d+", "");
				SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
				iso.setTimeZone(TimeZone.getTimeZone("UTC"));
				return iso.parse(s);
			}
			// The length picks the pattern: up to 10 chars is a date, up to 16 adds minutes, and
			// longer adds seconds. '/' is swapped for '-' so slashed dates parse too, and that
			// swap leaves the length unchanged.
			String pattern = time.length() <= 10 ? "yyyy-MM-dd" : time.length() <= 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.replace('/', '-'));
		} catch (ParseException e) {
			// Unparseable text gives Date(0) instead of throwing, so the formatters always return
			// a string.
			return new Date(0);
		}
	}

	private static String format(String time, String pattern) {
		// Each call makes its own SimpleDateFormat, so no formatter is shared between threads.
		// Output is in the device's default zone.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(toDate(time));
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getSqlTime(String time) {
		return format(time, "yyyy-MM-dd HH:mm:ss");
	}

	/** HH:mm:ss yyyy-MM-dd（时间在前） */
	public static String getSqlTime2(String time) {
		return format(time, "HH:mm:ss yyyy-MM-dd");
	}

	/** yyyy-MM-dd HH:mm */
	public static String getSqlTimeQ(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/** yyyy-MM-dd */
	public static String getSqlTimeQ2(String time) {
		return format(time, "yyyy-MM-dd");
	}

	/** 毫秒数，空串为当前时间 */
	public static long getDateSqltime(String time) {
		return toDate(time).getTime();
	}

	// ---------------- 其它 ----------------

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 11 位大陆手机号 */
	public static boolean isMobileNO(String mobile) {
		// null is false; the string must be exactly 11 digits, starting with 1 and then 3 to 9.
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isMobileNumber(String mobile) {
		return isMobileNO(mobile);
	}

	/** 手机号中间四位打码：13812345678 -> 138****5678 */
	public static String changePhone(String phone) {
		// Strings shorter than 11 are returned as they are. Otherwise "13812345678" becomes "138"
		// + "****" + "5678".
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** 不允许输入表情 */
	public static InputFilter SetInput(final Context context) {
		final Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udd00-\ud83e\uddff]|[\u2600-\u27ff]");
		return new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// One matching character rejects the whole inserted text; returning null accepts
				// the input unchanged, as the InputFilter contract says.
				if (emoji.matcher(source).find()) {
					Toast.makeText(context, "不支持输入表情", Toast.LENGTH_SHORT).show();
					return "";
				}
				return null;
			}
		};
	}

	/** 验证码按钮 60 秒倒计时，期间不可点击 */
	public static void downTime(final TextView view, Context context) {
		view.setClickable(false);
		new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 59500 ms left shows "59s".
				view.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				view.setText("发送验证码");
				view.setClickable(true);
			}
		}.start();
	}

	/** 收起软键盘 */
	public static void closeInoutDecorView(Activity activity) {
		SoftInputUtils.closeKeyboard(activity);
	}
}
