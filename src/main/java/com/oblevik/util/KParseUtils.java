/*
 * Turns a list of candles into indicator lines. Each public method copies closes, volumes or highs
 * and lows into arrays, runs one of the private calculators (ma, ema, macd, rsi, dmi) or an inline
 * loop, and wraps each result array with line(). line() makes one point per value and stores that
 * value in normValue. Price overlays get KCandleObj points, sub-chart indicators get KNormalObj
 * points, and MACD bars come back as plain Floats. Nothing is cached, and the input list is only
 * read.
 */
package com.oblevik.util;

import com.oblevik.entity.KCandleObj;
import com.oblevik.entity.KLineObj;
import com.oblevik.entity.KNormalObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：由K线计算各指标线。每条线的数据与K线一一对应(同样长度、同样下标),
 * 数据不足以计算的点的值为 0,图表把 0 当作"无值"。
 */
public class KParseUtils {

	/** 收盘价均线 MA(p1), MA(p2), MA(p3) */
	public static List<KLineObj<KCandleObj>> getSMAData(List<KCandleObj> list, int p1, int p2, int p3) {
		double[] close = closes(list);
		List<KLineObj<KCandleObj>> ret = new ArrayList<>();
		ret.add(line("MA" + p1, KParamSP.COLOR_SMA_5, ma(close, p1), false));
		ret.add(line("MA" + p2, KParamSP.COLOR_SMA_10, ma(close, p2), false));
		ret.add(line("MA" + p3, KParamSP.COLOR_SMA_20, ma(close, p3), false));
		return ret;
	}

	/** 指数均线 EMA(n) */
	public static List<KLineObj<KCandleObj>> getEMAData(List<KCandleObj> list, int n) {
		List<KLineObj<KCandleObj>> ret = new ArrayList<>();
		// Unlike MA, EMA has a value from the first point, because ema starts from the first
		// close.
		ret.add(line("EMA" + n, KParamSP.COLOR_SMA_5, ema(closes(list), n), false));
		return ret;
	}

	/** 布林线:中轨 MA(n),上下轨为中轨加减 k 倍的 n 日总体标准差 */
	public static List<KLineObj<KCandleObj>> getBollData(List<KCandleObj> list, int n, int k) {
		double[] close = closes(list);
		// mid is 0 for the first n-1 points, and the loop below starts at n-1, so the upper and
		// lower bands are 0 there too; with n 20, points 0 to 18 are empty on all three lines.
		double[] mid = ma(close, n);
		double[] upper = new double[close.length];
		double[] lower = new double[close.length];
		// n must be at least 1: with 0, the first index is -1 and the array write throws.
		for (int i = n - 1; i < close.length; i++) {
			double sum = 0;
			for (int j = i - n + 1; j <= i; j++) {
				sum += (close[j] - mid[i]) * (close[j] - mid[i]);
			}
			// Divides by n, not n-1. For closes 1, 2 and 3 with n 3: mid is 2, the squared sum is
			// 2, std is about 0.816, and with k 2 the bands are about 3.63 and 0.37.
			double std = Math.sqrt(sum / n);
			upper[i] = mid[i] + k * std;
			lower[i] = mid[i] - k * std;
		}
		List<KLineObj<KCandleObj>> ret = new ArrayList<>();
		ret.add(line("UPPER", KParamSP.COLOR_BOLL_UPPER, upper, false));
		ret.add(line("MID", KParamSP.COLOR_BOLL_MID, mid, false));
		ret.add(line("LOWER", KParamSP.COLOR_BOLL_LOWER, lower, false));
		return ret;
	}

