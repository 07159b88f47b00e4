/*
 * Answers JDBC's column questions from the Statement2 cursor. Each 1-based JDBC column number
 * becomes the cursor's 0-based index, and where the cursor's getter names are crossed, the
 * differently named cursor getter is called. Column types are mapped from the cursor's numeric
 * codes to java.sql.Types. The remaining methods throw UnsupportedOperationException.
 */
package com.nordezo.jdbc;

import com.nordezo.ctsql.Statement2;
import java.sql.ResultSetMetaData;
import java.sql.Types;

/**
 * ResultSetMetaData over a Statement2. JDBC columns are 1-based and the cursor's 0-based. The
 * cursor's getters are named across: getColumnTypeName reads the column name, getColumnName gives
 * the type name, getScale the display size and getNullable the scale.
 */
class CtResultSetMetaData implements ResultSetMetaData {

	private Statement2 cursor;

	public CtResultSetMetaData(Statement2 cursor) {
		this.cursor = cursor;
	}

	public int getColumnCount() {
		return cursor.getColumnCount();
	}

	public String getColumnName(int column) {
		// JDBC column 1 is cursor index 0, so a column of 0 asks the cursor for index -1.
		return cursor.getColumnTypeName(column - 1);
	}

	public String getColumnLabel(int column) {
		return cursor.getColumnLabel(column - 1);
	}

	public String getColumnTypeName(int column) {
		// This reads the cursor's getColumnName, which under the crossed naming holds the type
		// name.
		return cursor.getColumnName(column - 1);
	}

	public int getColumnDisplaySize(int column) {
		// The display size comes from the cursor's getScale, one of the crossed getters.
		return cursor.getScale(column - 1);
	}

	public int getPrecision(int column) {
		return cursor.getPrecision(column - 1);
	}

	public int getScale(int column) {
		return cursor.getNullable(column - 1);
	}

	public int getColumnType(int column) {
		// Codes 2 and 6 both map to INTEGER, and 5 and 8 both map to DECIMAL. Code 4 and any code
		// not listed fall to OTHER.
		switch (cursor.getColumnType(column - 1)) {
			case 0: return Types.CHAR;
			case 1: return Types.SMALLINT;
			case 2:
			case 6: return Types.INTEGER;
			case 3: return Types.TIME;
			case 5:
			case 8: return Types.DECIMAL;
			case 7: return Types.DATE;
			case 9: return Types.NULL;
			case 10: return Types.TIMESTAMP;
			case 11: return Types.BINARY;
			default: return Types.OTHER;
		}
	}

	public String getCatalogName(int column) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public String getColumnClassName(int column) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public String getSchemaName(int column) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public String getTableName(int column) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean isAutoIncrement(int column) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean isCaseSensitive(int column) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean isCurrency(int column) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean isDefinitelyWritable(int column) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * isNullable throws, while the cursor's getNullable is used above to supply the scale.
	 */
	public int isNullable(int column) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean isReadOnly(int column) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean isSearchable(int column) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean isSigned(int column) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean isWrapperFor(Class<?> iface) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean isWritable(int column) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public <T> T unwrap(Class<T> iface) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}
}
