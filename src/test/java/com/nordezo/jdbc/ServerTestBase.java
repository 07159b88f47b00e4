package com.nordezo.jdbc;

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
}
