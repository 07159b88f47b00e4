/*
 * Provides a ResultSet in which every method throws UnsupportedOperationException with the same
 * message. A subclass overrides only the calls it actually serves, such as cursor movement or a
 * handful of column getters, and still compiles as a full JDBC implementation. The class is
 * abstract even though it declares no abstract method, so it can only be used through a subclass.
 * It holds no state and no method calls another, so there is no required call order; the one
 * shared behaviour is the uniform throw. Because that exception is unchecked, it passes straight
 * through callers' catch blocks for SQLException.
 */
package com.nordezo.jdbc.metadata;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Every interface method has a body here, so a concrete subclass may override only the members its
 * consumers use. The compiler will not point out the ones it skips, and a missed override shows up
 * at run time as the exception below.
 */
public abstract class StubResultSet implements ResultSet {

	/**
	 * next() drives the usual while (rs.next()) loop, so a subclass that is meant to be read row
	 * by row has to override it. Left as is, the very first call throws before any row is visited.
	 */
	@Override
	public boolean next() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * In try-with-resources, close() runs on exit from the block. Kept as is, it throws from
	 * there. If the block itself threw, this exception is attached to that one as suppressed.
	 */
	@Override
	public void close() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * wasNull() reports on the column read last. Primitive getters such as getInt return 0 for SQL
	 * NULL, so a subclass overriding those getters but not this method leaves callers no way to
	 * tell a stored 0 from NULL.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * Index-based getters take a 1-based column number under the JDBC convention, so a subclass
	 * backed by a zero-based list has to subtract one. Here every index, in range or not, ends in
	 * the same throw.
	 */
	@Override
	public String getString(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public short getShort(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public int getInt(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public long getLong(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public double getDouble(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * This overload, which takes a scale, is deprecated in ResultSet. An implementing class still
	 * has to give it a body, so it is stubbed like the others.
	 */
	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Time getTime(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * The stream getters hand back a live stream over one column value. Even a subclass that
	 * overrides them must keep the caller reading that stream before moving the cursor.
	 */
	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * The annotation silences the compiler's deprecation warning for overriding getUnicodeStream,
	 * which ResultSet marks deprecated. It changes compile-time output only, not the throw.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * Label-based getters mirror the index-based ones one for one. A subclass can map the label
	 * through findColumn and delegate to the index form, but each side throws on its own here, so
	 * overriding one set leaves the other still throwing.
	 */
	@Override
	public String getString(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public boolean getBoolean(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public byte getByte(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public short getShort(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public int getInt(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public long getLong(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public float getFloat(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public double getDouble(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel, int scale)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public byte[] getBytes(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Date getDate(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Time getTime(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * The ResultSet contract lets getWarnings() return null when nothing was reported. A caller
	 * that polls it after reading gets this exception instead unless a subclass returns null
	 * itself.
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * clearWarnings() has nothing to clear, since no warnings are ever recorded, yet it still
	 * throws rather than returning quietly.
	 */
	@Override
	public void clearWarnings() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public String getCursorName() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * Callers that inspect column count and names through getMetaData() before reading any row
	 * fail at this point. An override therefore needs its own ResultSetMetaData that agrees with
	 * the getters it implements.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * getObject returns the column value boxed according to its SQL type. The label, Map and Class
	 * overloads further down are separate stubs, so overriding this one does not cover them.
	 */
	@Override
	public Object getObject(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Object getObject(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * findColumn maps a label to its 1-based index. A subclass that implements label getters by
	 * delegating to index getters needs this overridden first, because it is the step that turns
	 * each label into that index.
	 */
	@Override
	public int findColumn(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * Character streams return a Reader, unlike the byte streams above, and each overload throws
	 * independently of the String getters.
	 */
	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * The position queries describe where the cursor stands relative to the first and last rows.
	 * On an empty result the JDBC contract has isBeforeFirst() return false, and an override has
	 * to keep that case.
	 */
	@Override
	public boolean isBeforeFirst() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public boolean isFirst() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public boolean isLast() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * beforeFirst, afterLast, first, last, absolute, relative and previous all presume a
	 * scrollable cursor. A forward-only subclass can leave them as they are, but callers then
	 * receive UnsupportedOperationException rather than the SQLException that JDBC describes for
	 * TYPE_FORWARD_ONLY result sets.
	 */
	@Override
	public void beforeFirst() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void afterLast() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public boolean first() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public boolean last() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * getRow numbers rows from 1 and returns 0 when there is no current row, for example before
	 * the first row or after the last.
	 */
	@Override
	public int getRow() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * absolute(row) accepts negative numbers counted back from the end: absolute(-1) is the last
	 * row and absolute(0) is the position before the first. An override has to handle both signs.
	 */
	@Override
	public boolean absolute(int row) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * relative(rows) moves from the current row. relative(0) stays put, relative(1) acts like
	 * next() and relative(-1) like previous().
	 */
	@Override
	public boolean relative(int rows) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public boolean previous() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * The direction argument is one of ResultSet.FETCH_FORWARD, FETCH_REVERSE or FETCH_UNKNOWN.
	 * This body rejects every value alike, so it cannot serve as a no-op hint.
	 */
	@Override
	public void setFetchDirection(int direction) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public int getFetchDirection() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * Fetch size is only a hint, and 0 leaves the choice to the implementation. Because this body
	 * throws, even setting the hint fails for any caller that sets it on every result set it
	 * receives.
	 */
	@Override
	public void setFetchSize(int rows) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public int getFetchSize() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * getType and getConcurrency report constants such as TYPE_FORWARD_ONLY and CONCUR_READ_ONLY.
	 * A caller that checks them to decide whether to scroll or update gets an exception instead of
	 * an answer.
	 */
	@Override
	public int getType() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public int getConcurrency() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * rowUpdated, rowInserted and rowDeleted describe changes made through an updatable result
	 * set. They throw just as the update methods that would cause those changes do.
	 */
	@Override
	public boolean rowUpdated() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public boolean rowInserted() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * The updaters below change columns of the current row, or of the insert row, in memory. The
	 * data source sees the change only through updateRow or insertRow, which also throw here, so a
	 * subclass that wants updates written must override those too.
	 */
	@Override
	public void updateNull(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * Numeric and string updaters take the new value directly. The ones taking objects can receive
	 * null, but this body throws before looking at its arguments.
	 */
	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * The int-length stream updaters here and the long-length and length-free overloads further
	 * down are distinct interface methods, so each variant needs its own override.
	 */
	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * Under the JDBC contract, scaleOrLength means digits after the decimal point for DECIMAL and
	 * NUMERIC values and the data length for InputStream and Reader values; for other types it is
	 * ignored.
	 */
	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateNull(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateShort(String columnLabel, short x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateInt(String columnLabel, int x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateLong(String columnLabel, long x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateString(String columnLabel, String x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateDate(String columnLabel, Date x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader,
			int length) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * insertRow writes the insert row reached through moveToInsertRow, so the two have to be
	 * overridden together. updateRow, deleteRow and refreshRow act on the current cursor row
	 * instead.
	 */
	@Override
	public void insertRow() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateRow() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void deleteRow() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void refreshRow() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * cancelRowUpdates drops column changes not yet sent with updateRow. With every updater
	 * stubbed nothing can be pending, but the call still throws.
	 */
	@Override
	public void cancelRowUpdates() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * moveToCurrentRow returns the cursor to the row it occupied before moveToInsertRow, so the
	 * pair acts as a save and restore of the position.
	 */
	@Override
	public void moveToCurrentRow() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * The JDBC contract allows getStatement to return null for a result set that no Statement
	 * produced, such as one from a DatabaseMetaData method. A subclass built in memory can return
	 * that null instead of throwing.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * The Map overloads use the map to choose Java classes for user-defined SQL types, keyed by
	 * type name.
	 */
	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Ref getRef(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * Blob, Clob, Ref and Array getters return locator-style objects rather than plain values.
	 * Overriding the plain getters does not make these work.
	 */
	@Override
	public Blob getBlob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Array getArray(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Ref getRef(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Blob getBlob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Clob getClob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Array getArray(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * The Calendar overloads take the time zone from cal when the stored value carries none. A
	 * subclass that overrides only the plain getDate, getTime or getTimestamp still throws here.
	 */
	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal)
			throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * The typed getObject converts to the requested class, for example getObject(1,
	 * Integer.class). These two overloads are separate from the untyped ones above.
	 */
	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public URL getURL(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * getURL returns a java.net.URL for DATALINK-style columns. Like the rest, it throws whatever
	 * the column holds.
	 */
	@Override
	public URL getURL(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateRef(String columnLabel, Ref x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * The Blob and Clob updaters come in object, stream or reader, and length-bounded forms. Each
	 * is its own interface method, so one override never covers another.
	 */
	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBlob(String columnLabel, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBlob(int columnIndex, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateClob(String columnLabel, Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateClob(int columnIndex, Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateClob(String columnLabel, Reader x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateClob(int columnIndex, Reader x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateArray(String columnLabel, Array x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * RowId getters and updaters deal with the data source's row address, which a result set built
	 * in memory has no natural value for.
	 */
	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * getHoldability answers with HOLD_CURSORS_OVER_COMMIT or CLOSE_CURSORS_AT_COMMIT, which says
	 * whether the result set stays open across a commit. The stub gives neither.
	 */
	@Override
	public int getHoldability() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * The N-prefixed methods handle national character data such as NCHAR, NVARCHAR and NCLOB.
	 * They are separate from the plain string and clob methods, so overriding getString leaves
	 * getNString still throwing.
	 */
	@Override
	public void updateNString(int columnIndex, String x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateNString(String columnLabel, String x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateNClob(int columnIndex, Reader x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateNClob(String columnLabel, Reader x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateNClob(int columnIndex, Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateNClob(String columnLabel, Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateNClob(int columnIndex, NClob x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateNClob(String columnLabel, NClob x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * SQLXML getters and updaters work on XML column values through the SQLXML interface, and the
	 * label and index forms throw independently.
	 */
	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public String getNString(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * isClosed and close both throw here, so a subclass with its own closed flag has to override
	 * the two together to keep them consistent.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * unwrap and isWrapperFor come from java.sql.Wrapper. That contract has isWrapperFor return
	 * false when nothing can be unwrapped, but this body throws, so probing code that expects a
	 * boolean gets an exception.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

}
