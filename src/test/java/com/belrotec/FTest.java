package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.math.BigDecimal;
import java.util.TimeZone;

/** The rules of F's amount and time conversions that the screens rest on. */
public class FTest {
	private TimeZone zone;

	@Before
	public void setZone() {
		// The default zone is shared by every test in the JVM, so it is saved here to put back
		// after.
		zone = TimeZone.getDefault();
		// Shanghai is UTC+8, so the UTC times below read eight hours later.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void wireAmountsScaleBy1e8BothWays() {
		assertEquals("1.5", F.EightDivlide("150000000"));
		// a whole balance comes back without a fraction (TihuoAct parses it as an int)
		assertEquals("5", F.EightDivlide("500000000"));
		// One wire unit is 1e-8.
		assertEquals("0.00000001", F.EightDivlide("1"));
		assertEquals("0", F.EightDivlide(""));
		assertEquals("150000000", F.DotMultiply("1.5"));
		// below 1e-8 is cut, never rounded up
		assertEquals("1", F.DotMultiply("0.000000019"));
		assertEquals("250000000", F.DotMultiply(F.EightDivlide("250000000")));
	}

	@Test
	public void productsAndQuotientsKeepEightPlacesRoundedDown() {
		// With two arguments it is a plain product, not scaled: 3 x 2 = 6.
		assertEquals("6", F.DotMultiply("3", F.EightDivlide("200000000")));
		assertEquals("125", F.EightDotDivlide(F.DotMultiply("1000", "0.25"), "2"));
		// 0.666666666... is cut, not rounded to ...67.
		assertEquals("0.66666666", F.EightDotDivlide("2", "3"));
		// the buy clamp: balance ÷ price never costs more than the balance
		String qty = F.EightDotDivlide("10", "3");
		// 10 / 3 = 3.33333333, and x 3 = 9.99999999, which stays within 10.
		assertTrue(F.decimalMoney(F.DotMultiply("3", qty)).compareTo(new BigDecimal("10")) <= 0);
		// an empty price multiplies as zero; a zero close divides to "0" instead of throwing
		assertEquals("0", F.DotMultiply("", "5"));
		assertEquals("0", F.EightDotDivlide("100", "0"));
		assertEquals("4", F.FormatEMoney("4.00000000"));
	}

	@Test
	public void ratiosBecomePercentages() {
		// 0.1 x 100, to two places.
		assertEquals("10.00", F.setDoubleA(F.EightDotDivlide("10", "100")));
		assertEquals("-12.35", F.setDoubleA("-0.123456"));
		// a tiny fall reads "0.00", never "-0.00"
		assertEquals("0.00", F.setDoubleA(F.EightDotDivlide("-1", "100000")));
		assertEquals("0.00", F.setDoubleA(F.EightDotDivlide("5", "0")));
		// progress bars: 1234 / 5000 -> 0.24 -> 24
		assertEquals(24, F.getInt(F.setDoubleNoDot("0.24")));
		assertEquals("75", F.setDoubleNoDot("0.75"));
		assertEquals(0, F.getInt(""));
		// A lone dot reads as 0 instead of throwing.
		assertEquals(0f, F.getFloat("."), 0f);
	}

	@Test(expected = NumberFormatException.class)
	public void nonNumbersAreRejected() {
		F.decimalMoney("abc");
	}

	@Test
	public void serverTimesFormatInTheShapesRowsSlice() {
		String t = "2019-10-01 08:05:09";
		assertEquals(t, F.getSqlTime(t));
		// Rows take the year as the first four characters, the month-day from index 5 of the Q2
		// form and hours:minutes as the first five of the time form.
		assertEquals("2019", F.getSqlTime(t).substring(0, 4));
		assertEquals("10-01", F.getSqlTimeQ2(t).substring(5));
		assertEquals("08:05", F.getSqlTime2(t).substring(0, 5));
		assertEquals("2019-10-01 08:05", F.getSqlTimeQ(t));
		// UTC timestamps from the server show in local time; seconds and milliseconds agree
		assertEquals("2019-10-01 16:05:09", F.getSqlTime("2019-10-01T08:05:09.000Z"));
		assertEquals(F.getSqlTime("1569917109"), F.getSqlTime("1569917109000"));
		assertEquals("2019-10-01 16:05:09", F.getSqlTime("1569917109"));
		// "" is now: a past start is before it, a future end after it
		long now = F.getDateSqltime("");
		assertTrue(Math.abs(now - System.currentTimeMillis()) < 5000);
		assertTrue(F.getDateSqltime(t) < now);
		assertTrue(F.getDateSqltime("2999-01-01 00:00:00") > now);
	}
}
