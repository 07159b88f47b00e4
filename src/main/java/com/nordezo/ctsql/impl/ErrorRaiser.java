/*
 * Shared single object whose raise methods always throw SqlException, from a code with optional
 * arguments and severity or wrapping a cause; callers reach it through getInstance.
 */
package com.nordezo.ctsql.impl;

import com.nordezo.ctsql.SqlException;

class ErrorRaiser{
	private static ErrorRaiser instance;

	static{
		instance = new ErrorRaiser();
	}

	private ErrorRaiser(){
	}

	public void raise(int code) throws SqlException {
		throw new SqlException(code, null);
	}

	public void raise(int code, Object[] args) throws SqlException {
		throw new SqlException(code, args);
	}

	public void raise(int code, Object[] args, int severity) throws SqlException {
		throw new SqlException(code, args, severity);
	}

	public void raise( Throwable cause ) throws SqlException {
		throw new SqlException(cause);
	}

	public static ErrorRaiser getInstance(){
		return instance;
	}
}
