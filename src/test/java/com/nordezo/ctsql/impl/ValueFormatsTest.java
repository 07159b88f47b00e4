/*
 * Checks wire layouts both ways, building values from Java objects and from hand-made byte arrays.
 * It covers decimals, dates, times, character fields read from a row, and a session writing a
 * string into a byte stream.
 */
package com.nordezo.ctsql.impl;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;

/**
 * The wire formats of the driver's values and strings.
 */
public class ValueFormatsTest {

	private static byte[] bytes(int... values) {
		byte[] result = new byte[values.length];
		// The int arguments let values such as 0xC0 be written without casts; each keeps only its
		// low 8 bits.
		for (int i = 0; i < values.length; i++) result[i] = (byte)values[i];
		return result;
	}

	@Test
	public void decimalBytesFromDouble() {
		// After a two-byte count of 4, 0x42 is exponent 2 plus the bias 64. The base-100 digits 1,
		// 23 and 45 then make 123.45.
		assertArrayEquals(bytes(0, 4, 0x42, 1, 23, 45), new DoubleValueImpl(123.45).toBytes());
		// For -0.5 the exponent is 0, so the sign bit 0x80 joins the bias 0x40 to make 0xC0, and
		// the single digit is 50.
		assertArrayEquals(bytes(0, 2, 0xC0, 50), new DoubleValueImpl(-0.5).toBytes());
		// Zero keeps only the exponent byte 0x40, and null is a single 0 byte.
		assertArrayEquals(bytes(0, 1, 0x40), new DoubleValueImpl(0.0).toBytes());
		assertArrayEquals(bytes(0, 1, 0), new DoubleValueImpl((Double)null).toBytes());
		// precision 16, floating scale
		assertEquals(0x10FF, new DoubleValueImpl(1.5).getDataLength());
	}

	@Test
	public void decimalBytesToDouble() {
		// DECIMAL(8,2): (8 + 0 + 3) / 2 = 5 bytes
		assertEquals(123.45, new DoubleValueImpl(bytes(0x42, 1, 23, 45, 0), 0, (8 << 8) | 2).getDouble(), 0);
		assertEquals(-0.5, new DoubleValueImpl(bytes(0xC0, 50, 0, 0, 0), 0, (8 << 8) | 2).getDouble(), 0);
		assertEquals(0.0, new DoubleValueImpl(bytes(0x40, 0, 0, 0, 0), 0, (8 << 8) | 2).getDouble(), 0);
		assertTrue(new DoubleValueImpl(bytes(0, 0, 0, 0, 0), 0, (8 << 8) | 2).isNull());
		// DECIMAL(5,3), an odd scale: (5 + 1 + 3) / 2 = 4 bytes
		assertEquals(12.345, new DoubleValueImpl(bytes(7, 0x41, 12, 34, 50), 1, (5 << 8) | 3).getDouble(), 1e-12);
	}

	@Test
	public void dateCountsDaysFromTheLastDayOf1899() {
		DateValueImpl date = new DateValueImpl(new GregorianCalendar(2024, Calendar.FEBRUARY, 29));
		assertEquals(45350, date.getEncoded());
		assertEquals(1, new DateValueImpl(new GregorianCalendar(1900, Calendar.JANUARY, 1)).getEncoded());
		DateValueImpl read = new DateValueImpl(date.toBytes(), 0);
		assertEquals("29/2/2024", read.toText());
		assertEquals(Calendar.FEBRUARY, read.getCalendar().get(Calendar.MONTH));
		// 0x80 0 0 0 reads as Integer.MIN_VALUE, the null count.
		assertTrue(new DateValueImpl(bytes(0x80, 0, 0, 0), 0).isNull());
		assertTrue(new DateValueImpl((Calendar)null).isNull());
	}

	@Test
	public void timeCountsSecondsAndMidnightIsNull() {
		TimeValueImpl time = new TimeValueImpl(new GregorianCalendar(2000, 0, 1, 1, 2, 5));
		// 1 hour, 2 minutes and 5 seconds: 3600 + 120 + 5 = 3725.
		assertEquals(3725, time.getEncoded());
		assertEquals("1:2:5", new TimeValueImpl(time.toBytes(), 0).toText());
		// A calendar at exactly midnight gives the null marker.
		assertTrue(new TimeValueImpl(new GregorianCalendar(2000, 0, 1, 0, 0, 0)).isNull());
		assertTrue(new TimeValueImpl(bytes(0x80, 0, 0, 0), 0).isNull());
		assertTrue(new TimeValueImpl(bytes(0, 1, 0x51, 0x81), 0).isNull());	// 86401 seconds
	}

	@Test
	public void charFromRowBytesIsTranslatedAndKeepsOrTrimsPadding() {
		// 0x82 is the server's code for e acute
		byte[] row = bytes('x', 'c', 'a', 'f', 0x82, ' ', ' ', 0);
		// Offset 1 and length 6 skip the leading x and cover c, a, f, 0x82 and two spaces. As the
		// three asserts show, the first boolean turns on translation of 0x82 and the second trims
		// the trailing spaces.
		assertEquals("caf\u00e9  ", new FieldValue(row, 1, 6, true, false).toText());
		assertEquals("caf\u00e9", new FieldValue(row, 1, 6, true, true).toText());
		assertEquals("caf\u0082  ", new FieldValue(row, 1, 6, false, false).toText());
		// A one-byte field holding only the 0 byte reads as null.
		assertTrue(new FieldValue(row, 7, 1, true, false).isNull());
		assertEquals(7, new FieldValue(bytes('7', ' ', ' '), 0, 3, true, false).getShort());
		// a length of 130 has a byte of 0x82, which is no character to translate
		byte[] wide = new byte[130];
		Arrays.fill(wide, (byte)'x');
		assertEquals(130, ShortValueImpl.readShort(new FieldValue(wide, 0, 130, true, false).toBytes(), 0));
	}

	@Test
	public void sessionSendsAStringWithItsByteLengthAndKeepsItsCatalog() throws Exception {
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		WireSession session = new WireSession();
		session.transfer(null, sent);
		session.commit();
		session.setPassword("secret");
		session.writeString("d\u00e9j\u00e0");
		byte[] data = sent.toByteArray();
		// The first two bytes give the byte length of what follows, which is compared with the
		// platform's default encoding of the same text.
		assertArrayEquals("d\u00e9j\u00e0".getBytes(), Arrays.copyOfRange(data, 2, 2 + ShortValueImpl.readShort(data, 0)));
		session.setCatalog("TEST");
		// A catalog set on the session, with no connect call made, reads back unchanged.
		assertEquals("TEST", session.getCatalog());
	}
}
