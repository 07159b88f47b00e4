/*
 * Declares a binary value that renders as text, returns its bytes and parses text into bytes.
 */
package com.nordezo.ctsql;

public interface BinaryValue extends Value {
	String toText();
	byte[] getBytes();
	byte[] parse(String text) throws SqlException;
}
