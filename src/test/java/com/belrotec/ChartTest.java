/*
 * Checks the indicator series that KParseUtils computes from a fixed ten-candle series against
 * precomputed numbers, then draws several chart views into an off-screen canvas and reads back the
 * texts they paint. The indicator tests are pure calculations and share only SERIES, which each
 * one rebuilds into fresh KCandleObj lists through candles(). The drawing tests go through
 * drawn(), which QuotesDetailTest also uses. The last test launches the trading-line web page and
 * drives its WebView clients directly.
 */
package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;

import com.belrotec.act.TradingLineAct;
import com.belrotec.host.Host;
import com.oblevik.chart.des.DesPieChart;
import com.oblevik.chart.des.ProfitUpView;
import com.oblevik.chart.des.ZijinRectView;
import com.oblevik.chart.fiveday.KFiveDaysView;
import com.oblevik.entity.KCandleObj;
import com.oblevik.entity.KLineObj;
import com.oblevik.entity.KNormalObj;
import com.oblevik.entity.extra.KMinuteRes;
import com.oblevik.entity.stock.DesProfitObj;
import com.oblevik.util.KParamSP;
import com.oblevik.util.KParseUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Quote detail and the K-line charts: the indicator calculations, and the screens against the stand-in. */
public class ChartTest extends AppTestBase {
	/**
	 * Absolute tolerance for the double comparisons; the SAR and MACD-stick checks use looser ones
	 * of their own.
	 */
	private static final double E = 1e-6;

	/** Ten candles {open, high, low, close, vol}; the expected values were worked out apart from the app. */
	private static final double[][] SERIES = {{10, 11, 9, 10.5, 100}, {10.5, 12, 10, 11.5, 150}, {11.5, 12.5, 11, 12, 120},
			{12, 12.2, 10.8, 11, 200}, {11, 11.5, 10, 10.2, 180}, {10.2, 10.8, 9.5, 10.6, 90}, {10.6, 11.9, 10.4, 11.8, 160},
			{11.8, 12.8, 11.5, 12.6, 210}, {12.6, 13, 12, 12.2, 130}, {12.2, 12.4, 11.2, 11.4, 170}};

	/**
	 * Builds a new list on every call, so a calculation that writes into its input candles cannot
	 * leak into the next assertion.
	 */
	private static List<KCandleObj> candles() {
		List<KCandleObj> list = new ArrayList<>();
		for (double[] c : SERIES) {
			KCandleObj k = new KCandleObj();
			k.setOpen(c[0]);
			k.setHigh(c[1]);
			k.setLow(c[2]);
			k.setClose(c[3]);
			k.setVol(c[4]);
			list.add(k);
		}
		return list;
	}

	/**
	 * Reads point i of indicator line `line`; each KParseUtils result is a list of lines, one per
	 * requested period or per component.
	 */
	private static <T extends KCandleObj> double at(List<KLineObj<T>> lines, int line, int i) {
		return lines.get(line).getLineData().get(i).getNormValue();
	}

	@Test
	public void movingAveragesHaveNoValueUntilTheirPeriodIsFull() {
		// Closes are 10.5, 11.5, 12, 11, 10.2, 10.6, 11.8, 12.6, 12.2, 11.4. MA5 at 9 is
		// (10.6+11.8+12.6+12.2+11.4)/5 = 11.72, MA10 at 9 is 113.8/10 = 11.38, and MA20 stays 0
		// because ten candles never fill twenty.
		List<KLineObj<KCandleObj>> ma = KParseUtils.getSMAData(candles(), 5, 10, 20);
		assertEquals("MA5", ma.get(0).getTitle());
		assertEquals(0, at(ma, 0, 3), E);
		assertEquals((10.5 + 11.5 + 12 + 11 + 10.2) / 5, at(ma, 0, 4), E);
		assertEquals(11.72, at(ma, 0, 9), E);
		assertEquals(11.38, at(ma, 1, 9), E);
		assertEquals(0, at(ma, 2, 9), E);
		// The EMA is seeded with the first close and then uses weight 2/(3+1) = 0.5, so point 1 is
		// 0.5*11.5 + 0.5*10.5 = 11.
		List<KLineObj<KCandleObj>> ema = KParseUtils.getEMAData(candles(), 3);
		assertEquals(10.5, at(ema, 0, 0), E);
		assertEquals((2 * 11.5 + 2 * 10.5) / 4, at(ema, 0, 1), E);
		// The volume average over 2 at index 9 is (130 + 170) / 2 = 150.
		List<KLineObj<KNormalObj>> vol = KParseUtils.getVolLineDatas(candles(), 2, 3, 4);
		assertEquals(150, at(vol, 0, 9), E);
	}

	@Test
	public void bollBandsAreTwoPopulationDeviationsAroundTheAverage() {
		// Middle line at 9 is 11.72. The squared deviations of the last five closes sum to 2.368;
		// divided by 5 (not 4) that gives 0.4736, whose root is 0.68819. Two of those make
		// 1.37637, so the bands are 13.09637 and 10.34363.
		List<KLineObj<KCandleObj>> boll = KParseUtils.getBollData(candles(), 5, 2);
		assertEquals(13.09637204272682, at(boll, 0, 9), E);
		assertEquals(11.72, at(boll, 1, 9), E);
		assertEquals(10.343627957273181, at(boll, 2, 9), E);
		assertEquals(0, at(boll, 0, 3), E);
	}

