/*
 * Declares a time-of-day value read as a Calendar, rendered, or parsed.
 */
package com.nordezo.ctsql;

import java.util.Calendar;

public interface TimeValue extends Value {
	Calendar getCalendar();
	String toText();
	Calendar parse(String text) throws SqlException;
}
