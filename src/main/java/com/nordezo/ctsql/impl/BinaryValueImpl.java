/*
 * Wraps a byte array as a binary value, with a null array as the null state. toBytes writes a
 * two-byte big-endian length through ShortValueImpl, then the bytes; the buffer constructor reads
 * a length through IntValueImpl.readInt, where -1 means null. toText gives hex and toString gives
 * one char per byte.
 */
package com.nordezo.ctsql.impl;

import com.nordezo.ctsql.BinaryValue;
import com.nordezo.ctsql.SqlException;

class BinaryValueImpl implements SerializableValue, BinaryValue {

	private byte[] data;
	private static String NULL_TEXT = "NULL BINARY";
	
	public BinaryValueImpl(byte[] buffer, int offset) {
		readFrom(buffer, offset);
	}

	public BinaryValueImpl(byte[] parameterData) {
		data = parameterData;
	}
	
	public BinaryValueImpl() {
		data = null;
	}

	/**
	 * Keeps the low 8 bits of each char, so 'A' (65) becomes 65 and chars above 255 lose their
	 * high bits; the result is returned and data is left as it was.
	 */
	public byte[] parse(String text) throws SqlException {
		int len = text.length();
		byte[] buffer = new byte[len];
		for (int i = 0; i < len; i++) {
			buffer[i] = (byte)text.charAt(i);
		}
		return buffer;
	}
	
	public int getType() {
		return TYPE_BINARY;
	}

	public int getDataLength() {
		return (data != null) ? data.length : 0;
	}

	public int getTotalSize() {
		return ShortValueImpl.WIRE_SIZE + getDataLength();
	}

	public boolean isNull() {
		return (data == null) ? true : false;
	}

	public byte[] getBytes() {
		return data;
	}

	public String toText() {
		if (isNull()) {
			return NULL_TEXT;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			// Two hex digits a byte, so 0x05 prints as "05".
			buffer.append(String.format("%02x", data[i] & 0x00ff));
		}
		return buffer.toString();
	}

	public byte[] toBytes() {
		// For a null value getDataLength is 0, so the array is only the two-byte prefix holding -1
		// (0xFF 0xFF); for {1,2,3} it is 5 bytes: 00 03 01 02 03.
		byte[] rb = new byte[getTotalSize()];
		if (isNull()) {
			ShortValueImpl.writeTo((short)-1, rb);
		} else {
			ShortValueImpl.writeTo((short)getDataLength(), rb);
			System.arraycopy(data, 0, rb, ShortValueImpl.WIRE_SIZE, getDataLength());
		}
		return rb;
	}

	public String toString() {
		if (isNull()) {
			return NULL_TEXT;
		}
		char[] charArray = new char[data.length];
		for (int i = 0; i < data.length; i++) {
			charArray[i] = (char)(data[i] & 0x00ff);
		}
		return new String(charArray);
	}

	private void readFrom(byte[] buffer, int offset) {
		// The length is read with IntValueImpl.readInt and the bytes start IntValueImpl.WIRE_SIZE
		// past the offset.
		int len = IntValueImpl.readInt(buffer, offset);
		if (len == -1) {
			// null array
			data = null;
		} else {
			data = new byte[len];
			System.arraycopy(buffer, IntValueImpl.WIRE_SIZE + offset, data, 0, len);
		}

	}

}
