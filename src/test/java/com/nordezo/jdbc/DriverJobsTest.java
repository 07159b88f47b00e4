/*
 * Uses the driver only through java.sql: DriverManager connections from the URLs ServerTestBase
 * builds, Statement for updates and queries, and forward-only ResultSets read column by column.
 * The tests check several things: the counts and error codes passed on from the server, a catalog
 * switch on an open connection, how every column type and NULL read back, and a query longer than
 * one fetch. One test runs against the pad server, whose char values keep their padding until a
 * database statement has run.
 */
package com.nordezo.jdbc;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import org.junit.Test;

/**
 * Connecting, running statements and reading a query forward-only, through DriverManager.
 */
public class DriverJobsTest extends ServerTestBase {

	@Test
	public void connectsSwitchesCatalogAndDisconnects() throws Exception {
		Connection connection = connect("TEST");
		// TEST gets its own marker table first, so the same create succeeding after setCatalog
		// shows the later statements run in OTHER; the single row read, 2, comes from OTHER's
		// table.
		update(connection, "create database OTHER", "create table marker (n integer)");
		connection.setCatalog("OTHER");
		update(connection, "create table marker (n integer)", "insert into marker values (2)");
		ResultSet rows = connection.createStatement().executeQuery("select n from marker");
		assertTrue(rows.next());
		assertEquals(2, rows.getInt(1));
		assertFalse(rows.next());
		rows.close();
		assertFalse(connection.isClosed());
		connection.close();
		assertTrue(connection.isClosed());
	}

	@Test
	public void connectingToAMissingDatabaseGivesTheServersMessage() {
		try {
			connect("NOWHERE");
			fail();
		} catch (SQLException e) {
			// The server's own text, naming the database, reaches the SQLException, and its error
			// code is negative.
			assertTrue(e.getMessage(), e.getMessage().contains("NOWHERE does not exist"));
			assertTrue(e.getErrorCode() < 0);
		}
	}

	@Test
	public void runsStatementsWithTheServersCounts() throws Exception {
		// connect(null) leaves the database out of the URL; the database STATEMENTS statement
		// below selects the new one.
		try (Connection connection = connect(null)) {
			Statement statement = connection.createStatement();
			// The test expects 3 for create database, the count the server reports, rather than
			// the 0 JDBC gives for statements without rows.
			assertEquals(3, statement.executeUpdate("create database STATEMENTS"));
			assertFalse(statement.execute("database STATEMENTS"));
			statement.executeUpdate("create table t (n integer, s char(4))");
			assertEquals(1, statement.executeUpdate("insert into t values (1, 'a')"));
			assertFalse(statement.execute("insert into t values (2, 'b')"));
			// After execute returns false, the insert's count is still available from
			// getUpdateCount.
			assertEquals(1, statement.getUpdateCount());
			statement.executeUpdate("insert into t values (3, 'c')");
			// Rows 2 and 3 match n > 1, so the count is 2.
			assertEquals(2, statement.executeUpdate("update t set s = 'x' where n > 1"));
			assertEquals(1, statement.executeUpdate("delete from t where n = 1"));
			assertTrue(statement.execute("select n, s from t order by n"));
			ResultSet rows = statement.getResultSet();
			assertTrue(rows.next());
			// Row 1 was deleted, so the first row is n = 2, and s char(4) comes back as x with
			// three pad spaces.
			assertEquals("x   ", rows.getString(2));
			// With a result set current, getUpdateCount gives -1.
			assertEquals(-1, statement.getUpdateCount());
			try {
				statement.executeUpdate("update nosuch set n = 1");
				fail();
			} catch (SQLException e) {
				assertEquals(-2102, e.getErrorCode());	// H2's 42102, table not found
				assertTrue(e.getMessage(), e.getMessage().contains("NOSUCH"));
			}
		}
	}

