/*
 * Tests result sets beyond a forward-only read. It covers scrolling, updating, deleting and
 * inserting through CONCUR_UPDATABLE sets of both types, numbered refusals, the last_insert_id and
 * last_insert_rowid functions, and ResultSetMetaData. Two result set classes are built directly: a
 * TempTableResultSet over a Statement2 cursor from the connection's session, and a local subclass
 * of StubResultSet. query opens a set with a given type and concurrency, and rows turns a whole
 * query into text for comparing table contents after changes.
 */
package com.nordezo.jdbc;

import static org.junit.Assert.*;

import com.nordezo.ctsql.Statement2;
import com.nordezo.ctsql.ValueFactory;
import com.nordezo.jdbc.metadata.StubResultSet;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import org.junit.Test;

/**
 * Scrolling, updating through a result set, the last insert, metadata and the result set bases.
 */
public class ResultSetJobsTest extends ServerTestBase {

	private static ResultSet query(Connection connection, int type, int concurrency, String sql) throws SQLException {
		return connection.createStatement(type, concurrency).executeQuery(sql);
	}

	/**
	 * Builds text with a comma between columns and a semicolon after each row, so the row (2, new)
	 * gives 2,new; byte arrays appear as their length, as in 2 bytes, since a byte[] prints no
	 * content.
	 */
	private static String rows(Connection connection, String sql) throws SQLException {
		StringBuilder text = new StringBuilder();
		ResultSet rows = connection.createStatement().executeQuery(sql);
		while (rows.next()) {
			for (int column = 1; column <= rows.getMetaData().getColumnCount(); column++) {
				Object value = rows.getObject(column);
				text.append(value instanceof byte[] ? ((byte[])value).length + " bytes" : value).append(column < rows.getMetaData().getColumnCount() ? "," : ";");
			}
		}
		rows.close();
		return text.toString();
	}

	@Test
	public void scrollsOverMoreRowsThanOneFetchHolds() throws Exception {
		try (Connection connection = connect("TEST")) {
			update(connection, "create table scroll as select cast(x as integer) as n from system_range(1, 300)");
			ResultSet rows = query(connection, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, "select n from scroll order by n");
			assertTrue(rows.isBeforeFirst());
			assertTrue(rows.next());
			assertEquals(1, rows.getInt(1));
			assertTrue(rows.isFirst());
			assertEquals(1, rows.getRow());
			assertTrue(rows.last());
			assertEquals(300, rows.getInt(1));
			assertEquals(300, rows.getRow());
			assertTrue(rows.isLast());
			assertTrue(rows.previous());
			assertEquals(299, rows.getInt(1));
			// From 299, relative(-150) lands on 149 and relative(100) on 249; relative(60) would
			// reach 309, past the 300th row, so it returns false and leaves the cursor after the
			// last row.
			assertTrue(rows.relative(-150));
			assertEquals(149, rows.getInt(1));
			assertTrue(rows.relative(100));
			assertEquals(249, rows.getInt(1));
			assertFalse(rows.relative(60));
			assertTrue(rows.isAfterLast());
			assertTrue(rows.absolute(10));
			assertEquals(10, rows.getInt(1));
			assertTrue(rows.absolute(200));
			assertEquals(200, rows.getInt(1));
			// absolute(-10) counts from the end: 300 - 10 + 1 = 291.
			assertTrue(rows.absolute(-10));
			assertEquals(291, rows.getInt(1));
			assertTrue(rows.first());
			assertEquals(1, rows.getInt(1));
			assertFalse(rows.previous());
			rows.afterLast();
			assertTrue(rows.isAfterLast());
			assertTrue(rows.previous());
			assertEquals(300, rows.getInt(1));
			rows.beforeFirst();
			assertTrue(rows.next());
			assertEquals(1, rows.getInt(1));
			rows.close();
		}
	}

	@Test
	public void countsTheRowsAndFindsTheLastRowOfASmallSet() throws Exception {
		try (Connection connection = connect("TEST")) {
			update(connection, "create table few (n integer)", "insert into few values (1)", "insert into few values (2)", "insert into few values (3)");
			ResultSet rows = query(connection, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, "SELECT n FROM few ORDER BY n");
			rows.next();
			rows.next();
			rows.last();
			// next twice, then last and previous, leave the cursor on row 2, so getRow is 2.
			rows.previous();
			assertEquals(2, rows.getRow());
			assertTrue(rows.next());
			assertTrue(rows.isLast());
			assertEquals(3, rows.getInt(1));
			// Past the end, next gives false and isLast is false, since no row is current.
			assertFalse(rows.next());
			assertFalse(rows.isLast());
			rows.last();
			assertEquals(3, rows.getRow());
			rows.close();
			// The same query without ORDER BY still reports 3 rows at last.
			rows = query(connection, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, "select n from few");
			rows.last();
			assertEquals(3, rows.getRow());
			rows.close();
		}
	}

