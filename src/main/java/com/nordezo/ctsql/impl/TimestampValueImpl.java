/*
 * Pairs a DateValueImpl and a TimeValueImpl into one date-and-time value. The wire form is eight
 * fixed bytes: the date's encoded int, then the time's encoded int written IntValueImpl.WIRE_SIZE
 * bytes further on. Reading treats a time outside one day as null. toText and getCalendar decode
 * both parts into shared scratch arrays. The value counts as null only when both parts are null.
 */
package com.nordezo.ctsql.impl;

import com.nordezo.ctsql.SqlException;
import com.nordezo.ctsql.TimestampValue;
import java.util.Calendar;

class TimestampValueImpl implements SerializableValue, TimestampValue {

	public TimestampValueImpl(Calendar calendar) {
		date = new DateValueImpl();
		time = new TimeValueImpl();
		date.setEncoded(date.encode(calendar));
		time.setEncoded(time.encode(calendar));
	}
	
	public TimestampValueImpl(byte[] buffer, int offset) {
		date = new DateValueImpl();
		time = new TimeValueImpl();
		readFrom(buffer, offset);
	}

	public TimestampValueImpl(DateValueImpl date) {
		// Copies the given date and leaves the time part empty.
		this.date = new DateValueImpl(date);
		this.time = new TimeValueImpl();
	}

	public TimestampValueImpl(DateValueImpl date, TimeValueImpl time) {
		this.date = new DateValueImpl(date);
		this.time = new TimeValueImpl(time);
	}

	public TimestampValueImpl() {
		date = new DateValueImpl();
		time = new TimeValueImpl();
	}

	/**
	 * Parsing is handed to the date component, and the Calendar it produces is returned rather
	 * than stored.
	 */
	public Calendar parse(String text) throws SqlException {
		return date.parse(text);
	}

	public int getType() {
		return TYPE_TIMESTAMP;
	}

	public int getDataLength() {
		return 8;
	}

	public int getTotalSize() {
		return 8;
	}

	public boolean isNull() {
		return time.isNull() && date.isNull() ? true : false;
	}

	/**
	 * Prints day/month/year hour:minute:second with no zero padding, so 9 seconds prints as 9.
	 */
	public String toText() {
		if (isNull()) {
			return NULL_TEXT;
		}
		time.decode(time.getEncoded(),timeParts);
		date.decode(date.getEncoded(),dateParts);
		return	Integer.toString(dateParts[0]) + "/" +
				Integer.toString(dateParts[1]) + "/" +
				Integer.toString(dateParts[2]) + " " +
				Integer.toString(timeParts[0]) + ":" +
				Integer.toString(timeParts[1]) + ":" +
				Integer.toString(timeParts[2]);
	}
	
	/**
	 * A non-null value returns its own date object rather than a copy, so changes to it alter this
	 * timestamp.
	 */
	public DateValueImpl getDate() {
		return (isNull() || (date==null)) ? new DateValueImpl() : date;
	}
	
	public TimeValueImpl getTime() {
		return (isNull() || (time==null)) ? new TimeValueImpl() : time;
	}

	/**
	 * clear() zeroes every field, including milliseconds, before the parts are set; the month is
	 * reduced by one because Calendar months count from zero.
	 */
	public Calendar getCalendar() {
		if (isNull()) return null;
		Calendar cal = Calendar.getInstance(java.util.Locale.ITALY);
		cal.clear();
		time.decode(time.getEncoded(),timeParts);
		cal.set(Calendar.HOUR_OF_DAY, timeParts[0]);
		cal.set(Calendar.MINUTE, timeParts[1]);
		cal.set(Calendar.SECOND, timeParts[2]);
		date.decode(date.getEncoded(),dateParts);
		cal.set(Calendar.DAY_OF_MONTH, dateParts[0]);
		cal.set(Calendar.MONTH, dateParts[1] - 1);
		cal.set(Calendar.YEAR, dateParts[2]);
		return cal;
	}

	public byte[] toBytes() {
		byte timeBytes[] = new byte[IntValueImpl.WIRE_SIZE];
		// Fills the shared buffer field and returns it, so a later call overwrites bytes a caller
		// still holds.
		IntValueImpl.writeTo(date.getEncoded(), buffer);
		IntValueImpl.writeTo(time.getEncoded(), timeBytes);
		System.arraycopy(timeBytes, 0, buffer, IntValueImpl.WIRE_SIZE, timeBytes.length);
		return buffer;
	}

	public String toString() {
		return toText();
	}

	private void readFrom(byte[] buffer, int offset) {
		int days = IntValueImpl.readInt(buffer, offset);
		date.setEncoded(days);
		// Moves past the date int so the time int is read from the next IntValueImpl.WIRE_SIZE
		// bytes.
		offset += IntValueImpl.WIRE_SIZE;
		time.setEncoded(IntValueImpl.readInt(buffer, offset));
		int secs = time.getEncoded();
		// times outside one day are stored as null
		secs = 	(secs > SECONDS_PER_DAY) ||
				(secs < 1) ? NULL_SECONDS : secs;
		time.setEncoded(secs);
	}

	/////////////////////////////////////////////////////////////////
	// MEMBER VARIABLES BELOW																										//
	/////////////////////////////////////////////////////////////////

	private int timeParts[] = new int[3];
	private int dateParts[] = new int[3];
	private byte buffer[] = new byte[8];
	
	private DateValueImpl date = null;
	private TimeValueImpl time = null;

	private static final int SECONDS_PER_DAY = 86400;
	private static int NULL_SECONDS = Integer.MIN_VALUE;
	private static String NULL_TEXT = "NULL DATETIME";
	
}
