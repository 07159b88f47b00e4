/*
 * Declares a string value readable as number, Calendar or bytes, plus conversions from numbers,
 * SQL Date, Time and BigDecimal into text; the Calendar getters can throw SqlException.
 */
package com.nordezo.ctsql;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.util.Calendar;

public interface StringValue extends Value {
	String toText();
	short getShort();
	int getInt();
	Calendar getDate() throws SqlException;
	Calendar getTime() throws SqlException;
	Calendar getTimestamp() throws SqlException;
	double getDouble();
	byte[] getBytes();

	String parse(String text);
	String convert(short value);
	String convert(int value);
	String convert(double value);
	String convert(Date value);
	String convert(Time value);
	String convert(BigDecimal value);
}
