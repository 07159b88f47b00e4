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

	private Socket socket;
	private Session session;

	/**
	 * Opens the socket and the session; database may be null.
	 */
	public CtConnection(String host, int port, String database, String user, String password) throws SQLException {
		try {
			socket = new Socket(host, port);
			session = ValueFactory.getInstance().createSession();
			session.connect(new StreamChannel(socket.getInputStream(), socket.getOutputStream()), user, password, database, new String[0]);
		}
		catch (IOException e) {
			closeSocket();
			throw new SQLException(e.getMessage(), e);
		}
		catch (SqlException e) {
			closeSocket();
			ErrorHandler.getInstance().handle(e);
		}
	}

	public Session getSession() {
		return session;
	}

	public Statement createStatement() {
		return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) {
		return new CtStatement(this, resultSetType, resultSetConcurrency);
	}

	public void close() throws SQLException {
		try {
			session.disconnect();
		}
		catch (SqlException e) {
			ErrorHandler.getInstance().handle(e);
		}
	}

	public boolean isClosed() {
		return !session.isConnected();
	}

	public void setCatalog(String catalog) throws SQLException {
		try {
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
		try {
			if (socket != null) socket.close();
		}
		catch (IOException e) {
		}
	}

	public void abort(Executor arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void clearWarnings() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void commit() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public Array createArrayOf(String arg0, Object[] arg1) {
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

	public Statement createStatement(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public Struct createStruct(String arg0, Object[] arg1) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public String getCatalog() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public Properties getClientInfo() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public String getClientInfo(String arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public int getHoldability() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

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

	public boolean isValid(int arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public boolean isWrapperFor(Class<?> arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public String nativeSQL(String arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public CallableStatement prepareCall(String arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public CallableStatement prepareCall(String arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public CallableStatement prepareCall(String arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public PreparedStatement prepareStatement(String arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public PreparedStatement prepareStatement(String arg0, int arg1) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public PreparedStatement prepareStatement(String arg0, int[] arg1) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public PreparedStatement prepareStatement(String arg0, String[] arg1) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public PreparedStatement prepareStatement(String arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public PreparedStatement prepareStatement(String arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void releaseSavepoint(Savepoint arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void rollback() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void rollback(Savepoint arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setClientInfo(Properties arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setClientInfo(String arg0, String arg1) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setHoldability(int arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setNetworkTimeout(Executor arg0, int arg1) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setReadOnly(boolean arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public Savepoint setSavepoint() {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public Savepoint setSavepoint(String arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setSchema(String arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setTransactionIsolation(int arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public void setTypeMap(Map<String,Class<?>> arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}

	public <T> T unwrap(Class<T> arg0) {
		throw new UnsupportedOperationException("Feature not implemented.");
	}
}
