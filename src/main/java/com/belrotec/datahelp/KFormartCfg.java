/*
 * Maps each chart period key to two date-format patterns and a period length. The three static
 * maps are keyed by the PARAM_ constants and are filled once, in the static block, when the class
 * loads. A key not entered here gets null from get.
 */
package com.belrotec.datahelp;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增新的周期时,需要查看该文件中是否 添加了新的周期格式
 */
public class KFormartCfg {

	public static final String PARAM_KLINE_DAY = "day1";
	public static final String PARAM_KLINE_MINUTE_60 = "hr1";
	public static final String PARAM_KLINE_MINUTE_30 = "min30";
	public static final String PARAM_KLINE_MINUTE_15 = "min15";
	public static final String PARAM_KLINE_MINUTE_5 = "min5";
	public static final String PARAM_KLINE_MINUTE_1 = "min1";
	public static final String PARAM_KLINE_MINUTE = "MINUTE";

	/**
	 * 周期刻度,分割格式
	 */
	public static Map<String, String> timeFormartMap = new HashMap<String, String>();
	/**
	 * 十字线中间的细线的,时间格式
	 */
	public static Map<String, String> timeCrossLineFormartMap ;



	/**
	 * 周期 时长
	 */
	public static Map<String,Long> cycleTMap ;

	static{
		// timeFormartMap is created at its declaration, which runs before this static block, so
		// the puts here find it non-null.
		timeFormartMap.put(PARAM_KLINE_MINUTE, "HH:mm");
		timeFormartMap.put(PARAM_KLINE_MINUTE_1, "HH:mm");
		timeFormartMap.put(PARAM_KLINE_MINUTE_5, "HH:mm");
		timeFormartMap.put(PARAM_KLINE_MINUTE_15, "HH:mm");
		timeFormartMap.put(PARAM_KLINE_MINUTE_30, "HH:mm");
		timeFormartMap.put(PARAM_KLINE_MINUTE_60, "HH:mm");
		timeFormartMap.put(PARAM_KLINE_DAY, "MM-dd");

		timeCrossLineFormartMap = new HashMap<String, String>();
		timeCrossLineFormartMap.put(PARAM_KLINE_MINUTE, "HH:mm");
		// Intraday periods add the date here, while the axis map shows only the time. MINUTE keeps
		// "HH:mm" in both maps.
		timeCrossLineFormartMap.put(PARAM_KLINE_MINUTE_1, "yyyy-MM-dd HH:mm");
		timeCrossLineFormartMap.put(PARAM_KLINE_MINUTE_5, "yyyy-MM-dd HH:mm");
		timeCrossLineFormartMap.put(PARAM_KLINE_MINUTE_15, "yyyy-MM-dd HH:mm");
		timeCrossLineFormartMap.put(PARAM_KLINE_MINUTE_30, "yyyy-MM-dd HH:mm");
		timeCrossLineFormartMap.put(PARAM_KLINE_MINUTE_60, "yyyy-MM-dd HH:mm");
		timeCrossLineFormartMap.put(PARAM_KLINE_DAY, "yyyy-MM-dd");

		cycleTMap =  new HashMap<String, Long>();
		// Values are milliseconds: MINUTE and min1 are both 60,000 and min5 is 300,000. day1 is
		// 24*60*1000*60 = 86,400,000, and every int product stays well under the int limit.
		cycleTMap.put(PARAM_KLINE_MINUTE, 60*1000l);
		cycleTMap.put(PARAM_KLINE_MINUTE_1, 60*1000l);
		cycleTMap.put(PARAM_KLINE_MINUTE_5, 60*1000*5l);
		cycleTMap.put(PARAM_KLINE_MINUTE_15, 60*1000*15l);
		cycleTMap.put(PARAM_KLINE_MINUTE_30, 60*1000*30l);
		cycleTMap.put(PARAM_KLINE_MINUTE_60, 60*1000*60l);
		cycleTMap.put(PARAM_KLINE_DAY, 24*60*1000*60l);
	}
}