	/**
	 * 抛物线转向 SAR:加速因子从 step 起,每创新高(低)加 step,至多 max;价格穿过 SAR 时反转。
	 * 每点的颜色为上涨(SAR 在价格下方)或下跌。
	 */
	public static List<KLineObj<KCandleObj>> getSARLineDatas(List<KCandleObj> list, float step, float max) {
		int n = list.size();
		double[] sar = new double[n];
		boolean[] rising = new boolean[n];
		if (n > 0) {
			// The starting direction comes from the first two closes; a single candle counts as
			// rising.
			boolean up = n == 1 || list.get(1).getClose() >= list.get(0).getClose();
			double af = step;
			double ep = up ? list.get(0).getHigh() : list.get(0).getLow();
			// In an uptrend SAR starts at the first low and tracks the high as extreme point; in a
			// downtrend it is the reverse.
			double s = up ? list.get(0).getLow() : list.get(0).getHigh();
			sar[0] = s;
			rising[0] = up;
			for (int i = 1; i < n; i++) {
				KCandleObj c = list.get(i);
				KCandleObj p1 = list.get(i - 1);
				KCandleObj p2 = list.get(Math.max(i - 2, 0));
				// Moves SAR a fraction af of the way toward the extreme point: s 10, ep 12 and af
				// 0.02 give 10.04.
				s = s + af * (ep - s);
				if (up) {
					// A rising SAR may not exceed the lows of the previous two candles; at i 1
					// both of those are candle 0.
					s = Math.min(s, Math.min(p1.getLow(), p2.getLow()));
					// On a reversal SAR jumps to the old extreme point, the new extreme is this
					// candle's low, and af restarts at step.
					if (c.getLow() < s) {
						up = false;
						s = ep;
						ep = c.getLow();
						af = step;
					} else if (c.getHigh() > ep) {
						ep = c.getHigh();
						af = Math.min(af + step, max);
					}
				} else {
					s = Math.max(s, Math.max(p1.getHigh(), p2.getHigh()));
					if (c.getHigh() > s) {
						up = true;
						s = ep;
						ep = c.getHigh();
						af = step;
					} else if (c.getLow() < ep) {
						ep = c.getLow();
						af = Math.min(af + step, max);
					}
				}
				sar[i] = s;
				rising[i] = up;
			}
		}
		// Built as KCandleObj points; the loop below replaces the default colour on every point.
		KLineObj<KCandleObj> line = line("SAR", KParamSP.COLOR_SAR_UP, sar, false);
		for (int i = 0; i < n; i++) {
			line.getLineData().get(i).setColor(rising[i] ? KParamSP.COLOR_SAR_UP : KParamSP.COLOR_SAR_DOWN);
		}
		List<KLineObj<KCandleObj>> ret = new ArrayList<>();
		ret.add(line);
		return ret;
	}

	/** 成交量均线 MA(p1), MA(p2), MA(p3) */
	public static List<KLineObj<KNormalObj>> getVolLineDatas(List<KCandleObj> list, int p1, int p2, int p3) {
		double[] vol = new double[list.size()];
		for (int i = 0; i < vol.length; i++) {
			vol[i] = list.get(i).getVol();
		}
		List<KLineObj<KNormalObj>> ret = new ArrayList<>();
		ret.add(line("MA" + p1, KParamSP.COLOR_SMA_5, ma(vol, p1), true));
		ret.add(line("MA" + p2, KParamSP.COLOR_SMA_10, ma(vol, p2), true));
		ret.add(line("MA" + p3, KParamSP.COLOR_SMA_20, ma(vol, p3), true));
		return ret;
	}

	/** 相对强弱 RSI(p1), RSI(p2), RSI(p3) */
	public static List<KLineObj<KNormalObj>> getRsiLineDatas(List<KCandleObj> list, int p1, int p2, int p3) {
		double[] close = closes(list);
		List<KLineObj<KNormalObj>> ret = new ArrayList<>();
		ret.add(line("RSI" + p1, KParamSP.COLOR_RSI_6, rsi(close, p1), true));
		ret.add(line("RSI" + p2, KParamSP.COLOR_RSI_12, rsi(close, p2), true));
		ret.add(line("RSI" + p3, KParamSP.COLOR_RSI_24, rsi(close, p3), true));
		return ret;
	}

