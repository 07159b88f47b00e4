/*
 * Holds one calendar date as a day count and moves it between a Calendar, text and the 4-byte
 * big-endian wire form, which is read and written through IntValueImpl's static helpers. A
 * Calendar becomes a count through LocalDate. getCalendar and toText turn the count back into day,
 * month and year in the shared parts array before using it. A count of Integer.MIN_VALUE means
 * null.
 */
package com.nordezo.ctsql.impl;

import com.nordezo.ctsql.DateValue;
import com.nordezo.ctsql.SqlException;
import java.text.DateFormat;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Locale;

/**
 * Calendar date, sent as a 4-byte int counting days since 31 December 1899, so 1 January 1900 is 1.
 */
class DateValueImpl implements SerializableValue, DateValue {

	public DateValueImpl() {
	}

	public DateValueImpl(Calendar calendar) {
		encoded = encode(calendar);
	}

	public DateValueImpl(DateValueImpl date) {
		encoded = date.getEncoded();
	}

	/**
	 * Reads 4 big-endian bytes at offset, so 0x80 0 0 0 reads as the null count.
	 */
	public DateValueImpl(byte[] buffer, int offset) {
		encoded = IntValueImpl.readInt(buffer, offset);
	}

	public int encode(Calendar calendar) {
		if (calendar == null) return NULL_DAYS;
		// Only year, month and day are taken, so the calendar's time and zone play no part.
		// Calendar months start at 0, hence the + 1.
		LocalDate date = LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
		// Subtracting the epoch day of 31 December 1899 makes 1 January 1900 come out as 1.
		return (int)(date.toEpochDay() - DAY_ZERO);
	}

	/**
	 * Gives day, month (1-12) and year.
	 */
	public void decode(int days, int[] parts) {
		LocalDate date = LocalDate.ofEpochDay(DAY_ZERO + days);
		parts[0] = date.getDayOfMonth();
		parts[1] = date.getMonthValue();
		parts[2] = date.getYear();
	}

	public int getEncoded() {
		return encoded;
	}

	public void setEncoded(int encoded) {
		this.encoded = encoded;
	}

	public Calendar parse(String text) throws SqlException {
		// Parses a short date in the Italian pattern.
		return parse(DateFormat.getDateInstance(DateFormat.SHORT, Locale.ITALY), text);
	}

	/**
	 * Parses text with an Italian date or time format; TimeValueImpl uses it too.
	 */
	static Calendar parse(DateFormat format, String text) throws SqlException {
		Calendar calendar = Calendar.getInstance(Locale.ITALY);
		try {
			calendar.setTime(format.parse(text));
		} catch (ParseException pe) {
			ErrorRaiser.getInstance().raise(pe);
		}
		return calendar;
	}

	public Calendar getCalendar() {
		if (isNull()) return null;
		Calendar cal = Calendar.getInstance(Locale.ITALY);
		// After clear(), hour, minute, second and millisecond are zero instead of the current
		// time.
		cal.clear();
		decode(encoded, parts);
		// parts holds day, month and year in that order; the month goes back to Calendar's 0-based
		// numbering.
		cal.set(parts[2], parts[1] - 1, parts[0]);
		return cal;
	}

	public String toText() {
		if (isNull()) return NULL_TEXT;
		decode(encoded, parts);
		// There is no zero padding: 29 February 2024 gives 29/2/2024.
		return parts[0] + "/" + parts[1] + "/" + parts[2];
	}

	public String toString() {
		return toText();
	}

	public boolean isNull() {
		return encoded == NULL_DAYS;
	}

	public int getType() {
		return TYPE_CODE_7;
	}

	public int getDataLength() {
		return IntValueImpl.WIRE_SIZE;
	}

	public int getTotalSize() {
		return IntValueImpl.WIRE_SIZE;
	}

	public byte[] toBytes() {
		byte[] buffer = new byte[IntValueImpl.WIRE_SIZE];
		IntValueImpl.writeTo(encoded, buffer);
		return buffer;
	}

	private int parts[] = new int[3];
	private int encoded = NULL_DAYS;

	private static final long DAY_ZERO = LocalDate.of(1899, 12, 31).toEpochDay();
	private static final int NULL_DAYS = Integer.MIN_VALUE;
	private static String NULL_TEXT = "NULL DATE";
}
