/*
 * Declares a short value readable as short, int or double, with conversions into short from int,
 * double, BigDecimal and text.
 */
package com.nordezo.ctsql;

import java.math.BigDecimal;

public interface ShortValue extends Value {
	short getShort();
	int getInt();
	double getDouble();
	String toText();

	short convert(short value);
	short parse(String text);
	short convert(int value);
	short convert(double value);
	short convert(BigDecimal value);
}
