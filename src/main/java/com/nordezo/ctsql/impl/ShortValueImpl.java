/*
 * Holds a 16-bit value in its two-byte big-endian wire form, with -32768 reserved as null. The
 * static writeTo and readShort encode and decode this form, and BinaryValueImpl and
 * DoubleValueImpl use them for their length prefixes.
 */
package com.nordezo.ctsql.impl;

import com.nordezo.ctsql.ShortValue;
import java.math.BigDecimal;

class ShortValueImpl implements SerializableValue, ShortValue {

	/**
	 * 0x8000 is -32768, the smallest short, so a real value of -32768 reads back as null and its
	 * getters return 0.
	 */
	public static final short NULL_VALUE =			(short)0x8000;
	public static final int WIRE_SIZE = 			2;
	public static final int BYTE_SIZE =				2;

	private short value;
	
	private byte[] buffer = new byte[WIRE_SIZE];

	
	/*
	 * empty constructor implies null
	 */
	public ShortValueImpl() {
		value = NULL_VALUE;
	}
	public ShortValueImpl(short value) {
		this.value = value;
	}
	
	public ShortValueImpl(Short value) {
		this.value = (value == null) ? NULL_VALUE : value.shortValue();
	}
	
	public ShortValueImpl(byte[] buffer, int offset) {
		readFrom(buffer, offset);
	}

	public short convert(short value) {
		return value;
	}

	public short parse(String text) {
		return Short.parseShort(text);
	}

	/**
	 * Keeps only the low 16 bits: 70000 becomes 4464.
	 */
	public short convert(int value) {
		return (short)value;
	}

	/**
	 * The cast to int drops the fraction, then the cast to short keeps the low 16 bits: 70000.9
	 * becomes 70000 and then 4464.
	 */
	public short convert(double value) {
		return (short)(int)value;
	}

	/**
	 * parseShort rejects a fraction or an out-of-range number with NumberFormatException, so 1.5
	 * fails here.
	 */
	public short convert(BigDecimal value) {
		return parse(value.toPlainString());
	}
	
	public short getShort() {
		return getValueOrZero();
	}
	
	public double getDouble() {
		return new Short(getValueOrZero()).doubleValue();
	}
	
	public int getInt() {
		return getValueOrZero();
	}

	public boolean isNull() {
		return value == NULL_VALUE;
	}

	public String toText() {
		return Short.toString(value);
	}
	
	public String toString() {
		return toText();
	}
	
	public int getType() {
		return TYPE_SHORT;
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

	private short getValueOrZero() {
		return isNull() ? 0 : value;
	}
	
	private void readFrom(byte[] buffer, int offset) {
		this.value = readShort(buffer, offset);
	}

	/*
	 * STATIC METHODS FOLLOW
	 */
	public static void writeTo(short value, byte[] buffer) {
		// Writes high byte first, always at indexes 0 and 1: 0x1234 gives 0x12, 0x34, and -1 gives
		// 0xFF, 0xFF.
		buffer[0] = (byte)((value & 0xff00) >> 8);
		buffer[1] = (byte)(value & 0x00ff);
	}

	public static short readShort(byte[] buffer, int offset) {
		// Masks each byte to 0..255 before combining, so 0xFF, 0xFE gives 0xFFFE, which the cast
		// turns into -2.
		return (short) ((buffer[offset+1] & 0x00ff) + ((buffer[offset] & 0x00ff) << 8));
	}

}
