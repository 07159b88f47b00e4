/*
 * Declares a double value that narrows to short or int, renders as text, and turns other numeric
 * types, BigDecimal or text into a double.
 */
package com.nordezo.ctsql;

import java.math.BigDecimal;

public interface DoubleValue extends Value {
	double getDouble();
	short getShort();
	int getInt();
	String toText();

	double convert(double value);
	double convert(short value);
	double convert(int value);
	double convert(long value);
	double convert(float value);
	double parse(String text);
	double convert(BigDecimal value);
}
