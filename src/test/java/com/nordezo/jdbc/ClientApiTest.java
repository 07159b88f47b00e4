/*
 * Talks to the test server through the ctsql client classes instead of JDBC. A ValueFactory makes
 * the Session, the Statement2 cursors and the typed Values, and the session connects over a
 * StreamChannel built from a plain socket's streams. On a Statement2, prepare then addRow runs a
 * statement that returns no rows. Prepare, bind and commit read one row of a query, after which
 * getRow gives 0 while a row was read and 100 once none is left. Each use ends with rollback
 * before the next prepare, and calls made out of order fail with numbered SqlException codes.
 */
package com.nordezo.jdbc;

import static org.junit.Assert.*;

import com.nordezo.ctsql.Session;
import com.nordezo.ctsql.SqlException;
import com.nordezo.ctsql.Statement2;
import com.nordezo.ctsql.Value;
import com.nordezo.ctsql.ValueFactory;
import java.math.BigDecimal;
import java.net.Socket;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;

/**
 * The lower-level API: a session over a StreamChannel, statements with bound values.
 */
public class ClientApiTest extends ServerTestBase {

	@Test
	public void bindsValuesAndReadsThemBack() throws Exception {
		ValueFactory factory = ValueFactory.getInstance();
		Socket socket = new Socket("localhost", server.getPort());
		Session session = factory.createSession();
		// The last argument is an empty String array; TEST is the database ServerTestBase creates
		// before any test runs.
		session.connect(new StreamChannel(socket.getInputStream(), socket.getOutputStream()), "user", "secret", "TEST", new String[0]);
		Statement2 statement = factory.createStatement(session);
		statement.prepare("create table api (s varchar(20), sh smallint, i integer, d double, dt date, tm time, ts timestamp, b varbinary(4), n char(6))");
		statement.addRow(null);
		statement.rollback();

		// GregorianCalendar months count from zero, hence the constant; 29 February only exists
		// because 2024 is a leap year, so this checks leap-day handling.
		Calendar moment = new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 13, 14, 15);
		// Eight placeholders fill columns s to b, and n takes the literal '70000'; reading n back
		// with getInt shows text in a char(6) column converting to a number.
		statement.prepare("insert into api values (?, ?, ?, ?, ?, ?, ?, ?, '70000')");
		statement.addRow(new Value[] { factory.createString("caff\u00e8 d\u00e9j\u00e0"), factory.createShort((short)-7),
				factory.createInt(123456), factory.createDouble(-12.5), factory.createDate(moment), factory.createTime(moment),
				factory.createTimestamp(moment), factory.createBinary(new byte[] { 1, 0x23 }) });
		assertEquals(1, statement.getUpdateCount());
		statement.rollback();

		statement.prepare("select * from api where sh = ?");
		statement.bind(new Value[] { factory.createShort((short)-7) });
		statement.commit();
		assertEquals(0, statement.getRow());
		// A varchar(20) value comes back padded to its full width: the ten characters of the text
		// plus ten spaces, which %-20s builds.
		assertEquals(String.format("%-20s", "caff\u00e8 d\u00e9j\u00e0"), statement.getString(0).toText());
		assertEquals(-7, statement.getShort(1).getShort());
		assertEquals(123456, statement.getInt(2).getInt());
		assertEquals(-12.5, statement.getDouble(3).getDouble(), 0);
		// Dates read back as day/month/year without leading zeros, so 29 February 2024 gives
		// 29/2/2024.
		assertEquals("29/2/2024", statement.getDate(4).toText());
		assertEquals("13:14:15", statement.getTime(5).toText());
		assertEquals("29/2/2024 13:14:15", statement.getTimestamp(6).toText());
		// Binary prints as two hex digits per byte: 1 gives 01 and 0x23 gives 23.
		assertEquals("0123", statement.getBinary(7).toText());
		assertEquals(70000, statement.getInt(8).getInt());
		statement.commit();
		// A second fetch finds no row after the only one and sets getRow to 100.
		assertEquals(100, statement.getRow());
		statement.rollback();

		// answered by the driver, as often as the statement is opened and fetched
		statement.prepare("select last_insert_rowid()");
		statement.bind(null);
		statement.commit();
		assertEquals(1, statement.getInt(0).getInt());
		statement.bind(null);
		statement.commit();
		assertEquals(1, statement.getInt(0).getInt());
		statement.rollback();
		session.disconnect();
		assertFalse(session.isConnected());
	}

	@Test
	public void valuesParseShortItalianText() throws Exception {
		ValueFactory factory = ValueFactory.getInstance();
		// A null date value serves only as a parser here; the two-digit year 24 reads as 2024, in
		// day/month/year order.
		Calendar date = factory.createDate(null).parse("29/02/24");
		assertEquals(2024, date.get(Calendar.YEAR));
		assertEquals(Calendar.FEBRUARY, date.get(Calendar.MONTH));
		assertEquals(29, date.get(Calendar.DAY_OF_MONTH));
		assertEquals(13, factory.createTime(null).parse("13:14").get(Calendar.HOUR_OF_DAY));
		assertEquals(29, factory.createString("29/02/24").getDate().get(Calendar.DAY_OF_MONTH));
		assertEquals(-7, factory.createShort((short)0).parse("-7"));
		assertEquals("-7", factory.createShort((short)-7).toText());
		// 1E+2 has unscaled value 1 and scale -2, yet converts to the short 100.
		assertEquals(100, factory.createShort((short)0).convert(new BigDecimal("1E+2")));
		assertEquals("NULL BINARY", factory.createBinary(null).toString());
		try {
			factory.createDate(null).parse("not a date");
			fail();
		} catch (SqlException e) {
			// Unparseable text surfaces as an SqlException whose cause is the ParseException.
			assertTrue(e.getCause() instanceof java.text.ParseException);
		}
	}

	@Test
	public void cursorsRefuseStepsOutOfOrder() throws Exception {
		ValueFactory factory = ValueFactory.getInstance();
		Session session = factory.createSession();
		// Before connect, setCatalog fails with 101 and prepare fails with 100.
		assertCode(101, () -> session.setCatalog("TEST"));
		assertCode(100, () -> factory.createStatement(session).prepare("select 1 from dual"));
		Socket socket = new Socket("localhost", server.getPort());
		session.connect(new StreamChannel(socket.getInputStream(), socket.getOutputStream()), "user", "secret", "TEST", new String[0]);
		Statement2 statement = factory.createStatement(session);
		assertCode(200, () -> statement.addRow(null));
		statement.prepare("select 1 from dual");
		// A prepared query refuses commit with 201 until bind has been called.
		assertCode(201, () -> statement.commit());
		statement.bind(null);
		statement.commit();
		// Column 0 holds the number 1, so reading it as a date fails with 204.
		assertCode(204, () -> statement.getDate(0));
		session.disconnect();
	}
}