	@Test
	public void forwardOnlyRefusesScrolling() throws Exception {
		try (Connection connection = connect("TEST")) {
			ResultSet rows = query(connection, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, "select 1 from dual");
			// absolute fails with 207, while first, previous, relative and isLast fail with 205.
			assertCode(207, () -> rows.absolute(0));
			assertCode(205, () -> rows.first());
			assertCode(205, () -> rows.previous());
			assertCode(205, () -> rows.relative(1));
			assertCode(205, () -> rows.isLast());
		}
	}

	@Test
	public void updatesDeletesAndInsertsThroughTheResultSet() throws Exception {
		try (Connection connection = connect("TEST")) {
			update(connection, "create table upd (id integer, c char(3), s smallint, i integer, d decimal(8,2), dt date, tm time, ts timestamp, b varbinary(4), n integer)");
			// Rows 1 to 4 get c as r1 to r4 and n = 5, with every other column NULL.
			for (int id = 1; id <= 4; id++) update(connection, "insert into upd (id, c, n) values (" + id + ", 'r" + id + "', 5)");
			ResultSet rows = query(connection, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE, "select * from upd order by id");
			// Two calls to next place the cursor on id 2, the row updated below.
			rows.next();
			rows.next();
			rows.updateString(2, "new");
			rows.updateShort(3, (short)4);
			rows.updateInt("I", 40000);
			rows.updateBigDecimal(5, new BigDecimal("12.34"));
			rows.updateDate(6, Date.valueOf("2024-02-29"));
			rows.updateTime(7, Time.valueOf("10:11:12"));
			rows.updateTimestamp(8, Timestamp.valueOf("2024-02-29 10:11:12"));
			rows.updateBytes(9, new byte[] { 1, 2 });
			// updateNull clears n, which the expected text shows as null in row 2.
			rows.updateNull(10);
			rows.updateRow();
			rows.next();
			// The next row, id 3, is deleted, which is why it is missing from the text below.
			rows.deleteRow();
			rows.moveToInsertRow();
			rows.updateInt(1, 9);
			rows.updateString(2, "ins");
			// The inserted row sets only id 9 and c, so all its other columns, n included, are
			// NULL.
			rows.insertRow();
			rows.close();
			// c is char(3), so r1 reads with one pad space; the decimal 12.34 prints through
			// Double, and the Timestamp adds .0 for its nanoseconds.
			assertEquals("1,r1 ,null,null,null,null,null,null,null,5;"
					+ "2,new,4,40000,12.34,2024-02-29,10:11:12,2024-02-29 10:11:12.0,2 bytes,null;"
					+ "4,r4 ,null,null,null,null,null,null,null,5;"
					+ "9,ins,null,null,null,null,null,null,null,null;", rows(connection, "select * from upd order by id"));

			rows = query(connection, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE, "select id, c from upd order by id");
			// After the changes above the ids are 1, 2, 4 and 9: last then previous lands on id 4,
			// renamed scr, and first lands on id 1, which is deleted.
			rows.last();
			rows.previous();
			rows.updateString(2, "scr");
			rows.updateRow();
			rows.first();
			rows.deleteRow();
			rows.close();
			assertEquals("2,new;4,scr;9,ins;", rows(connection, "select id, c from upd order by id"));
		}
	}

	@Test
	public void readOnlyResultSetsRefuseUpdates() throws Exception {
		try (Connection connection = connect("TEST")) {
			ResultSet rows = query(connection, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, "select 1 as x from dual");
			rows.next();
			// Each update method, and updateRow, deleteRow, moveToInsertRow and insertRow, fail
			// with 206 on a read-only set.
			assertCode(206, () -> rows.updateString(1, "a"));
			assertCode(206, () -> rows.updateInt(1, 1));
			assertCode(206, () -> rows.updateNull(1));
			assertCode(206, () -> rows.updateRow());
			assertCode(206, () -> rows.deleteRow());
			assertCode(206, () -> rows.moveToInsertRow());
			assertCode(206, () -> rows.insertRow());
		}
	}

	@Test
	public void answersTheLastInsertIdAndRowId() throws Exception {
		try (Connection connection = connect("TEST")) {
			// The identity starts at 100, so the two inserts get 100 and 101 and last_insert_id
			// gives 101; last_insert_rowid gives 2, the row id of the second row.
			update(connection, "create table serials (id integer generated by default as identity (start with 100), v char(1))",
					"insert into serials (v) values ('a')", "insert into serials (v) values ('b')");
			assertEquals("101;", rows(connection, "select last_insert_id()"));
			assertEquals("2;", rows(connection, "select last_insert_rowid()"));
		}
	}

