package com.nordezo.ctsql.impl;

import com.nordezo.ctsql.SqlException;
import com.nordezo.ctsql.StringValue;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

/**
 * FieldValue represents an instance of a character SQL value
 */
class FieldValue implements SerializableValue, StringValue {
	private static String NULL_TEXT="Null Char";
	private byte buffer[];

	private boolean translated;
	private boolean trimTrailing;
	private String value;

	/**
	 * Constructor, an empty string is stored as a single space
	 */
	public FieldValue(String value){
		if (value != null){
			// An empty string is stored as one space because zero-length wire data reads back as
			// SQL NULL. This keeps "" distinct from null.
			if (value.compareTo("") == 0) value=" ";
		}
		this.value=value;
	}

	/**
	 * Constructor
	 */
	public FieldValue(){
		value=null;
	}

	/**
	 * Constructor
	 * @param data the byte array containing the value
	 * @param offset the offset in the byte array in which the data begins
	 * @param length the length of the data
	 * @param translation true if the input data must be decoded with ByteTranslator
	 * @param trim whether to trim trailing spaces
	 */
	public FieldValue(byte data[], int offset, int length, boolean translation, boolean trim){
		this.translated=translation;
		this.trimTrailing=trim;
		parseBytes(data,offset, length);
	}

	/**
	 * Gives the text of the field, null for SQL NULL
	 */
	public String toText() {
		return value;
	}

	/**
	 * Gives the length of the internal buffer, which is greater (i.e. length+2) than the value of the field
	 * because of the 2 bytes used to store the length in a wire protocol
	 * @return the total size of the field
	 */
	public int getTotalSize() {
		// For "abc" the total is WIRE_SIZE + 3, the length prefix plus one byte per character.
		return ShortValueImpl.WIRE_SIZE + getDataLength();
	}

	/**
	 * Gives the length of the data of the field.
	 * @return the data size of the field
	 */
	public int getDataLength() {
		return value != null ? value.length() : 0;
	}

	/**
	 * Tells if the value represents a SQL NULL
	 */
	public boolean isNull() {
		if(value == null) return true;
		else return false;
	}

	/**
	 * Gives the type of the field, always 0
	 */
	public int getType() {
		return 0;
	}

	/**
	 * Gives the short value of the field, 0 for SQL NULL
	 */
	public short getShort(){
		return value != null ? Short.parseShort(value.trim()) : 0;
	}

	/**
	 * Gives the integer value of the field, 0 for SQL NULL
	 */
	public int getInt(){
		return value != null ? Integer.parseInt(value.trim()) : 0;
	}

	/**
	 * Gives the DATE value of the field, null for SQL NULL
	 * @throws SqlException if the format is wrong, or it is not a date
	 */
	public Calendar getDate() throws SqlException{
		Calendar cal;
		java.util.Date d;

		try{
			if (value == null) return null;
			// The Italian SHORT date style puts the day first, so "05/03/24" is 5 March. The
			// calendar uses the default time zone.
			d=DateFormat.getDateInstance(DateFormat.SHORT,Locale.ITALY).parse(value);
			cal=Calendar.getInstance();
			cal.setTime(d);
			return value != null ? cal : null;
		}
		catch (ParseException e){ErrorRaiser.getInstance().raise(e); return null;}
	}

	/**
	 * Gives the TIME value of the field, null for SQL NULL
	 * @throws SqlException if the format is wrong, or it is not a time
	 */
	public Calendar getTime() throws SqlException{
		Calendar cal;
		java.util.Date d;

		try{
			if (value == null) return null;
			// The Italian SHORT time style is hours and minutes, as in "14:30". With no date part,
			// the calendar lands on 1 January 1970.
			d=DateFormat.getTimeInstance(DateFormat.SHORT,Locale.ITALY).parse(value);
			cal=Calendar.getInstance();
			cal.setTime(d);
			return value != null ? cal : null;
		}
		catch (ParseException e){ErrorRaiser.getInstance().raise(e); return null;}
	}

	/**
	 * Gives the timestamp value of the field, parsed as a time, null for SQL NULL
	 * @throws SqlException if the format is wrong, or it is not a time
	 */
	public Calendar getTimestamp() throws SqlException{
		Calendar cal;
		java.util.Date d;

		try{
			if (value == null) return null;
			// This uses the time format, as getTime does, so only hours and minutes parse. Text
			// holding a date raises an error.
			d=DateFormat.getTimeInstance(DateFormat.SHORT,Locale.ITALY).parse(value);
			cal=Calendar.getInstance();
			cal.setTime(d);
			return value != null ? cal : null;
		}
		catch (ParseException e){ErrorRaiser.getInstance().raise(e); return null;}
	}

