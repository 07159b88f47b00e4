/*
 * Declares an int value readable as int, short or double, plus conversions from other numbers and
 * text.
 */
package com.nordezo.ctsql;

import java.math.BigDecimal;

public interface IntValue extends Value {
	int getInt();
	short getShort();
	String toText();
	double getDouble();

	int convert(int value);
	int convert(short value);
	int parse(String text);
	int convert(double value);
	int convert(BigDecimal value);
}
