/*
 * Concrete factory returned by ValueFactory.getInstance; each create method builds a fresh object
 * of the matching impl type. Statements are tied to a session by casting it to WireSession, so
 * they work only with sessions this factory created.
 */
package com.nordezo.ctsql.impl;

import com.nordezo.ctsql.BinaryValue;
import com.nordezo.ctsql.DateValue;
import com.nordezo.ctsql.DoubleValue;
import com.nordezo.ctsql.IntValue;
import com.nordezo.ctsql.Session;
import com.nordezo.ctsql.ShortValue;
import com.nordezo.ctsql.Statement2;
import com.nordezo.ctsql.StringValue;
import com.nordezo.ctsql.TimeValue;
import com.nordezo.ctsql.TimestampValue;
import com.nordezo.ctsql.ValueFactory;
import java.util.Calendar;

public class ValueFactoryImpl extends ValueFactory {


	public StringValue createString(String value) {
		// Strings are wrapped in FieldValue.
		return new FieldValue(value);
	}

	public DoubleValue createDouble(double value) {
		return new DoubleValueImpl(value);
	}

	public DoubleValue createDouble(Double value) {
		return new DoubleValueImpl(value);
	}

	public IntValue createInt(int value) {
		return new IntValueImpl(value);
	}

	public IntValue createInt(Integer value) {
		return new IntValueImpl(value);
	}

	public ShortValue createShort(short value) {
		return new ShortValueImpl(value);
	}

	public ShortValue createShort(Short value) {
		return new ShortValueImpl(value);
	}

	public DateValue createDate(Calendar calendar) {
		return new DateValueImpl(calendar);
	}

	public TimeValue createTime(Calendar calendar) {
		return new TimeValueImpl(calendar);
	}

	public TimestampValue createTimestamp(Calendar calendar) {
		return new TimestampValueImpl(calendar);
	}

	public BinaryValue createBinary(byte[] bytes) {
		return new BinaryValueImpl(bytes);
	}

	/**
	 * Returns a new, unconnected WireSession on every call.
	 */
	public Session createSession() {
		return new WireSession();
	}

	public Statement2 createStatement(Session session) {
		// The cast throws ClassCastException for any Session that is not a WireSession, for
		// example one from another implementation.
		return new StatementImpl((WireSession)session);
	}

}
