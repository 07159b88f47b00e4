/*
 * Declares a statement built on a Session: it takes SQL text to prepare, parameter sets as Value
 * arrays, row numbers to move to, and column numbers for reading and writing typed Value wrappers
 * and metadata. Most operations throw SqlException.
 */
package com.nordezo.ctsql;

import java.sql.SQLWarning;

public interface Statement2 {

	/**
	 * Four distinct short codes, 0 to 3.
	 */
	short FETCH_NONE = 0;
	short FETCH_FORWARD = 1;
	short FETCH_REVERSE = 2;
	short FETCH_UNKNOWN = 3;
	
	/**
	 * The same number, 100, as SqlTypes.INT_CODE_100, though neither constant refers to the other.
	 */
	int FETCH_SIZE_DEFAULT = 100;

	/**
	 * bind and addRow both take an entire parameter set as a single Value array per call.
	 */
	void bind(Value[] parameterValues) throws SqlException;
	void prepare(String sqlString) throws SqlException;
	void addRow(Value[] parameterValues) throws SqlException;

	void close() throws SqlException;
	boolean supportsType(short statementType) throws SqlException;
	boolean moveToRow(int rowNumber) throws SqlException;
	int getFetchSize();
	void rollback() throws SqlException;
	void commit() throws SqlException;
	boolean hasMoreRows() throws SqlException;
	int getColumnCount();
	int getUpdateCount();
	short getStatus();
	int getRow();
	
	String getCursorName();
	SQLWarning getWarnings();
	String getMessage();

	void setCursorName(String cursorName) throws SqlException;

	/**
	 * Column access returns and accepts this package's Value wrappers rather than primitives, so a
	 * returned column can be checked with isNull.
	 */
	StringValue getString(int columnNumber) throws SqlException;
	void setString(int columnNumber, StringValue newValue) throws SqlException;

	void setBinary(int columnNumber, BinaryValue newValue) throws SqlException;

	void setDate(int columnNumber, DateValue newValue) throws SqlException;
	void setTimestamp(int columnNumber, TimestampValue newValue) throws SqlException;
	void setTime(int columnNumber, TimeValue newValue) throws SqlException;
	void setDouble(int columnNumber, DoubleValue newValue) throws SqlException;
	DateValue getDate(int columnNumber) throws SqlException;
	TimestampValue getTimestamp(int columnNumber) throws SqlException;
	BinaryValue getBinary(int columnNumber) throws SqlException;
	ShortValue getShort(int columnNumber) throws SqlException;
	IntValue getInt(int columnNumber) throws SqlException;
	TimeValue getTime(int columnNumber) throws SqlException;
	DoubleValue getDouble(int columnNumber) throws SqlException;

	/**
	 * findColumn maps a name to the column number that every other column method here takes.
	 */
	int findColumn(String columnName) throws SqlException;
	int getColumnType(int columnNumber);
	int getColumnWidth(int columnNumber);
	int getScale(int columnNumber);
	String getColumnName(int columnNumber);
	String getColumnLabel(int columnnNumber);
	String getColumnTypeName(int columnNumber);
	String getCatalogName(int columnNumber);
	int getPrecision(int columnNumber);
	int getNullable(int columnNumber);

	boolean isClosed();
	int getRowsAffected();
	/**
	 * Reports whether the cursor's last scroll was a fetch of the last row.
	 */
	boolean wasNull();
	boolean isReadOnly();
	
	void setSchema(String schema) throws SqlException;
	void setCatalog(String catalog) throws SqlException;
	void setEncoding(String encoding) throws SqlException;
	
	void clearWarnings();
	
	int getMaxRows() throws SqlException;
	int getRowStatus();
	boolean isValid() throws SqlException;
	
	
}