	@Test
	public void readsEveryTypeForwardOnly() throws Exception {
		try (Connection connection = connect("TEST")) {
			// The serial id numbers the rows 1 and 2; the second insert sets only c, to null, so
			// every column but id is NULL in row 2.
			update(connection, "create table every (id serial, c char(6), s smallint, i integer, d decimal(10,2),"
					+ " dt date, tm time, ts timestamp, b varbinary(8))",
					"insert into every (c, s, i, d, dt, tm, ts, b) values ('abc', 7, 70000, 1234.56,"
					+ " date '2024-02-29', time '13:14:15', timestamp '2024-02-29 13:14:15', X'0123')",
					"insert into every (c) values (null)");
			ResultSet rows = connection.createStatement().executeQuery("select * from every order by id");
			assertTrue(rows.next());
			assertEquals(1, rows.getInt(1));
			assertEquals("abc   ", rows.getString("C"));
			assertEquals(7, rows.getShort(3));
			// getBoolean on the smallint 7 gives true for a non-zero number.
			assertTrue(rows.getBoolean("S"));
			assertEquals(70000, rows.getInt("I"));
			assertEquals(70000L, rows.getLong(4));
			assertEquals(1234.56, rows.getDouble(5), 1e-9);
			// BigDecimal.equals compares scale too, so the value must come back with scale 2, as
			// decimal(10,2) holds it.
			assertEquals(new BigDecimal("1234.56"), rows.getBigDecimal("D"));
			assertEquals(Date.valueOf("2024-02-29"), rows.getDate(6));
			assertEquals(Time.valueOf("13:14:15"), rows.getTime("TM"));
			assertEquals(Timestamp.valueOf("2024-02-29 13:14:15"), rows.getTimestamp(8));
			assertArrayEquals(new byte[] { 1, 0x23 }, rows.getBytes("B"));
			// getObject maps integer to Integer and decimal to Double, not BigDecimal.
			assertEquals(Integer.valueOf(70000), rows.getObject(4));
			assertEquals(Double.valueOf(1234.56), rows.getObject("D"));
			assertEquals(Date.valueOf("2024-02-29"), rows.getObject(6));
			assertEquals("abc   ", rows.getObject(2));
			assertFalse(rows.wasNull());
			assertTrue(rows.next());
			// Columns 2 to 9 are NULL; column 1 is left out because it holds id 2.
			for (int column = 2; column <= 9; column++) {
				assertNull(rows.getObject(column));
				assertTrue(rows.wasNull());
			}
			assertNull(rows.getTimestamp(8));
			assertTrue(rows.wasNull());
			assertEquals(2, rows.getInt(1));
			assertNull(rows.getTimestamp("TS"));
			assertTrue(rows.wasNull());
			// For NULL, getBinaryStream gives a stream already at its end instead of null.
			assertEquals(-1, rows.getBinaryStream(9).read());
			assertTrue(rows.wasNull());
			assertNull(rows.getString(2));
			// getInt on NULL gives 0, and only wasNull tells it apart from a stored 0.
			assertEquals(0, rows.getInt(4));
			assertTrue(rows.wasNull());
			assertNull(rows.getBytes(9));
			assertTrue(rows.wasNull());
			assertFalse(rows.next());
			// Once NULL values have been read, the result set carries this warning after its last
			// row.
			assertEquals("Null value has been returned.", rows.getWarnings().getMessage());
			rows.close();
		}
	}

	@Test
	public void readsMoreRowsThanOneFetchHolds() throws Exception {
		try (Connection connection = connect("TEST")) {
			update(connection, "create table many as select x as n from system_range(1, 300)");
			ResultSet rows = connection.createStatement().executeQuery("select n from many order by n");
			int count = 0;
			while (rows.next()) assertEquals(++count, rows.getInt(1));
			assertEquals(300, count);
		}
	}

	@Test
	public void charPaddingIsTrimmedAfterADatabaseStatementOnAPadServer() throws Exception {
		try (Connection connection = DriverManager.getConnection(url(padServer, "TEST"), "user", "secret")) {
			update(connection, "create table padded (c char(8))", "insert into padded values ('ab')");
			Statement statement = connection.createStatement();
			ResultSet rows = statement.executeQuery("select c from padded");
			assertTrue(rows.next());
			// Before the database statement, the pad server returns the char(8) value with its six
			// pad spaces.
			assertEquals("ab      ", rows.getString(1));
			statement.executeUpdate("database TEST");
			rows = statement.executeQuery("select c from padded");
			assertTrue(rows.next());
			// After database TEST has run on this statement, the same value comes back trimmed to
			// ab.
			assertEquals("ab", rows.getString(1));
		}
	}
}
