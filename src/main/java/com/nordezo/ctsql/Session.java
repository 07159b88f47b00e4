/*
 * Declares a database session that connects over a ByteSink with user, password, encoding and a
 * capabilities array. It exposes isolation level, flags, timeout, catalog and auto-commit, and is
 * the object ValueFactory.createStatement takes.
 */
package com.nordezo.ctsql;

import java.io.InputStream;
import java.io.OutputStream;

public interface Session {

	void connect(ByteSink sink, String user, String password, String encoding, String capabilities[]) throws SqlException;
	void disconnect() throws SqlException;
	boolean isConnected();
	int getIsolationLevel();
	int getFlags();

	int getTimeout();
	void setTimeout(int timeout);
	
	void setCatalog(String catalog) throws SqlException;
	boolean isAutoCommit();
	void setAutoCommit(boolean autoCommit);

	void transfer(InputStream is, OutputStream os);
	void commit();

}
