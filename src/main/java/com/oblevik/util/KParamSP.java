/*
 * Saves and reads back user-set K-line indicator parameters (SAR, SMA, EMA, BOLL, MACD, KDJ, RSI,
 * ADX, volume, DMI) in one private SharedPreferences file. It also holds the indicator codes,
 * default periods, scale levels and line colors as constants. Each setter opens the file, writes
 * one key and calls commit(). Each getter reads the same key and falls back to a default when the
 * key is absent. Setters and getters are linked only by the literal key string, and nothing is
 * cached: every call fetches the preferences again from the given Context.
 */
package com.oblevik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;

/**
 * K线 图形示例参数
 */
public class KParamSP {
    
    /**
     * Name of the preferences file that every accessor below opens; changing it leaves earlier
     * saved values unread, so every getter would return its default.
     */
    public final static String SHAREED_CONFIG = "SHAREED_CONFIG";

    /** 主图指标 */
    public final static int NORMAL_NON = 0;
    /**
     * Main-chart codes occupy 0 to 4 and sub-chart codes 100 to 107, so the two sets never
     * overlap.
     */
    public final static int NORMAL_SMA = 1;
    public final static int NORMAL_EMA = 2;
    public final static int NORMAL_BOLL = 3;
    public final static int NORMAL_SAR = 4;
    /** 副图指标(行情详情按 RSI 100、KDJ 101、MACD 102、VOL 103、DMI 106 传入) */
    public final static int NORMAL_RSI = 100;
    public final static int NORMAL_KDJ = 101;
    public final static int NORMAL_MACD = 102;
    public final static int NORMAL_VOLUME = 103;
    /**
     * The DMI value 106 named in the comment above is the constant called NORMAL_MDI here; 104 and
     * 105 are not in that list.
     */
    public final static int NORMAL_ADX = 104;
    public final static int NORMAL_OBV = 105;
    public final static int NORMAL_MDI = 106;
    /**
     * Sub-chart counterpart of NORMAL_NON, for no sub-chart indicator.
     */
    public final static int NORMAL_SUB_NON = 107;

    /**
     * Default getSARParam1 returns when "SARParam1" was never saved; the SAR values are the only
     * parameters kept as floats, all others are ints.
     */
    public final static float  DFT_SAR_01  =0.02f;

    /**
     * Default for the "SARParam2" key, read by getSARParam2.
     */
    public final static float  DFT_SAR_02  =0.20f;
    
    /**
     * Defaults 5, 10, 20 and 60 for keys "SmaParam1" to "SmaParam4", one per getter.
     */
    public final static int   DFT_SMA_01   =5;

    public final static int   DFT_SMA_02   =10;
    
    public final static int   DFT_SMA_03   =20;        
    
    public final static int   DFT_SMA_04   =60;
    
    public final static int   VALUE_MA_60   =60;
    
    /**
     * Default for the "EmaParam" key.
     */
    public final static int   DFT_EMA_01   =20;

    /**
     * Defaults 20 and 2 for keys "BoolParam1" and "BoolParam2"; the keys are spelled Bool although
     * the constants say BOLL, and the spelling must match exactly between setter and getter.
     */
    public final static int   DFT_BOLL_01  =20;
    
    public final static int   DFT_BOLL_02  =2;
    
    /**
     * Defaults 12, 26 and 9 for keys "MacdParam1" to "MacdParam3".
     */
    public final static int   DFT_MACD_01  =12;

    public final static int   DFT_MACD_02  =26;
    
    public final static int   DFT_MACD_03  =9;

    /**
     * Defaults 9, 3 and 3 for keys "KdjParam1" to "KdjParam3".
     */
    public final static int   DFT_KDJ_01   =9;

    public final static int   DFT_KDJ_02   =3;

    public final static int   DFT_KDJ_03   =3;

    /**
     * Defaults 6, 12 and 24 for keys "RsiParam1" to "RsiParam3".
     */
    public final static int   DFT_RSI_01   =6;

    public final static int   DFT_RSI_02   =12;
    
    public final static int   DFT_RSI_03   =24;

    /**
     * Default for the "ADXParam" key.
     */
    public final static int   DFT_ADX_01   =14;