	/** MACD 的 DIF(EMA(short) - EMA(long)) 与 DEA(DIF 的 EMA(mid)) 两条线 */
	public static List<KLineObj<KNormalObj>> getMacdData(List<KCandleObj> list, int shortN, int longN, int midN) {
		double[][] m = macd(closes(list), shortN, longN, midN);
		List<KLineObj<KNormalObj>> ret = new ArrayList<>();
		ret.add(line("DIF", KParamSP.COLOR_MACD_DIF, m[0], true));
		ret.add(line("DEA", KParamSP.COLOR_MACD_DEA, m[1], true));
		return ret;
	}

	/** MACD 柱:2 * (DIF - DEA) */
	public static List<KLineObj<Float>> getMacdStickDatas(List<KCandleObj> list, int shortN, int longN, int midN) {
		double[][] m = macd(closes(list), shortN, longN, midN);
		List<Float> sticks = new ArrayList<>();
		for (int i = 0; i < m[0].length; i++) {
			// Bar is twice the gap: DIF 0.5 and DEA 0.3 give 0.4. Narrowed to float.
			sticks.add((float) (2 * (m[0][i] - m[1][i])));
		}
		KLineObj<Float> line = new KLineObj<>();
		line.setTitle("MACD");
		line.setLineColor(KParamSP.COLOR_KDJ_70);
		line.setLineData(sticks);
		List<KLineObj<Float>> ret = new ArrayList<>();
		ret.add(line);
		return ret;
	}

	/**
	 * 随机指标 KDJ(n, m1, m2):RSV 取最近 n 根(不足 n 根取已有的)的最高最低价,
	 * K、D 从 50 起平滑,J = 3K - 2D;最高等于最低时 RSV 取 50。
	 */
	public static List<KLineObj<KNormalObj>> getKDJLinesDatas(List<KCandleObj> list, int n, int m1, int m2) {
		int size = list.size();
		double[] k = new double[size];
		double[] d = new double[size];
		double[] j = new double[size];
		double pk = 50, pd = 50;
		for (int i = 0; i < size; i++) {
			double hhv = list.get(i).getHigh();
			double llv = list.get(i).getLow();
			// The window covers candle i and up to n-1 before it: with n 9, i 3 uses candles 0 to
			// 3.
			for (int x = Math.max(0, i - n + 1); x <= i; x++) {
				hhv = Math.max(hhv, list.get(x).getHigh());
				llv = Math.min(llv, list.get(x).getLow());
			}
			// High 12, low 10 and close 11 give an RSV of 50.
			double rsv = hhv == llv ? 50 : (list.get(i).getClose() - llv) / (hhv - llv) * 100;
			// m1 and m2 must be non-zero, since they are divisors. With m1 3, a previous K of 50
			// and RSV 80, K is (100 + 80) / 3, which is 60. With m2 3, D is (100 + 60) / 3, about
			// 53.33, and J is 180 - 106.67, which is 73.33.
			pk = ((m1 - 1) * pk + rsv) / m1;
			pd = ((m2 - 1) * pd + pk) / m2;
			k[i] = pk;
			d[i] = pd;
			j[i] = 3 * pk - 2 * pd;
		}
		List<KLineObj<KNormalObj>> ret = new ArrayList<>();
		ret.add(line("K", KParamSP.COLOR_KDJ_K, k, true));
		ret.add(line("D", KParamSP.COLOR_KDJ_D, d, true));
		ret.add(line("J", KParamSP.COLOR_KDJ_J, j, true));
		return ret;
	}

	/** 平均趋向 ADX(n):PDI、MDI 与 ADX(DX 的 n 日均值) */
	public static List<KLineObj<KNormalObj>> getAdxLineDatas(List<KCandleObj> list, int n) {
		// Uses n for both the DI sums and the ADX average, so ADXR is computed but dropped.
		double[][] dmi = dmi(list, n, n);
		List<KLineObj<KNormalObj>> ret = new ArrayList<>();
		ret.add(line("PDI", KParamSP.COLOR_ADX_01, dmi[0], true));
		ret.add(line("MDI", KParamSP.COLOR_ADX_02, dmi[1], true));
		ret.add(line("ADX", KParamSP.COLOR_ADX_03, dmi[2], true));
		return ret;
	}

