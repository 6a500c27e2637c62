/*
 * Unit tests that pin StringUtility's engineering-number parsing and formatting, bit-width and hex
 * formatting, and name checking and conversion.
 */
package com.raltetor.regassist.util;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class StringUtilityTest {

	@Test
	void engineeringNumbersAreDecimalHexOrOctal() {
		assertEquals(42, StringUtility.convertEngrStringToLong(" 42 "));
		assertEquals(31, StringUtility.convertEngrStringToLong("0x1f"));
		// A leading zero selects octal: 017 is 1*8+7 = 15.
		assertEquals(15, StringUtility.convertEngrStringToLong("017"));
		// Malformed text and null both give -1.
		assertEquals(-1, StringUtility.convertEngrStringToLong("4x"));
		assertEquals(-1, StringUtility.convertEngrStringToLong(null));
		long big = (1L << 60) + 1;
		// 2^60+1 must come back as decimal digits within five seconds.
		assertEquals(Long.toString(big), assertTimeoutPreemptively(Duration.ofSeconds(5), () -> StringUtility.convertLongToEngrString(big)));

		assertTrue(StringUtility.isValidEngrString("0x10"));
		assertTrue(StringUtility.isValidEngrString("101"));
		// A minus sign makes the text invalid.
		assertFalse(StringUtility.isValidEngrString("-1"));
		assertFalse(StringUtility.isValidEngrString("1x"));
	}

	@Test
	void rangesHexTextAndNames() {
		assertEquals(8, StringUtility.convertRangeToBits(255));
		assertTrue(StringUtility.hexFormat(255, 4).endsWith("00FF"));
		// Only the ending is checked; four-digit 0x1234 survives a width of 2 untruncated.
		assertTrue(StringUtility.hexFormat(0x1234, 2).endsWith("1234"));

		assertEquals(-1, StringUtility.testName(""));
		assertEquals(0, StringUtility.testName("1abc"));
		assertEquals(2, StringUtility.testName("ab-c"));
		assertEquals(-2, StringUtility.testName("ab_c"));
		assertEquals("myRegName", StringUtility.convertToLowerCaseName("MY_REG_NAME"));
	}
}