    /**
     * KDJ scale runs from 0 to 100, with guide levels at 30 and 70 drawn in COLOR_KDJ_30 and
     * COLOR_KDJ_70.
     */
    public final static int   VALUE_KDJ_MIN   = 0;
    	/** KDJ上限 */
    public final static int   VALUE_KDJ_MAX   = 100;
    	/** KDJ下线 */
    public final static int   VALUE_KDJ_01= 30;
    	/** KDJ上线 */
    public final static int   VALUE_KDJ_02= 70;
    /**
     * RSI uses the same 0 to 100 scale and 30/70 levels as KDJ, paired with COLOR_RSI_30 and
     * COLOR_RSI_70.
     */
    public final static int   VALUE_RSI_MIN   = 0;
	public final static int   VALUE_RSI_MAX   = 100;
    public final static int VALUE_RSI_01 = 30;
    public final static int VALUE_RSI_02 = 70;

	/**
	 * Color.parseColor runs when the class is initialized, so a malformed string would throw
	 * before any accessor could be used; a six-digit "#rrggbb" value gives a fully opaque ARGB
	 * int.
	 */
	public final static int COLOR_MACD_DIF = Color.parseColor("#039bd9");
	public final static int COLOR_MACD_DEA = Color.parseColor("#c2a21f");
	
	public final static int COLOR_BOLL_UPPER = Color.parseColor("#a54e57");
	public final static int COLOR_BOLL_MID = Color.parseColor("#7b96ab");
	public final static int COLOR_BOLL_LOWER = Color.parseColor("#c2a21f");
	
	/**
	 * The periods in these names (5, 10, 20, 60, 120) follow the names only; the SMA periods are
	 * user-settable, so a color does not track the saved period.
	 */
	public final static int COLOR_SMA_5 = Color.parseColor("#a54e57");
	public final static int COLOR_SMA_10 = Color.parseColor("#c2a21f");
	public final static int COLOR_SMA_20 = Color.parseColor("#039bd9");
	public final static int COLOR_SMA_60 = Color.parseColor("#b24ae8");
	public final static int COLOR_SMA_120 = Color.parseColor("#FF616F");
	
	public final static int COLOR_KDJ_K = Color.parseColor("#a54e57");
	public final static int COLOR_KDJ_D = Color.parseColor("#039bd9");
	public final static int COLOR_KDJ_J = Color.parseColor("#48b147");
	public final static int COLOR_KDJ_30 = Color.parseColor("#48b147");
	public final static int COLOR_KDJ_70 = Color.parseColor("#e65252");
	
	/**
	 * COLOR_RSI_6 and COLOR_RSI_12 use the same color value.
	 */
	public final static int COLOR_RSI_6 = Color.parseColor("#b24ae8");
	public final static int COLOR_RSI_12 = Color.parseColor("#b24ae8");
	public final static int COLOR_RSI_24 = Color.parseColor("#48b147");
	public final static int COLOR_RSI_30 = Color.parseColor("#48b147");
	public final static int COLOR_RSI_70 = Color.parseColor("#e65252");
	
	public final static int COLOR_ADX_01 = Color.parseColor("#e65252");
	public final static int COLOR_ADX_02 = Color.parseColor("#48b147");
	public final static int COLOR_ADX_03 = Color.parseColor("#b24ae8");
	public final static int COLOR_ADX_20 = Color.parseColor("#7b96ab");
	public final static int COLOR_ADX_50 = Color.parseColor("#7b96ab");

	public final static int COLOR_OBV_01 = Color.parseColor("#e65252");
	public final static int COLOR_DMI_01 = Color.parseColor("#e65252");
	public final static int COLOR_DMI_02 = Color.parseColor("#48b147");
	public final static int COLOR_DMI_03 = Color.parseColor("#b24ae8");
	public final static int COLOR_DMI_04 = Color.parseColor("#7b96ab");

