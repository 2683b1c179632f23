/*
 * Pins the text FormatUtils gives for prices signed against a base, for rounded decimals and for
 * volumes in 万 and 亿. It also pins how FormatUtils checks numbers typed as text.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FormatUtilsTest {

	@Test
	public void priceStartsWithItsSignAgainstTheBase() {
		assertEquals("+105.00", FormatUtils.formatPrice(105f, 100f, 2));
		assertEquals("-95.00", FormatUtils.formatPrice(95f, 100f, 2));
		// A price equal to its base takes a space where the sign would go.
		assertEquals(" 100.0", FormatUtils.formatPrice(100f, 100f, 1));
		// The sign comes only from the comparison with the base, so a negative price above a base
		// of 0 shows "+"-style marking as "-" followed by its own minus.
		assertEquals("--1.5", FormatUtils.formatPrice(-1.5f, 0f, 1));
		// A zero price gives only the space and a dash, whatever the decimals.
		assertEquals(" -", FormatUtils.formatPrice(0f, 100f, 2));
	}

	@Test
	public void decimalsRoundHalfUp() {
		// 2.675f lies just below 2.675 in binary, yet the expected text is 2.68, so rounding must
		// act on the decimal value.
		assertEquals("2.68", FormatUtils.formatDecimal(2.675f, 2));
		// Halves round away from zero on negatives too: -0.45 becomes -0.5.
		assertEquals("-0.5", FormatUtils.formatDecimal(-0.45f, 1));
		assertEquals("12", FormatUtils.formatDecimal(12.4f, 0));
	}

	@Test
	public void largeVolumesAreShownInWanAndYi() {
		assertEquals("99999", FormatUtils.formatLargeNumber(99999, 0, true, 1));
		// Above 99999 the value moves to 万 with two decimals even when 0 decimals are asked:
		// 123456 / 10000 = 12.3456, shown as 12.35.
		assertEquals("12.35万", FormatUtils.formatLargeNumber(123456, 0, true, 1));
		assertEquals("15.00亿", FormatUtils.formatLargeNumber(1.5e9, 2, true, 1));
		// The last argument divides the value first: 2300 / 100 = 23.
		assertEquals("23", FormatUtils.formatLargeNumber(2300, 0, true, 100));
		// With false no unit is added, and the divided value 12.5 keeps the two decimals asked.
		assertEquals("12.50", FormatUtils.formatLargeNumber(1250f, 2, false, 100));
	}

	@Test
	public void typedNumbersAreChecked() {
		assertTrue(FormatUtils.isValidDecimal("12.5", true));
		assertFalse(FormatUtils.isValidDecimal("12.5", false));
		// A trailing point with no digits after it is rejected.
		assertFalse(FormatUtils.isValidDecimal("1.", true));
		assertFalse(FormatUtils.isValidDecimal("", false));
		assertTrue(FormatUtils.isValidPrice("3001.2345"));
		// A price may carry four decimals but not five.
		assertFalse(FormatUtils.isValidPrice("3001.23456"));
		assertTrue(FormatUtils.isMalformedNumber("012"));
		assertTrue(FormatUtils.isMalformedNumber("1.2.3"));
		assertFalse(FormatUtils.isMalformedNumber("0.5"));
		assertFalse(FormatUtils.isNumeric("1,5"));
	}
}