	@Test
	public void macdLinesAndSticks() {
		// Ten candles are fewer than the 26-period slow average, so these values also pin down how
		// the averages behave before they fill.
		List<KLineObj<KNormalObj>> macd = KParseUtils.getMacdData(candles(), 12, 26, 9);
		assertEquals("DIF", macd.get(0).getTitle());
		assertEquals(0.32885512796453753, at(macd, 0, 9), E);
		assertEquals(0.20976959777920304, at(macd, 1, 9), E);
		// Each stick is 2 * (DIF - DEA): 2 * (0.328855 - 0.209770) = 0.238171. There is one stick
		// per candle, and its looser tolerance covers the Float storage.
		List<KLineObj<Float>> sticks = KParseUtils.getMacdStickDatas(candles(), 12, 26, 9);
		assertEquals(0.23817106037066899, sticks.get(0).getLineData().get(9), 1e-5);
		assertEquals(10, sticks.get(0).getLineData().size());
	}

	@Test
	public void kdjAndRsi() {
		// At candle 0 the RSV is (10.5-9)/(11-9)*100 = 75. K = 2/3*50 + 1/3*75 = 58.33, D = 2/3*50
		// + 1/3*58.33 = 52.78, and J = 3K - 2D = 69.44, starting from 50.
		List<KLineObj<KNormalObj>> kdj = KParseUtils.getKDJLinesDatas(candles(), 9, 3, 3);
		assertEquals(58.333333333333336, at(kdj, 0, 0), E);
		assertEquals(52.77777777777778, at(kdj, 1, 0), E);
		assertEquals(69.44444444444444, at(kdj, 2, 0), E);
		assertEquals(68.26999674158724, at(kdj, 0, 9), E);
		assertEquals(68.01797037768767, at(kdj, 1, 9), E);
		assertEquals(68.77404946938634, at(kdj, 2, 9), E);

		// Candle 0 has no previous close and reads 0. By candle 2 there have been only rises, so
		// the RSI is 100.
		List<KLineObj<KNormalObj>> rsi = KParseUtils.getRsiLineDatas(candles(), 6, 12, 24);
		assertEquals(0, at(rsi, 0, 0), E);
		assertEquals(100, at(rsi, 0, 2), E);
		assertEquals(62.46036788196299, at(rsi, 0, 9), E);
	}

	@Test
	public void sarTurnsToTheExtremePointWhenPriceCrossesIt() {
		// The arguments are the acceleration step and its cap. Each point's colour carries the
		// trend direction, which the assertions check alongside the value.
		List<KLineObj<KCandleObj>> sar = KParseUtils.getSARLineDatas(candles(), 0.02f, 0.2f);
		List<KCandleObj> points = sar.get(0).getLineData();
		assertEquals(9.4074, points.get(4).getNormValue(), 1e-4);
		assertEquals(KParamSP.COLOR_SAR_UP, points.get(4).getColor());
		// the low of candle 5 (9.5) falls under the SAR: it turns down at the highest high so far
		assertEquals(12.5, points.get(5).getNormValue(), 1e-4);
		assertEquals(KParamSP.COLOR_SAR_DOWN, points.get(5).getColor());
		// candle 7 rises above it: up again, from the lowest low of the fall
		assertEquals(9.5, points.get(7).getNormValue(), 1e-4);
		assertEquals(KParamSP.COLOR_SAR_UP, points.get(7).getColor());
	}

	@Test
	public void dmiAdxAndObv() {
		List<KLineObj<KNormalObj>> dmi = KParseUtils.getDMILineDatas(candles(), 3, 3);
		assertEquals(31.428571428571406, at(dmi, 0, 9), E);
		assertEquals(22.857142857142865, at(dmi, 1, 9), E);
		assertEquals(58.59649122807016, at(dmi, 2, 9), E);
		assertEquals(52.909356725146196, at(dmi, 3, 9), E);
		assertEquals(0, at(dmi, 2, 4), E);
		assertTrue(at(dmi, 2, 5) > 0);
		// The ADX call returns three lines.
		assertEquals(3, KParseUtils.getAdxLineDatas(candles(), 3).size());

		// The running total adds the volume when the close rises and subtracts it when it falls.
		// For example, 0 + 150 (11.5 > 10.5) + 120 - 200 gives 270, then 70.
		double[] obv = {0, 150, 270, 70, -110, -20, 140, 350, 220, 50};
		List<KLineObj<KNormalObj>> lines = KParseUtils.getOBVLineDatas(candles());
		for (int i = 0; i < obv.length; i++) {
			assertEquals(obv[i], at(lines, 0, i), E);
		}
	}