	/** 趋向指标 DMI(n, m):PDI、MDI(n 日),ADX(DX 的 m 日均值),ADXR((ADX + m 日前的 ADX) / 2) */
	public static List<KLineObj<KNormalObj>> getDMILineDatas(List<KCandleObj> list, int n, int m) {
		double[][] dmi = dmi(list, n, m);
		List<KLineObj<KNormalObj>> ret = new ArrayList<>();
		ret.add(line("PDI", KParamSP.COLOR_DMI_01, dmi[0], true));
		ret.add(line("MDI", KParamSP.COLOR_DMI_02, dmi[1], true));
		ret.add(line("ADX", KParamSP.COLOR_DMI_03, dmi[2], true));
		ret.add(line("ADXR", KParamSP.COLOR_DMI_04, dmi[3], true));
		return ret;
	}

	/** 能量潮 OBV:收盘价上涨加上成交量,下跌减去,持平不变 */
	public static List<KLineObj<KNormalObj>> getOBVLineDatas(List<KCandleObj> list) {
		double[] obv = new double[list.size()];
		// obv[0] stays 0 as the base. Closes 10, 11 and 11 with volumes 5, 7 and 9 give 0, 7 and
		// 7.
		for (int i = 1; i < obv.length; i++) {
			double diff = list.get(i).getClose() - list.get(i - 1).getClose();
			obv[i] = obv[i - 1] + Math.signum(diff) * list.get(i).getVol();
		}
		List<KLineObj<KNormalObj>> ret = new ArrayList<>();
		ret.add(line("OBV", KParamSP.COLOR_OBV_01, obv, true));
		return ret;
	}

	private static double[] closes(List<KCandleObj> list) {
		double[] close = new double[list.size()];
		for (int i = 0; i < close.length; i++) {
			close[i] = list.get(i).getClose();
		}
		return close;
	}

	/** n 日简单平均,不足 n 个值的点为 0 */
	private static double[] ma(double[] x, int n) {
		double[] ret = new double[x.length];
		double sum = 0;
		for (int i = 0; i < x.length; i++) {
			sum += x[i];
			if (i >= n) {
				sum -= x[i - n];
			}
			if (n > 0 && i >= n - 1) {
				ret[i] = sum / n;
			}
		}
		return ret;
	}

	/** 指数平均:首点取原值,之后 (2x + (n-1)前值) / (n+1) */
	private static double[] ema(double[] x, int n) {
		double[] ret = new double[x.length];
		for (int i = 0; i < x.length; i++) {
			// The new value weighs 2 / (n+1). With n 12, a previous value of 10 and x 13: (26 +
			// 110) / 13, about 10.46.
			ret[i] = i == 0 ? x[0] : (2 * x[i] + (n - 1) * ret[i - 1]) / (n + 1);
		}
		return ret;
	}

	/** {DIF, DEA} */
	private static double[][] macd(double[] close, int shortN, int longN, int midN) {
		double[] s = ema(close, shortN);
		double[] l = ema(close, longN);
		double[] dif = new double[close.length];
		for (int i = 0; i < close.length; i++) {
			dif[i] = s[i] - l[i];
		}
		// DEA is the EMA of DIF, so like DIF it has a value from point 0, with no zero
		// placeholders.
		return new double[][]{dif, ema(dif, midN)};
	}

