package com.nordezo.jdbc;

import com.nordezo.ctsql.SqlException;
import com.nordezo.ctsql.Statement2;
import com.nordezo.ctsql.ValueFactory;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * Statement of a CtConnection; each query or update runs on a new cursor of the session. What the
 * driver does not support throws UnsupportedOperationException.
 */
public class CtStatement implements Statement {

	private CtConnection connection;
	private int resultSetType;
	private int resultSetConcurrency;
	private String sql;
	private ResultSet resultSet;
	private int updateCount = -1;
	private boolean closed = false;

	public CtStatement(CtConnection connection, int resultSetType, int resultSetConcurrency) {
		this.connection = connection;
		this.resultSetType = resultSetType;
		this.resultSetConcurrency = resultSetConcurrency;
	}

	public ResultSet executeQuery(String sql) throws SQLException {
		execute(sql);
		return resultSet;
	}

	public int executeUpdate(String sql) throws SQLException {
		execute(sql);
		return updateCount;
	}

	/**
	 * Prepares the statement; a select gives a result set, anything else runs at once and gives
	 * the update count.
	 */
	public boolean execute(String sql) throws SQLException {
		this.sql = sql;
		resultSet = null;
		updateCount = -1;
		try {
			Statement2 cursor = ValueFactory.getInstance().createStatement(connection.getSession());
			cursor.prepare(sql);
			if (cursor.hasMoreRows()) {
				resultSet = new CursorResultSet(connection, cursor, this);
				return true;
			}
			try {
				cursor.addRow(null);
				updateCount = cursor.getUpdateCount();
			}
			finally {
				cursor.rollback();
			}
		}
		catch (SqlException e) {
			ErrorHandler.getInstance().handle(e);
		}
		return false;
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public String getSql() {
		return sql;
	}

	public Connection getConnection() {
		return connection;
	}

	public int getResultSetType() {
		return resultSetType;
	}

	public int getResultSetConcurrency() {
		return resultSetConcurrency;
	}

	public void setOption(int resultSetType) {
		this.resultSetType = resultSetType;
	}

	public void setMode(int resultSetConcurrency) {
		this.resultSetConcurrency = resultSetConcurrency;
	}

	public void close() throws SQLException {
		if (resultSet != null) resultSet.close();
		resultSet = null;
		closed = true;
	}

	public boolean isClosed() {
		return closed;
	}

	public void addBatch(String arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void cancel() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void clearBatch() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void clearWarnings() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void closeOnCompletion() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean execute(String arg0, String[] arg1) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean execute(String arg0, int arg1) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean execute(String arg0, int[] arg1) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public int[] executeBatch() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public int executeUpdate(String arg0, String[] arg1) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public int executeUpdate(String arg0, int arg1) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public int executeUpdate(String arg0, int[] arg1) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public int getFetchDirection() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public int getFetchSize() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public ResultSet getGeneratedKeys() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public int getMaxFieldSize() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public int getMaxRows() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean getMoreResults() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean getMoreResults(int arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public int getQueryTimeout() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public int getResultSetHoldability() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public SQLWarning getWarnings() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean isCloseOnCompletion() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean isPoolable() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean isWrapperFor(Class<?> arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setCursorName(String arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setEscapeProcessing(boolean arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setFetchDirection(int arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setFetchSize(int arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setMaxFieldSize(int arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setMaxRows(int arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setPoolable(boolean arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setQueryTimeout(int arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public <T> T unwrap(Class<T> arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}
}
