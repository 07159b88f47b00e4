/*
 * A single shared instance whose two methods never return normally: each builds and throws a
 * SQLException with no SQLState.
 */
package com.nordezo.jdbc;

import com.nordezo.ctsql.SqlException;
import java.sql.SQLException;

/**
 * Turns the client API's errors and the driver's own codes into SQLExceptions.
 */
class ErrorHandler{
	private static ErrorHandler instance;

	static{
		instance = new ErrorHandler();
	}

	private ErrorHandler(){
	}

	public void handle(SqlException e) throws SQLException {
		// The SqlException's code becomes the vendor code, and the SqlException itself becomes the
		// cause.
		throw new SQLException(e.getMessage(), null, e.getCode(), e);
	}

	public void raise(int code, String text) throws SQLException {
		// With null text the driver's own message is used, so code 201 gives Cursor not open.
		throw new SQLException(text != null ? text : SqlException.getMessageText(code), null, code);
	}

	public static ErrorHandler getInstance(){
		return instance;
	}
}
