/*
 * Opens a socket to the server, wraps its two streams in a StreamChannel and logs a session in
 * over it. close, isClosed, the catalog setter and the auto-commit calls then pass straight to
 * that session. Statements are made by handing this connection to CtStatement, which can reach the
 * session again through getSession. Errors from the client API arrive as SqlException and become
 * SQLException through ErrorHandler, while an IOException is wrapped directly. The remaining
 * methods throw UnsupportedOperationException, an unchecked exception rather than SQLException.
 */
package com.nordezo.jdbc;

import com.nordezo.ctsql.Session;
import com.nordezo.ctsql.SqlException;
import com.nordezo.ctsql.ValueFactory;
import java.io.IOException;
import java.net.Socket;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Connection to a ctsql server over a socket; statements run on the session it opens. What the
 * driver does not support throws UnsupportedOperationException.
 */
public class CtConnection implements Connection {

	/**
	 * It is used only by closeSocket, to close the socket when connecting fails.
	 */
	private Socket socket;
	/**
	 * Set by the constructor; each caught failure there ends in a throw, so no connection object
	 * is handed back after a failed connect.
	 */
	private Session session;

	/**
	 * Opens the socket and the session; database may be null.
	 */
	public CtConnection(String host, int port, String database, String user, String password) throws SQLException {
		try {
			// The socket opens first so its streams can back the StreamChannel the session talks
			// through. An unknown host or a refused port comes out as an IOException.
			socket = new Socket(host, port);
			session = ValueFactory.getInstance().createSession();
			// database is passed through as given and is null when the URL has no /DATABASE part.
			// The empty array is the last connect argument.
			session.connect(new StreamChannel(socket.getInputStream(), socket.getOutputStream()), user, password, database, new String[0]);
		}
		catch (IOException e) {
			// The socket is closed before the throw, since the caller gets no object through which
			// to close it.
			closeSocket();
			throw new SQLException(e.getMessage(), e);
		}
		catch (SqlException e) {
			// closeSocket must come before handle, because handle always throws and nothing after
			// it runs.
			closeSocket();
			ErrorHandler.getInstance().handle(e);
		}
	}

	public Session getSession() {
		return session;
	}

	public Statement createStatement() {
		// Defaults to a forward-only, read-only statement, the form Example uses.
		return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) {
		return new CtStatement(this, resultSetType, resultSetConcurrency);
	}

	public void close() throws SQLException {
		try {
			// A failing disconnect comes out as SQLException through ErrorHandler.
			session.disconnect();
		}
		catch (SqlException e) {
			ErrorHandler.getInstance().handle(e);
		}
	}

	public boolean isClosed() {
		// The session is asked each time; no closed flag is kept here.
		return !session.isConnected();
	}

	public void setCatalog(String catalog) throws SQLException {
		try {
			// setCatalog works here, but getCatalog below throws UnsupportedOperationException.
			session.setCatalog(catalog);
		}
		catch (SqlException e) {
			ErrorHandler.getInstance().handle(e);
		}
	}

	public void setAutoCommit(boolean autoCommit) {
		session.setAutoCommit(autoCommit);
	}

	public boolean getAutoCommit() {
		return session.isAutoCommit();
	}

	private void closeSocket() {
		// Errors while closing are dropped, so the exception that led here is the one reported.
		try {
			// socket is null when new Socket itself failed.
			if (socket != null) socket.close();
		}
		catch (IOException e) {
		}
	}

	public void abort(Executor executor) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void clearWarnings() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * commit and rollback throw, so the session's auto-commit flag is the only transaction control
	 * this class exposes.
	 */
	public void commit() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public Array createArrayOf(String typeName, Object[] elements) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public Blob createBlob() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public Clob createClob() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public NClob createNClob() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public SQLXML createSQLXML() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * Only the two-argument form is supported; asking for holdability throws.
	 */
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public Struct createStruct(String typeName, Object[] attributes) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public String getCatalog() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public Properties getClientInfo() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public String getClientInfo(String name) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public int getHoldability() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * No DatabaseMetaData is offered; any caller of getMetaData gets
	 * UnsupportedOperationException.
	 */
	public DatabaseMetaData getMetaData() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public int getNetworkTimeout() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public String getSchema() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public int getTransactionIsolation() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public Map<String,Class<?>> getTypeMap() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public SQLWarning getWarnings() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean isReadOnly() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * isValid throws rather than returning true or false.
	 */
	public boolean isValid(int timeout) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean isWrapperFor(Class<?> iface) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public String nativeSQL(String sql) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public CallableStatement prepareCall(String sql) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public PreparedStatement prepareStatement(String sql) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void releaseSavepoint(Savepoint savepoint) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void rollback() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void rollback(Savepoint savepoint) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setClientInfo(Properties properties) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setClientInfo(String name, String value) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setHoldability(int holdability) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setNetworkTimeout(Executor executor, int milliseconds) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setReadOnly(boolean readOnly) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public Savepoint setSavepoint() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public Savepoint setSavepoint(String name) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setSchema(String schema) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setTransactionIsolation(int level) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setTypeMap(Map<String,Class<?>> map) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	/**
	 * unwrap and isWrapperFor throw rather than reporting that no wrapped type is available.
	 */
	public <T> T unwrap(Class<T> iface) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}
}
