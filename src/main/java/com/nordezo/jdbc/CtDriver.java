/*
 * Registers itself with DriverManager when the class loads. It turns a matching URL into a
 * CtConnection built from the URL's host, port and optional database, plus the user and password
 * properties.
 */
package com.nordezo.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JDBC driver for URLs of the form jdbc:ctsql://HOST:PORT[/DATABASE], with the properties user
 * and password.
 */
public class CtDriver implements Driver {

	private static final Pattern URL_PATTERN = Pattern.compile("jdbc:ctsql://([^:/]+):(\\d+)(?:/(.+))?");

	static {
		try {
			DriverManager.registerDriver(new CtDriver());
		}
		catch (SQLException e) {
			// A failed registration makes the class itself fail to load.
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		Matcher matcher = URL_PATTERN.matcher(url);
		// Returning null rather than throwing tells DriverManager that the URL belongs to another
		// driver.
		if (!matcher.matches()) return null;
		// A missing user or password becomes an empty string. A port too large for an int makes
		// parseInt throw NumberFormatException.
		return new CtConnection(matcher.group(1), Integer.parseInt(matcher.group(2)), matcher.group(3),
				info.getProperty("user", ""), info.getProperty("password", ""));
	}

	public boolean acceptsURL(String url) {
		return URL_PATTERN.matcher(url).matches();
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[] { new DriverPropertyInfo("user", info.getProperty("user")),
				new DriverPropertyInfo("password", info.getProperty("password")) };
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
