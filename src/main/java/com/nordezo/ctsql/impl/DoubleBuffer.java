package com.nordezo.ctsql.impl;

import java.math.BigDecimal;

/**
 * Holds a double, or null, and moves it to and from the DECIMAL bytes of the wire: byte 0 is 0 for
 * null, else the sign in bit 7 and the base-100 exponent + 64 in the low bits; base-100 digits
 * follow, most significant first.
 */
class DoubleBuffer {

	private static final int EXPONENT_BIAS = 64;

	private double value;
	private boolean nullValue;

	/*
	 * empty constructor implies null
	 */
	public DoubleBuffer() {
		nullValue = true;
	}

	public DoubleBuffer(Double value) {
		nullValue = (value == null);
		this.value = nullValue ? 0.0 : value.doubleValue();
	}

	public DoubleBuffer(double value) {
		// Unlike the other constructors, this one always gives a non-null value.
		this.value = value;
	}

	public double getValue() {
		return value;
	}

	public boolean isNull() {
		return nullValue;
	}

	public String toString() {
		return Double.toString(value);
	}

	/**
	 * Number of base-100 digit bytes the value needs; the sign and exponent byte is not counted.
	 */
	public int getLength() {
		// 123.45 has exponent 2 and digits 1, 23, 45, so the length is 3.
		return isNull() ? 0 : digits().length - 1;
	}

	public void writeTo(byte[] dst, int off, int len) {
		// Zeroing first leaves unused trailing bytes as zero digits and a null as all zeros.
		for (int i = 0; i < len; i++) dst[off + i] = 0;
		if (isNull()) return;
		int[] digits = digits();
		// digits[0] holds the exponent; a zero has no digits and exponent 0
		dst[off] = (byte)((digits[0] + EXPONENT_BIAS) | (value < 0 ? 0x80 : 0));
		// Digits beyond len bytes are cut off, not rounded.
		for (int i = 1; i < digits.length && i < len; i++) dst[off + i] = (byte)digits[i];
	}

	public void readFrom(byte[] src, int off, int len) {
		// Only a first byte of 0 means null; any non-null value has the bias bit 0x40 set.
		nullValue = (src[off] == 0);
		value = 0.0;
		if (nullValue) return;
		int exponent = (src[off] & 0x7f) - EXPONENT_BIAS;
		BigDecimal number = BigDecimal.ZERO;
		for (int i = 1; i < len; i++) {
			number = number.multiply(BigDecimal.valueOf(100)).add(BigDecimal.valueOf(src[off + i] & 0xff));
		}
		// Bytes 0x42,1,23,45,0 with len 5 read as 1234500 × 10^(2 × (2 − 4)) = 123.45.
		number = number.scaleByPowerOfTen(2 * (exponent - (len - 1)));
		value = (src[off] & 0x80) != 0 ? -number.doubleValue() : number.doubleValue();
	}

	/**
	 * The exponent, then the base-100 digits with no leading or trailing zero digit.
	 */
	private int[] digits() {
		// BigDecimal.valueOf goes through Double.toString, so 0.1 gives "0.1", not the full binary
		// expansion.
		String text = BigDecimal.valueOf(Math.abs(value)).toPlainString();
		int point = text.indexOf('.');
		String whole = (point < 0) ? text : text.substring(0, point);
		String fraction = (point < 0) ? "" : text.substring(point + 1);
		if (whole.equals("0")) whole = "";
		// Both halves are padded to whole base-100 digits: "123" becomes "0123" and ".5" becomes
		// "50".
		if ((whole.length() & 1) != 0) whole = "0" + whole;
		if ((fraction.length() & 1) != 0) fraction = fraction + "0";
		String all = whole + fraction;
		// Each leading 00 pair lowers the exponent: 0.005 gives "0050", exponent −1, digit 50.
		int exponent = whole.length() / 2;
		int first = 0;
		int last = all.length();
		while (first < last && all.startsWith("00", first)) {
			first += 2;
			exponent--;
		}
		while (last > first && all.startsWith("00", last - 2)) last -= 2;
		if (first == last) exponent = 0;
		int[] digits = new int[1 + (last - first) / 2];
		digits[0] = exponent;
		for (int i = 1; i < digits.length; i++) {
			digits[i] = Integer.parseInt(all.substring(first + 2 * (i - 1), first + 2 * i));
		}
		return digits;
	}
}