	/** 涨幅与振幅各以 1/n 平滑(首个差值为初值),RSI = 平滑涨幅 / 平滑振幅 * 100;首点及全无波动时为 0 */
	private static double[] rsi(double[] close, int n) {
		double[] ret = new double[close.length];
		double up = 0, abs = 0;
		for (int i = 1; i < close.length; i++) {
			double diff = close[i] - close[i - 1];
			if (i == 1) {
				up = Math.max(diff, 0);
				abs = Math.abs(diff);
			} else {
				// After a seed of up 1 and abs 1 with n 6, a drop of 0.5 gives up 0.833 and abs
				// 0.917, so RSI is about 90.9.
				up = (Math.max(diff, 0) + (n - 1) * up) / n;
				abs = (Math.abs(diff) + (n - 1) * abs) / n;
			}
			// 0 instead of NaN when nothing has moved; ret[0] also stays 0.
			ret[i] = abs == 0 ? 0 : up / abs * 100;
		}
		return ret;
	}

	/** {PDI, MDI, ADX, ADXR}:真实波幅与上升、下降动向取 n 日和,ADX 为 DX 的 m 日均值 */
	private static double[][] dmi(List<KCandleObj> list, int n, int m) {
		int size = list.size();
		double[] tr = new double[size], dmp = new double[size], dmm = new double[size];
		for (int i = 1; i < size; i++) {
			KCandleObj c = list.get(i);
			KCandleObj p = list.get(i - 1);
			// True range is the largest of high minus low, the gap from the previous close to the
			// high, and the gap to the low.
			tr[i] = Math.max(c.getHigh() - c.getLow(), Math.max(Math.abs(c.getHigh() - p.getClose()), Math.abs(p.getClose() - c.getLow())));
			double hd = c.getHigh() - p.getHigh();
			double ld = p.getLow() - c.getLow();
			// Only the larger move counts, and only if it is positive; equal up and down moves
			// give 0 to both.
			dmp[i] = hd > 0 && hd > ld ? hd : 0;
			dmm[i] = ld > 0 && ld > hd ? ld : 0;
		}
		double[] pdi = new double[size], mdi = new double[size], dx = new double[size];
		double[] adx = new double[size], adxr = new double[size];
		// The first sum at i n covers indices 1 to n, skipping index 0, which has no previous
		// candle.
		for (int i = n; i < size; i++) {
			double sTr = 0, sP = 0, sM = 0;
			for (int j = i - n + 1; j <= i; j++) {
				sTr += tr[j];
				sP += dmp[j];
				sM += dmm[j];
			}
			pdi[i] = sTr == 0 ? 0 : sP * 100 / sTr;
			mdi[i] = sTr == 0 ? 0 : sM * 100 / sTr;
			dx[i] = pdi[i] + mdi[i] == 0 ? 0 : Math.abs(mdi[i] - pdi[i]) / (mdi[i] + pdi[i]) * 100;
		}
		// The first ADX at n+m-1 averages only computed DX values: with n 14 and m 6, ADX starts
		// at 19 and averages DX 14 to 19.
		for (int i = n + m - 1; i < size; i++) {
			double sum = 0;
			for (int j = i - m + 1; j <= i; j++) {
				sum += dx[j];
			}
			adx[i] = sum / m;
			// ADXR needs adx[i-m] to exist, so it first appears at n+2m-1, which is 25 for 14 and
			// 6.
			if (i - m >= n + m - 1) {
				adxr[i] = (adx[i] + adx[i - m]) / 2;
			}
		}
		return new double[][]{pdi, mdi, adx, adxr};
	}

	/**
	 * T is chosen by the caller: pass sub true when T is KNormalObj. With false the list holds
	 * plain KCandleObj, and reading items as KNormalObj throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends KCandleObj> KLineObj<T> line(String title, int color, double[] values, boolean sub) {
		List<T> data = new ArrayList<>();
		for (double v : values) {
			// Each value gets a fresh point, so colour stays at the default except where SAR sets
			// it.
			KCandleObj o = sub ? new KNormalObj() : new KCandleObj();
			o.setNormValue(v);
			data.add((T) o);
		}
		KLineObj<T> line = new KLineObj<>();
		line.setTitle(title);
		line.setLineColor(color);
		line.setLineData(data);
		return line;
	}
}
