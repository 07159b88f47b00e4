/*
 * Wraps one int, with Integer.MIN_VALUE as null, converts other numeric types and text to int, and
 * gives the 4-byte big-endian wire form. The static readInt and writeTo are also what
 * DateValueImpl and TimeValueImpl use for their own 4-byte fields.
 */
package com.nordezo.ctsql.impl;

import com.nordezo.ctsql.IntValue;
import java.math.BigDecimal;

class IntValueImpl implements SerializableValue, IntValue {

	/**
	 * 0x80000000 equals Integer.MIN_VALUE, so that number itself reads back as null.
	 */
	public static final int NULL_VALUE =			Integer.MIN_VALUE;
	public static final int WIRE_SIZE = 			4;

	private int value;

	private byte[] buffer = new byte[WIRE_SIZE];

	/*
	 * empty constructor implies null
	 */
	public IntValueImpl() {
		value = NULL_VALUE;
	}

	public IntValueImpl(int value) {
		this.value = value;
	}

	public IntValueImpl(Integer value) {
		this.value = (value == null) ? NULL_VALUE : value.intValue();
	}

	public IntValueImpl(byte[] buffer, int offset) {
		this.value = readInt(buffer, offset);
	}

	public int convert(int value) {
		return value;
	}

	public int convert(short value) {
		return value;
	}

	public int parse(String text) {
		return Integer.parseInt(text);
	}

	public int convert(double value) {
		// The cast drops the fraction toward zero, so -2.7 gives -2.
		return (int)value;
	}

	public int convert(BigDecimal value) {
		return parse(value.toString());
	}

	public int getInt() {
		return getValueOrZero();
	}

	public short getShort() {
		return (short)getValueOrZero();
	}

	public double getDouble() {
		return getValueOrZero();
	}

	public boolean isNull() {
		return value == NULL_VALUE;
	}

	public String toText() {
		// Unlike getInt, there is no null check here, so a null value prints as -2147483648.
		return Integer.toString(value);
	}

	public String toString() {
		return toText();
	}

	public int getType() {
		return TYPE_CODE_2;
	}

	public int getDataLength() {
		return WIRE_SIZE;
	}

	public int getTotalSize() {
		return WIRE_SIZE;
	}

	/**
	 * returns a pointer to a byte array - data should be read before invoking this method again
	 */
	public byte[] toBytes() {
		writeTo(value, buffer);
		return buffer;
	}

	private int getValueOrZero() {
		// getInt, getShort and getDouble read null as 0.
		return isNull() ? 0 : value;
	}

	/*
	 * STATIC METHODS FOLLOW
	 */
	public static void writeTo(int value, byte[] buffer) {
		// The high byte goes first: 3725 is written as 0, 0, 0x0E, 0x8D.
		buffer[0] = (byte)(value >> 24);
		buffer[1] = (byte)(value >> 16);
		buffer[2] = (byte)(value >> 8);
		buffer[3] = (byte)value;
	}

	public static int readInt(byte[] buffer, int offset) {
		// Masking each byte with 0xff stops its sign bit from spreading into the higher bits
		// before the OR.
		return ((buffer[offset] & 0xff) << 24) | ((buffer[offset+1] & 0xff) << 16)
				| ((buffer[offset+2] & 0xff) << 8) | (buffer[offset+3] & 0xff);
	}

}
