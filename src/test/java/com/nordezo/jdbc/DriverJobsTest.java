package com.nordezo.jdbc;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import org.junit.Test;

public class DriverJobsTest extends ServerTestBase {

	@Test
	public void connectsSwitchesCatalogAndDisconnects() throws Exception {
		Connection connection = connect("TEST");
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
}
