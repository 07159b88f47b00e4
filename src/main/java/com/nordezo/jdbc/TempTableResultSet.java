/*
 * Wraps a cursor-backed result set so that closing it also commits the cursor and drops an
 * optional temporary table, whose name is set through setTempTable. After closing, the name is
 * cleared, so a second close drops nothing. Both string getters return the superclass's values
 * with trailing spaces removed.
 */
package com.nordezo.jdbc;

import com.nordezo.ctsql.SqlException;
import com.nordezo.ctsql.Statement2;
import com.nordezo.ctsql.Value;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Результирующий набор, временная таблица которого удаляется при закрытии.
 * Строковые значения возвращаются без завершающих пробелов.
*/
public class TempTableResultSet extends CursorResultSet
{
	/**
	 * Name of the table to drop on close; null means no drop.
	 */
	private String tempTable = null;
	private Connection connection;

	// конструктор
	public TempTableResultSet(CtConnection aConnection, Statement2 aStatement, Value[] aParams, CtStatement aCtStatement) throws SQLException
	{
		super(aConnection, aStatement, aParams, aCtStatement);
		this.connection = aConnection;
		tempTable = null;
	}

	// конструктор 2
	public TempTableResultSet(CtConnection aConnection, Statement2 aStatement, CtStatement aCtStatement) throws SQLException
	{
		super(aConnection, aStatement, null, aCtStatement);
		this.connection = aConnection;
		tempTable = null;
	}

	public void setTempTable(String tempTable)
	{
		this.tempTable = tempTable;
	}

	public String getTableName()
	{
		return tempTable;
	}
	public synchronized void close() throws SQLException
	{
		String tableName = getTableName();
		super.close();
		// ошибки фиксации и удаления временной таблицы игнорируются
		try
		{
			// A commit failure is swallowed, so the drop below still runs.
			getCursor().commit();
		}
		catch (SqlException e)
		{
		}
		if (tableName != null)
		{
			// Only exceptions from execute are caught; createStatement and stmt.close can still
			// throw and skip clearing the name.
			Statement stmt = connection.createStatement();
			try
			{
				stmt.execute("drop table " + tableName);
			}
			catch (Exception e)
			{

			}
			stmt.close();
		}
		setTempTable(null);
	} 
	private static String trimTrailingSpaces(String s)
	{
		int len;
		if (s != null)
			len = s.length();
		else 
			len = 0;
		int end = len;
		// Only the space character is stripped. For example, "ab  " has length 4, end stops at 2
		// and "ab" is returned. For null, len is 0, the loop never runs and null is returned.
		while (end > 0 && s.charAt(end-1) == ' ')
			end--;
		// When nothing was trimmed, the same string instance is returned.
		return (end < len) ? s.substring(0,end) : s;
	}


	public String getString(int columnIndex) throws SQLException 
	{
		return trimTrailingSpaces(super.getString(columnIndex));
	}
	public String getString(String columnLabel) throws SQLException 
	{
		return trimTrailingSpaces(super.getString(columnLabel));
	}
}