	/**
	 * Gives the characters of the field as bytes, null for SQL NULL
	 */
	public byte[] getBytes(){
		byte data[]=null;

		if(value != null){
			int size=value.length();
			data=new byte[size];
			// One byte per character, keeping the low 8 bits, which matches parseBytes widening
			// each byte to a char from 0 to 255.
			for(int i=0; i<size; i++) data[i]=(byte)value.charAt(i);
		}
		return data;
	}

	/**
	 * Gives the double value of the field, 0.0 for SQL NULL
	 */
	public double getDouble(){
		return value != null ? Double.parseDouble(value) : 0.0;
	}

	// methods to convert values to strings

	/**
	 * Returns the string unchanged
	 * @return the input string
	 */
	public String parse(String ss){
		return ss;
	}

	/**
	 * Get the short value as a string
	 * @return the text representation of the input
	 */
	public String convert(short ss){
		return Short.toString(ss);
	}

	/**
	 * Get the int value as a string
	 * @return the text representation of the input
	 */
	public String convert(int i){
		return Integer.toString(i);
	}

	/**
	 * Get the double value as a string
	 * @return the text representation of the input
	 */
	public String convert(double d){
		return Double.toString(d);
	}

	/**
	 * Get the date value as a string
	 * @return the text representation of the input
	 */
	public String convert(Date dd){
		return dd.toString();
	}

	/**
	 * Get the time value as a string
	 * @return the text representation of the input
	 */
	public String convert(Time tt){
		return tt.toString();
	}

	/**
	 * Get the decimal value as a string
	 * @return the text representation of the input
	 */
	public String convert(BigDecimal bd){
		return bd.toString();
	}

	// methods to convert to and from the wire format

	/**
	 * Converts the value to the wire representation (the length followed by the characters, encoded if translated)
	 */
	public byte[] toBytes(){
		int rowLength, i;
		rowLength=value != null ? value.length() : 0;
		int size=rowLength+ShortValueImpl.WIRE_SIZE;

		if(buffer == null || buffer.length < rowLength) buffer=new byte[size];

		int len=ShortValueImpl.WIRE_SIZE;
		// The characters go after the WIRE_SIZE bytes reserved for the length prefix.
		for(i=0; i<rowLength; i++) buffer[i+len]=(byte) value.charAt(i);
		if(translated) buffer = ByteTranslator.encode(buffer);
		// the length goes in after the translation, which is for the characters alone
		ShortValueImpl.writeTo((short)rowLength, buffer);
		return buffer;
	}

	/**
	 * Gives the text of the field
	 * @return the value, or "Null Char" for SQL NULL
	 */
	public String toString(){
		return value != null ? value : NULL_TEXT;
	}

	/**
	 * Builds value from raw bytes. Zero length or a leading NUL gives SQL NULL. With trimming,
	 * trailing spaces and everything from the first NUL are dropped.
	 */
	private void parseBytes(byte data[], int offset, int length){
		boolean nullFound=false;
		int lastGoodChar=0;

		if (length > 0){
			if(translated) data = ByteTranslator.decode(data);
			char dataChar[] = new char[length];

			for(int i=0; i<length; i++){
				dataChar[i] = (char) data[i+offset];
				// A negative byte casts to a char such as 0xFF80, and masking brings it back into
				// 128 to 255.
				dataChar[i] &= 0xff;

				if(dataChar[i] == 0) nullFound=true;
				// After the first NUL, lastGoodChar stops moving, so trimming also cuts there. "AB
				// " and "AB\0C" both give "AB". Because lastGoodChar starts at 0, an all-space
				// field keeps one space, the same form the String constructor uses for "".
				if ((!nullFound) && (dataChar[i] != (char)32)) lastGoodChar=i;
			}
			if ((trimTrailing) && (lastGoodChar >= 0) && (lastGoodChar < length)){
				value=new String(dataChar, 0, lastGoodChar+1 );
			}
			else value=new String(dataChar);
			// This check must follow trimming, since a field starting with NUL still holds one
			// character after the trim.
			if (value.length() == 0 || value.charAt(0) == 0) value=null;
		}
		else value=null;

	}
}
