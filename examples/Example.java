import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Creates a database and a table on a ctsql server, inserts rows and prints them.
 * Run with the driver's jar on the class path: java -cp target/ctsql-jdbc-1.0.jar examples/Example.java PORT
 */
public class Example {
	public static void main(String[] args) throws SQLException {
		// Without an argument the port is 5433.
		String port = args.length > 0 ? args[0] : "5433";
		try (Connection connection = DriverManager.getConnection("jdbc:ctsql://localhost:" + port, "user", "password")) {
			Statement statement = connection.createStatement();
			// A failing create only prints the server's message and the run goes on to select
			// EXAMPLE, so a database left by an earlier run does not stop it.
			try {
				statement.executeUpdate("create database EXAMPLE");
			} catch (SQLException e) {
				System.out.println(e.getMessage());
			}
			statement.executeUpdate("database EXAMPLE");
			// Dropping first lets create table succeed on every run, and keeps the ids from
			// starting past 3.
			statement.executeUpdate("drop table if exists fruit");
			statement.executeUpdate("create table fruit (id serial, name char(10), price decimal(6,2))");
			statement.executeUpdate("insert into fruit (name, price) values ('apple', 1.25)");
			statement.executeUpdate("insert into fruit (name, price) values ('pear', 2.50)");
			statement.executeUpdate("insert into fruit (name, price) values ('plum', 0.75)");
			ResultSet rows = statement.executeQuery("select id, name, price from fruit order by id");
			while (rows.next()) {
				System.out.println(rows.getInt("ID") + " " + rows.getString("NAME") + " " + rows.getBigDecimal("PRICE"));
			}
			rows.close();
		}
	}
}