	/**
	 * Unlike the constants above, this tag is not final and can be reassigned.
	 */
	public  static String TAG_MOB_NORM="kline_norm";
	//sar参数设置
	public static void setSARParam1(Context cxt, float SARParam1) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putFloat("SARParam1", SARParam1);
		editor.commit();
	}

	/**
	 * Returns DFT_SAR_01 (0.02) until setSARParam1 has stored a value. If "SARParam1" held a
	 * non-float value, getFloat would throw ClassCastException, so every write to this key must go
	 * through the float setter.
	 */
	public static float getSARParam1(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		float SarParam=tNumPref.getFloat("SARParam1", DFT_SAR_01);
		return SarParam;
	}
	/**
	 * Writes the "SARParam2" key that getSARParam2 reads.
	 */
	public static void setSARParam2(Context cxt, float SARParam2) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putFloat("SARParam2", SARParam2);
		editor.commit();
	}

	/**
	 * Returns DFT_SAR_02 (0.20) when nothing was stored.
	 */
	public static float getSARParam2(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		float SarParam=tNumPref.getFloat("SARParam2", DFT_SAR_02);

		return SarParam;
	}
	/**
	 * sma
	 */
	public static void setSmaParam1(Context cxt, int smaParam1) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("SmaParam1", smaParam1);
		editor.commit();
	}

	/**
	 * Same read pattern as the SAR getters, with getInt and an int default.
	 */
	public static int getSmaParam1(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int smaParam=  tNumPref.getInt("SmaParam1", DFT_SMA_01);
		return smaParam;
	}
	public static void setSmaParam2(Context cxt, int smaParam2) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("SmaParam2", smaParam2);
		editor.commit();
	}

	public static int getSmaParam2(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int smaParam=  tNumPref.getInt("SmaParam2", DFT_SMA_02);
		return smaParam;
	}
	public static void setSmaParam3(Context cxt, int smaParam3) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("SmaParam3", smaParam3);
		editor.commit();
	}

	public static int getSmaParam3(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int smaParam=  tNumPref.getInt("SmaParam3", DFT_SMA_03);
		return smaParam;
	}
	/**
	 * Fourth SMA period, defaulting to DFT_SMA_04 (60) in the getter below.
	 */
	public static void setSmaParam4(Context cxt, int smaParam4) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("SmaParam4", smaParam4);
		editor.commit();
	}

	public static int getSmaParam4(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int smaParam=  tNumPref.getInt("SmaParam4", DFT_SMA_04);
		return smaParam;
	}
	//ema
	public static void setEmaParam(Context cxt, int EmaParam) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("EmaParam", EmaParam);
		editor.commit();
	}

	public static int getEmaParam(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int emaParam=  tNumPref.getInt("EmaParam", DFT_EMA_01);
		return emaParam;
	}
	/**
	 * Writes "BoolParam1", the first BOLL value, which defaults to 20.
	 */
	public static void setBoolParam1(Context cxt, int BoolParam1) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("BoolParam1", BoolParam1);
		editor.commit();
	}
	
	public static int getBoolParam1(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int boolParam=  tNumPref.getInt("BoolParam1", DFT_BOLL_01);
		return boolParam;
	}
	/**
	 * Writes "BoolParam2", the second BOLL value, which defaults to 2.
	 */
	public static void setBoolParam2(Context cxt, int BoolParam2) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("BoolParam2", BoolParam2);
		editor.commit();
	}

	public static int getBoolParam2(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int boolParam=  tNumPref.getInt("BoolParam2", DFT_BOLL_02);
		return boolParam;
	}
	//macd
	public static void setMacdParam1(Context cxt, int MacdParam1) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("MacdParam1", MacdParam1);
		editor.commit();
	}
	/**
	 * Returns 12 when "MacdParam1" is absent.
	 */
	public static int getMacdParam1(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int macdParam=  tNumPref.getInt("MacdParam1", DFT_MACD_01);
		return macdParam;
	}
	public static void setMacdParam2(Context cxt, int MacdParam2) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("MacdParam2", MacdParam2);
		editor.commit();
	}

	public static int getMacdParam2(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int macdParam=  tNumPref.getInt("MacdParam2", DFT_MACD_02);
		return macdParam;
	}
	public static void setMacdParam3(Context cxt, int MacdParam3) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("MacdParam3", MacdParam3);
		editor.commit();
	}

	public static int getMacdParam3(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int macdParam=  tNumPref.getInt("MacdParam3", DFT_MACD_03);
		return macdParam;
	}
	//kdj
	public static void setKdjParam1(Context cxt, int KdjParam1) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("KdjParam1", KdjParam1);
		editor.commit();
	}
	public static int getKdjParam1(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int kdjParam=  tNumPref.getInt("KdjParam1", DFT_KDJ_01);
		return kdjParam;
	}
	public static void setKdjParam2(Context cxt, int KdjParam2) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("KdjParam2", KdjParam2);
		editor.commit();
	}

	public static int getKdjParam2(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int kdjParam=  tNumPref.getInt("KdjParam2", DFT_KDJ_02);
		return kdjParam;
	}
	public static void setKdjParam3(Context cxt, int KdjParam3) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("KdjParam3", KdjParam3);
		editor.commit();
	}

	public static int getKdjParam3(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int kdjParam=  tNumPref.getInt("KdjParam3", DFT_KDJ_03);
		return kdjParam;
	}
	//rsi
	public static void setRsiParam1(Context cxt, int RsiParam1) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("RsiParam1", RsiParam1);
		editor.commit();
	}
	/**
	 * The local is named kdjParam, but this getter reads "RsiParam1" with the RSI default of 6;
	 * the same holds for the two RSI getters below.
	 */
	public static int getRsiParam1(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int kdjParam=  tNumPref.getInt("RsiParam1", DFT_RSI_01);
		return kdjParam;
	}
	public static void setRsiParam2(Context cxt, int RsiParam2) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("RsiParam2", RsiParam2);
		editor.commit();
	}

	public static int getRsiParam2(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int kdjParam=  tNumPref.getInt("RsiParam2", DFT_RSI_02);
		return kdjParam;
	}
	public static void setRsiParam3(Context cxt, int RsiParam3) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("RsiParam3", RsiParam3);
		editor.commit();
	}

	public static int getRsiParam3(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int kdjParam=  tNumPref.getInt("RsiParam3", DFT_RSI_03);
		return kdjParam;
	}
	//adx
	public static void setADXParam(Context cxt, int ADXParam) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("ADXParam", ADXParam);
		editor.commit();
	}
	/**
	 * Returns DFT_ADX_01 (14) when "ADXParam" is absent.
	 */
	public static int getADXParam(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int ADXParam=  tNumPref.getInt("ADXParam", DFT_ADX_01);
		return ADXParam;
	}
	//Volume
	public static void setVolParam1(Context cxt, int VolParam1) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("VolParam1", VolParam1);
		editor.commit();
	}
	
	/**
	 * The volume defaults are literals here (5, 35 and 135), not named constants, so changing them
	 * means editing each getter.
	 */
	public static int getVolParam1(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int VolParam1=  tNumPref.getInt("VolParam1", 5);
		return VolParam1;
	}
	public static void setVolParam2(Context cxt, int VolParam2) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("VolParam2", VolParam2);
		editor.commit();
	}
	public static int getVolParam2(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int VolParam2=  tNumPref.getInt("VolParam2", 35);
		return VolParam2;
	}
	public static void setVolParam3(Context cxt, int VolParam3) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("VolParam3", VolParam3);
		editor.commit();
	}
	public static int getVolParam3(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int VolParam3=  tNumPref.getInt("VolParam3", 135);
		return VolParam3;
	}
	
	//DMI
	public static void setDMIParam1(Context cxt, int MDIParam) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("MDIParam1", MDIParam);
		editor.commit();
	}
	
	/**
	 * Returns 6 when no DMI value was saved; getMDIParam2 uses the same default.
	 */
	public static int getMDIParam1(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int MDIParam1=  tNumPref.getInt("MDIParam1", 6);
		return MDIParam1;
	}
	
	/**
	 * Writes "MDIParam2", the second DMI value.
	 */
	public static void setMDIParam2(Context cxt, int MDIParam) {
		SharedPreferences sp = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt("MDIParam2", MDIParam);
		editor.commit();
	}
	public static int getMDIParam2(Context cxt) {
		SharedPreferences tNumPref = cxt.getSharedPreferences(SHAREED_CONFIG,
				Context.MODE_PRIVATE);
		int MDIParam2=  tNumPref.getInt("MDIParam2", 6);
		return MDIParam2;
	}
	
	
	/**
	 * These SAR colors are declared after the methods, but Java still initializes all static
	 * fields before any outside code can call an accessor.
	 */
	public static final int COLOR_SAR_UP = Color.parseColor("#e65252");
	public static final int COLOR_SAR_DOWN = Color.parseColor("#48b147");
}
