/*
 * Wraps a double held in a DoubleBuffer together with a precision and scale. The byte-array
 * constructor unpacks precision and scale from its size argument, derives a byte count and hands
 * the bytes to the buffer. toBytes writes a two-byte length followed by the buffer's bytes, and
 * getDataLength packs precision and scale back into one int. Getters return zero when the value is
 * null.
 */
package com.nordezo.ctsql.impl;

import com.nordezo.ctsql.DoubleValue;
import java.math.BigDecimal;

class DoubleValueImpl implements SerializableValue, DoubleValue {

	public DoubleValueImpl(Double value) {
		store = new DoubleBuffer(value);
	}

	public DoubleValueImpl(double value) {
		store = new DoubleBuffer(value);
	}

	/**
	 * The size holds precision in its high byte and scale in its low byte: 0x1002 gives precision
	 * 16 and scale 2, then a read length of (16+0+3)/2 = 9. Because getLowByte yields 0 to 255, a
	 * scale read here is never -1.
	 */
	public DoubleValueImpl(byte[] buffer, int offset, int size) {
		store = new DoubleBuffer();
		precision = getHighByte(size);
		scale = getLowByte(size);
		int len = computeLength(precision, scale);
		readFrom(buffer, offset, len);
	}
	
	public DoubleValueImpl() {
		store = new DoubleBuffer(null);
	}

	public double convert(double value) {
		return value;
	}

	public double convert(short value) {
		return value;
	}

	public double convert(int value) {
		return value;
	}

	public double convert(long value) {
		return value;
	}

	public double convert(float value) {
		return value;
	}

	public double parse(String text) {
		return Double.parseDouble(text);
	}

	/**
	 * toString may give exponent form such as 1E+3, which Double.parseDouble accepts, so that case
	 * still yields 1000.0.
	 */
	public double convert(BigDecimal value) {
		return parse(value.toString());
	}

	public double getDouble() {
		return isNull() ? 0.0 : store.getValue();
	}


	/**
	 * Java narrows a double to short through int, so 70000.5 becomes 70000 and then 4464; NaN
	 * gives 0.
	 */
	public short getShort() {
		return (short)getDouble();
	}

	public int getInt() {
		return (int)getDouble();
	}

	public boolean isNull() {
		return store.isNull();

	}

	public String toText() {
		return store.toString();
	}

	public String toString() {
		return toText();
	}

	public int getType() {
		return TYPE_DOUBLE;
	}
	public int getDataLength() {
		// Packs precision and scale back into one int; 16 and 2 give 0x1002 = 4098, and the
		// floating scale -1 goes in as 255: 0x10FF.
		return combineBytes(precision, getLowByte(scale));
	}

	public int getTotalSize() {
		// stored length plus the short holding that length
		return getStoredLength() + ShortValueImpl.WIRE_SIZE;
	}

	public byte[] toBytes() {
		byte[] bytes = new byte[getTotalSize()];
		short storedLength = (short)getStoredLength();
		// ShortValueImpl.writeTo always fills indexes 0 and 1, which is why the store's bytes
		// start at WIRE_SIZE.
		ShortValueImpl.writeTo(storedLength, bytes);
		store.writeTo(bytes, ShortValueImpl.WIRE_SIZE, getStoredLength());
		return bytes;
	}

	public void readFrom(byte[] buffer, int offset, int length) {
		store.readFrom(buffer, offset, length);
	}

	private int getStoredLength() {
		return store.getLength() + 1;
	}

	private static int combineBytes(int high, int low) {
		high = high << 8;
		return high+low;
	}

	protected static int getHighByte(int value) {
		return (value >> 8) & 0x00ff;
	}

	protected static int getLowByte(int value) {
		return value & 0x00ff;
	}

	/**
	 * These defaults, 16 and -1, stay in place only for instances built from a double or Double;
	 * the byte constructor replaces both.
	 */
	private int precision = DEFAULT_PRECISION;
	private int scale = DEFAULT_SCALE;
	private DoubleBuffer store;

	private static final int DEFAULT_PRECISION = 16;
	private static final int DEFAULT_SCALE = -1;

	/**
	 * An odd scale adds one before halving: precision 16 with scale 3 gives (16+1+3)/2 = 10, and
	 * with scale 2 it gives 9.
	 */
	private static int computeLength(int precision, int scale) {
		int p = (scale & 1);
		return (precision+p+3)/2;
	}

}