	@Test
	public void chartViewsThatNoScreenUsesDrawFromTheirData() throws Exception {
		// Each value row is {value, incomeRate, profitRate, inflow, flowOut}. The first item is
		// red and titled 20190630, the second blue and titled 20191231.
		Context context = RuntimeEnvironment.getApplication();
		List<DesProfitObj> items = new ArrayList<>();
		for (double[] v : new double[][]{{30, 12.5, -3, 120, 80}, {10, 5, 8, 60, 90}}) {
			DesProfitObj o = new DesProfitObj();
			o.setTitle(items.isEmpty() ? "20190630" : "20191231");
			o.setValue(v[0]);
			o.setColor(items.isEmpty() ? Color.RED : Color.BLUE);
			o.setIncomeRate(v[1]);
			o.setProfitRate(v[2]);
			o.setInflow(v[3]);
			o.setFlowOut(v[4]);
			items.add(o);
		}
		DesPieChart pie = new DesPieChart(context);
		pie.setData(items);
		// The pie shares come from the values 30 and 10 over their total of 40, which gives 75.0%
		// and 25.0%.
		assertTrue(drawn(pie).containsAll(List.of("75.0%", "25.0%", "今日", "资金")));
		// each slice's share in the slice's colour
		Map<String, Integer> colours = new HashMap<>();
		// This canvas overrides drawText to record each text's paint colour; a later draw of the
		// same text overwrites the earlier entry.
		pie.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				colours.put(text, paint.getColor());
			}
		});
		assertEquals(Color.RED, (int) colours.get("75.0%"));
		assertEquals(Color.BLUE, (int) colours.get("25.0%"));
		ProfitUpView profit = new ProfitUpView(context);
		profit.setDesProfitObjList(items);
		// The rates are formatted with two places and a percent sign, and the date titles are
		// drawn in split pieces, as "2019" and "1231" show.
		assertTrue(drawn(profit).containsAll(List.of("12.50%", "-3.00%", "2019", "1231")));
		ZijinRectView zijin = new ZijinRectView(context);
		zijin.setDesProfitObjList(items);
		// These are the inflow and outflow values of both items, drawn without decimals.
		assertTrue(drawn(zijin).containsAll(List.of("120", "80", "60", "90")));

		// Builds two days, 03-04 rising and 03-05 falling, each with five one-minute closes one
		// cent apart and volumes 1 to 5. The timestamps are parsed in the default time zone.
		List<KMinuteRes> days = new ArrayList<>();
		for (int d = 4; d <= 5; d++) {
			KMinuteRes day = new KMinuteRes();
			day.setDatasTime("03-0" + d);
			day.setStartTime("09:30");
			day.setEndTime("11:30");
			day.setLastPrice(2.0);
			List<KCandleObj> list = new ArrayList<>();
			for (int m = 0; m < 5; m++) {
				KCandleObj c = new KCandleObj();
				c.setClose(d == 4 ? 2 + m * 0.01 : 2 - m * 0.01);
				c.setVol(m + 1);
				c.setTimeLong(new SimpleDateFormat("yyyy/MM/dd HH:mm").parse("2031/03/0" + d + " 09:3" + m).getTime());
				list.add(c);
			}
			day.setList(list);
			days.add(day);
		}
		KFiveDaysView five = new KFiveDaysView(context);
		five.setDataList(days);
		// both days' labels and the price scale centred on the first day's close, 1.95 (-2.50%) to 2.05 (+2.50%)
		assertTrue(drawn(five).containsAll(List.of("03-04", "03-05", "2.05", "2.50%", "1.95", "-2.50%")));
	}

	@Test
	public void tradingLineShowsTheMarketsChartPage() {
		// The market code travels as the "market" extra and ends up in the fragment of the loaded
		// page address.
		TradingLineAct act = Host.launch(TradingLineAct.class,
				new Intent(RuntimeEnvironment.getApplication(), TradingLineAct.class).putExtra("market", "WCTCNY"));
		WebView web = act.findViewById(R.id.tradeline_webview);
		assertEquals(AppUrl.url + "#!/clientDetails/WCTCNY", shadowOf(web).getLastLoadedUrl());
		// A progress of 100 hides the progress view by making it INVISIBLE, not GONE.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.INVISIBLE, act.findViewById(R.id.tradeline_pro).getVisibility());

		// a link of the page opens in it; a link to an app leaves for that app
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppUrl.url + "#!/trade/WCTCNY");
		assertEquals(AppUrl.url + "#!/trade/WCTCNY", shadowOf(web).getLastLoadedUrl());
		assertFalse(act.isFinishing());
		// An intent: address is handed to another app by its scheme, and the activity finishes
		// afterwards.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://platformapi/startapp#Intent;scheme=pay;end");
		assertEquals("pay", shadowOf(act).getNextStartedActivity().getScheme());
		assertTrue(act.isFinishing());
	}

	/** The texts a view draws at 480 x 320. */
	static List<String> drawn(View view) {
		// Measures with EXACTLY specs and lays out at 480 x 320 before drawing, so views that size
		// themselves in onMeasure or onLayout draw at a known size.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 320);
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		// Robolectric's ShadowCanvas records every drawText call in order, so the list keeps
		// duplicates and draw order.
		ShadowCanvas shadow = shadowOf(canvas);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			texts.add(shadow.getDrawnTextEvent(i).text);
		}
		return texts;
	}
}
