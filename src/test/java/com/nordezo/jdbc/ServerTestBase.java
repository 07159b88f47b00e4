/*
 * Gives each test class two servers on free ports (port 0), both over one new temporary data
 * directory, the second with padding set. It then creates database TEST through a connection with
 * no database in its URL. Subclasses reach the servers through the static fields and use connect,
 * url, update and assertCode.
 */
package com.nordezo.jdbc;

import static org.junit.Assert.*;

import com.nordezo.ctsql.SqlException;
import ctsqlstub.StandInServer;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Starts the stand-in server on a free port with a new data directory, with a database TEST in it.
 */
public abstract class ServerTestBase {

	protected static StandInServer server;
	protected static StandInServer padServer;

	@BeforeClass
	public static void startServers() throws Exception {
		File data = Files.createTempDirectory("ctsql").toFile();
		server = new StandInServer(0, data, false).start();
		// Both servers get the same data directory; the pad-server test opens TEST on it without
		// creating it.
		padServer = new StandInServer(0, data, true).start();
		try (Connection connection = connect(null)) {
			connection.createStatement().executeUpdate("create database TEST");
		}
	}

	@AfterClass
	public static void stopServers() throws Exception {
		server.close();
		padServer.close();
	}

	protected static Connection connect(String database) throws SQLException {
		return DriverManager.getConnection(url(server, database), "user", "secret");
	}

	protected static String url(StandInServer on, String database) {
		return "jdbc:ctsql://localhost:" + on.getPort() + (database == null ? "" : "/" + database);
	}

	protected static void update(Connection connection, String... statements) throws SQLException {
		Statement statement = connection.createStatement();
		for (String sql : statements) statement.executeUpdate(sql);
	}

	interface Call {
		void run() throws Exception;
	}

	/**
	 * Fails unless the call throws an SqlException or SQLException with the code.
	 */
	protected static void assertCode(int code, Call call) {
		try {
			call.run();
			// fail throws an AssertionError, which none of the Exception catches below take, so a
			// call that throws nothing fails the test.
			fail("no exception " + code);
		} catch (SqlException e) {
			assertEquals(code, e.getCode());
		} catch (SQLException e) {
			assertEquals(code, e.getErrorCode());
		} catch (Exception e) {
			// Any other exception fails the test with it as the cause.
			throw new AssertionError(e);
		}
	}
}
