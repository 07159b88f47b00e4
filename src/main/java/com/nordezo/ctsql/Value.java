/*
 * Root of every value type here: it reports null and gives text, and getType returns one of the
 * short TYPE codes widened to int.
 */
package com.nordezo.ctsql;

public interface Value {

	short TYPE_UNKNOWN = 			-1;
	short TYPE_NULL =				0x0000;

	short TYPE_SHORT =				0x0001;
	short TYPE_CODE_2 =				0x0002;
	short TYPE_CODE_3 =				0x0003;

	short TYPE_DOUBLE =				0x0005;
	
	short TYPE_CODE_6 =				0x0006;
	short TYPE_CODE_7 =				0x0007;
	short TYPE_CODE_8 =				0x0008;
	short TYPE_CODE_9 =				0x0009;
	short TYPE_TIMESTAMP =			0x000A;
	short TYPE_BINARY =				0x000B;

	boolean isNull();
	int getType();

	String toText();
	String toString();

}