	@Test
	public void describesTheColumnsOfAQuery() throws Exception {
		try (Connection connection = connect("TEST")) {
			update(connection, "create table described (id serial, c char(5), s smallint, i integer, d decimal(8,2), dt date, tm time, ts timestamp, b varbinary(4), f double)");
			// c is aliased, so its name stays C while its label is LABEL.
			ResultSet rows = connection.createStatement().executeQuery("select id, c as label, s, i, d, dt, tm, ts, b, f from described");
			ResultSetMetaData data = rows.getMetaData();
			assertEquals(10, data.getColumnCount());
			assertEquals("C", data.getColumnName(2));
			assertEquals("LABEL", data.getColumnLabel(2));
			// serial reports as INTEGER named SERIAL, timestamp is named DATETIME, varbinary
			// reports as BINARY and double as DECIMAL.
			int[] types = { Types.INTEGER, Types.CHAR, Types.SMALLINT, Types.INTEGER, Types.DECIMAL, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.BINARY, Types.DECIMAL };
			String[] names = { "SERIAL", "CHAR", "SMALLINT", "INTEGER", "DECIMAL", "DATE", "TIME", "DATETIME", "BINARY", "DECIMAL" };
			for (int column = 1; column <= 10; column++) {
				assertEquals(types[column - 1], data.getColumnType(column));
				assertEquals(names[column - 1], data.getColumnTypeName(column));
			}
			// char(5) gives display size and precision 5; decimal(8,2) gives display size 11,
			// precision 8 and scale 2.
			assertEquals(5, data.getColumnDisplaySize(2));
			assertEquals(5, data.getPrecision(2));
			assertEquals(11, data.getColumnDisplaySize(5));
			assertEquals(8, data.getPrecision(5));
			assertEquals(2, data.getScale(5));
			// The double's scale is 255: StandInCursor describes a double with width (16 << 8) |
			// 255, whose low byte is that 255, just as decimal(8,2) gets (8 << 8) | 2.
			assertEquals(255, data.getScale(10));
			rows.close();
		}
	}

	@Test
	public void tempTableResultSetTrimsAndDropsItsTable() throws Exception {
		try (Connection connection = connect("TEST")) {
			update(connection, "create table temporary (c char(6))", "insert into temporary values ('ab')");
			CtConnection ctConnection = (CtConnection)connection;
			// The cursor is only prepared here, not bound, and goes to TempTableResultSet with a
			// CtStatement of the same connection.
			Statement2 cursor = ValueFactory.getInstance().createStatement(ctConnection.getSession());
			cursor.prepare("select c from temporary");
			TempTableResultSet rows = new TempTableResultSet(ctConnection, cursor, (CtStatement)connection.createStatement());
			// The test expects the table named here to be gone once the result set is closed.
			rows.setTempTable("temporary");
			assertTrue(rows.next());
			// c is char(6), yet the value reads back as ab without its four pad spaces.
			assertEquals("ab", rows.getString(1));
			assertEquals("ab", rows.getString("C"));
			rows.close();
			try {
				connection.createStatement().executeQuery("select c from temporary");
				fail();
			} catch (SQLException e) {
				// H2 stores the unquoted name in upper case, so the error names TEMPORARY.
				assertTrue(e.getMessage(), e.getMessage().contains("TEMPORARY"));
			}
		}
	}

	@Test
	public void stubResultSetIsABaseForASmallResultSet() throws Exception {
		// Overrides only next, getString and close; every other ResultSet method comes from
		// StubResultSet.
		class Letters extends StubResultSet {
			private int row = 0;

			public boolean next() {
				// row runs 1, 2, 3: next gives true for the two letters, then false.
				return ++row <= 2;
			}

			public String getString(int columnIndex) {
				return row == 1 ? "a" : "b";
			}

			public void close() {
				row = 3;
			}
		}
		StringBuilder text = new StringBuilder();
		try (ResultSet rows = new Letters()) {
			while (rows.next()) text.append(rows.getString(1));
			try {
				// getInt is not overridden, and the test expects StubResultSet's version to throw
				// UnsupportedOperationException.
				rows.getInt(1);
				fail();
			} catch (UnsupportedOperationException e) {
				// what the subclass does not override
			}
		}
		// try-with-resources has called close by now; the loop read a, then b.
		assertEquals("ab", text.toString());
	}
}
