/*
 * Abstract factory that hands out value wrappers, sessions and statements; getInstance always
 * returns one shared ValueFactoryImpl built when this class is initialised.
 */
package com.nordezo.ctsql;

import com.nordezo.ctsql.impl.ValueFactoryImpl;
import java.util.Calendar;

public abstract class ValueFactory {

	/**
	 * Created once during class initialisation, so every getInstance call returns this same
	 * object.
	 */
	private static final ValueFactory INSTANCE = new ValueFactoryImpl();

	public abstract StringValue createString(String value);
	public abstract DoubleValue createDouble(double value);
	public abstract IntValue createInt(int value);
	public abstract ShortValue createShort(short value);
	public abstract DateValue createDate(Calendar calendar);
	
	public abstract DoubleValue createDouble(Double value);
	public abstract IntValue createInt(Integer value);
	public abstract ShortValue createShort(Short value);
	public abstract TimeValue createTime(Calendar calendar);
	public abstract TimestampValue createTimestamp(Calendar calendar);
			
	public abstract BinaryValue createBinary(byte[] value);

	public static final ValueFactory getInstance() {
		return INSTANCE;
	}

	public abstract Session createSession();
	
	public abstract Statement2 createStatement(Session session);

}
