/*
 * Holds one time of day as a count of seconds and moves it between a Calendar, text and the 4-byte
 * big-endian wire form. secondsOf and joinSeconds join a calendar's hour, minute and second into
 * the count. splitSeconds takes the count apart again into the shared parts array for getCalendar
 * and toText. A zero count is never kept: 00:00:00 from a calendar and anything outside 1 to 86400
 * from the wire both become the null marker.
 */
package com.nordezo.ctsql.impl;

import com.nordezo.ctsql.SqlException;
import com.nordezo.ctsql.TimeValue;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time of day, sent as a 4-byte int counting seconds since midnight.
 */
class TimeValueImpl implements SerializableValue, TimeValue {

	public TimeValueImpl() {
	}

	public TimeValueImpl(Calendar calendar) {
		seconds = encode(calendar);
	}

	public TimeValueImpl(TimeValueImpl time) {
		seconds = time.getEncoded();
	}

	public TimeValueImpl(byte[] buffer, int offset) {
		// A count is kept only from 1 to 86400 inclusive, so 0 and 86401 both read as null.
		int secs = IntValueImpl.readInt(buffer, offset);
		// times outside one day are stored as null
		seconds = (secs > SECONDS_PER_DAY) || (secs < 1) ? NULL_SECONDS : secs;
	}

	public int encode(Calendar calendar) {
		return secondsOf(calendar);
	}

	/**
	 * Gives hour, minute and second.
	 */
	public void decode(int encoded, int[] parts) {
		splitSeconds(encoded, parts);
	}

	public int getEncoded() {
		return seconds;
	}

	public void setEncoded(int seconds) {
		// The value is stored as given, without the range check that the byte constructor makes.
		this.seconds = seconds;
	}

	public Calendar parse(String text) throws SqlException {
		// Parses a short time in the Italian pattern.
		return DateValueImpl.parse(DateFormat.getTimeInstance(DateFormat.SHORT, Locale.ITALY), text);
	}

	public Calendar getCalendar() {
		if (isNull()) return null;
		Calendar cal = Calendar.getInstance(Locale.ITALY);
		// After clear() the date fields are unset, so only hour, minute and second carry meaning.
		cal.clear();
		splitSeconds(seconds, parts);
		cal.set(Calendar.HOUR_OF_DAY, parts[0]);
		cal.set(Calendar.MINUTE, parts[1]);
		cal.set(Calendar.SECOND, parts[2]);
		return cal;
	}

	public String toText() {
		if (isNull()) return NULL_TEXT;
		splitSeconds(seconds, parts);
		// There is no padding: 3725 seconds gives 1:2:5.
		return parts[0] + ":" + parts[1] + ":" + parts[2];
	}

	public String toString() {
		return toText();
	}

	public boolean isNull() {
		return seconds == NULL_SECONDS;
	}

	public int getType() {
		return TYPE_CODE_3;
	}

	public int getDataLength() {
		return IntValueImpl.WIRE_SIZE;
	}

	public int getTotalSize() {
		return IntValueImpl.WIRE_SIZE;
	}

	public byte[] toBytes() {
		byte[] buffer = new byte[IntValueImpl.WIRE_SIZE];
		IntValueImpl.writeTo(seconds, buffer);
		return buffer;
	}

	/////////////////////////////////////////////////////////////////
	// UTILITY METHODS BELOW																												//
	/////////////////////////////////////////////////////////////////

	private void splitSeconds(int seconds, int[] timeArray) {
		if (seconds == NULL_SECONDS) {
			timeArray[2] = 0;
			timeArray[1] = 0;
			timeArray[0] = 0;
		} else {
			// 3725 splits into 1 hour, (3725 / 60) % 60 = 2 minutes and 5 seconds. Hours are not
			// wrapped, so 86400 gives 24:0:0.
			timeArray[0] = seconds / 3600;
			timeArray[1] = (seconds / 60) % 60;
			timeArray[2] = seconds % 60;
		}
	}

	private int joinSeconds(int hours, int minutes, int seconds) {
		// 1:02:05 joins to 3600 + 120 + 5 = 3725, and only 0:0:0 takes the null branch.
		if (	(hours == 0) &&
				(minutes == 0) &&
				(seconds == 0)) {
			return NULL_SECONDS;
		} else {
			return	(hours * 3600) +
					(minutes * 60) +
					(seconds);
		}
	}

	private int secondsOf(Calendar calendar) {
		int seconds = NULL_SECONDS;
		if (calendar != null) {
			seconds = joinSeconds(	calendar.get(Calendar.HOUR_OF_DAY),
									calendar.get(Calendar.MINUTE),
									calendar.get(Calendar.SECOND));
		}
		return seconds;
	}

	private int parts[] = new int[3];
	private int seconds = NULL_SECONDS;

	private static final int SECONDS_PER_DAY = 86400;
	/**
	 * Integer.MIN_VALUE marks a missing time, and midnight, in the seconds field.
	 */
	private static int NULL_SECONDS = Integer.MIN_VALUE;
	private static String NULL_TEXT = "NULL TIME";
}
