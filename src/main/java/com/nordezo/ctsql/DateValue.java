/*
 * Declares a date value read as a Calendar, rendered as text, or parsed from text.
 */
package com.nordezo.ctsql;

import java.util.Calendar;

public interface DateValue extends Value {
	Calendar getCalendar();
	String toText();
	Calendar parse(String text) throws SqlException;

}
