/*
 * Stand-in for the ctsql server, for tests and for trying the driver; not a product. It speaks the
 * driver's wire protocol on a port and runs the SQL it receives on embedded H2 file databases kept
 * in a data directory. H2 error codes are reported as the negative sqlcode -(code % 10000), with
 * H2's message. Users and passwords are not checked.
 */
package ctsqlstub;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer implements Runnable {

	private static final Pattern DATABASE = Pattern.compile("(?is)\\s*(create\\s+)?database\\s+(\\w+)\\s*;?\\s*");

	private final ServerSocket serverSocket;
	private final File dataDirectory;
	/** Reported to database statements as FLAG_PAD, which makes the driver trim CHAR padding. */
	private final boolean pad;

	public StandInServer(int port, File dataDirectory, boolean pad) throws IOException {
		this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.dataDirectory = dataDirectory.getAbsoluteFile();
		this.pad = pad;
		dataDirectory.mkdirs();
	}

	/**
	 * Usage: StandInServer PORT DATA_DIRECTORY [--pad]
	 */
	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(Integer.parseInt(args[0]), new File(args[1]),
				args.length > 2 && args[2].equals("--pad"));
		System.out.println("ctsql stand-in server on port " + server.getPort() + ", data in " + server.dataDirectory);
		server.run();
	}

	public StandInServer start() {
		Thread thread = new Thread(this, "stand-in server");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				Thread thread = new Thread(new Client(socket), "stand-in client");
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/**
	 * Thrown to answer a request with a status item.
	 */
	static class StatusException extends Exception {
		final int sqlcode;

		StatusException(int sqlcode, String message) {
			super(message);
			this.sqlcode = sqlcode;
		}

		StatusException(SQLException e) {
			this(-Math.max(1, e.getErrorCode() % 10000), e.getMessage());
		}
	}

	/**
	 * One client connection: its database and its cursors.
	 */
	class Client implements Runnable {
		private final Socket socket;
		private DataInputStream in;
		private DataOutputStream out;
		private Connection database;
		private final Map<Integer, StandInCursor> cursors = new HashMap<>();
		private int nextCursorId = 1;
		private StandInCursor cursor;
		private String sql;

		Client(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try (Socket s = socket) {
				in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
				out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
				readString(); // user
				readString(); // password
				while (true) serveRequest();
			} catch (IOException e) {
				// the client went away
			} finally {
				closeDatabase();
			}
		}

		/**
		 * Reads and runs the commands up to 110; after a failed command the rest are read but not
		 * run, and the status item is sent in the reply.
		 */
		private void serveRequest() throws IOException {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream reply = new DataOutputStream(buffer);
			StatusException failure = null;
			short code;
			while ((code = in.readShort()) != 110) {
				Object[] args = readArguments(code);
				if (failure != null) continue;
				try {
					runCommand(code, args, reply);
				} catch (StatusException e) {
					failure = e;
				} catch (SQLException e) {
					failure = new StatusException(e);
				}
			}
			if (failure != null) {
				reply.writeShort(3);
				reply.writeShort(failure.sqlcode);
				reply.writeInt(0);
				reply.writeShort(0);
				reply.writeShort(0);
				writeString(reply, String.valueOf(failure.getMessage()));
			}
			reply.writeShort(110);
			buffer.writeTo(out);
			out.flush();
		}

		private Object[] readArguments(short code) throws IOException {
			switch (code) {
				case 100: return new Object[] { in.readShort() };
				case 101: return new Object[] { readString(), in.readShort() };
				case 104: return new Object[] { in.readShort() };
				case 106:
				case 115: return new Object[] { readString() };
				case 107: return readParameters();
				case 111:
				case 112: return new Object[] { in.readShort(), in.readShort() };
				case 102: case 103: case 105: case 108: case 109: return new Object[0];
				default: throw new IOException("unknown command " + code);
			}
		}

		private void runCommand(short code, Object[] args, DataOutputStream reply) throws StatusException, SQLException, IOException {
			switch (code) {
				case 100:
					cursor = cursors.get((int)(Short)args[0]);
					if (cursor == null) throw new StatusException(-1, "No cursor " + args[0] + ".");
					break;
				case 101:
					sql = (String)args[0];
					break;
				case 108:
					describe(reply);
					break;
				case 115:
					useDatabase((String)args[0]);
					break;
				case 106:
					current().setName((String)args[0]);
					break;
				case 107:
					current().setParameters(args);
					break;
				case 103:
					open();
					break;
				case 102:
					execute(reply);
					break;
				case 104:
					current().fetch(reply, (Short)args[0]);
					break;
				case 111:
					current().scroll(reply, (Short)args[0], (Short)args[1]);
					break;
				case 112:
					current().move((Short)args[0], (Short)args[1]);
					break;
				case 105:
					current().close();
					break;
				case 109:
					cursors.remove(current().getId());
					current().free();
					cursor = null;
					break;
			}
		}

		private StandInCursor current() throws StatusException {
			if (cursor == null) throw new StatusException(-1, "No cursor selected.");
			return cursor;
		}

		/**
		 * Prepares the statement on a new cursor and sends its description.
		 */
		private void describe(DataOutputStream reply) throws StatusException, SQLException, IOException {
			Matcher matcher = DATABASE.matcher(sql);
			int type;
			if (matcher.matches()) {
				type = matcher.group(1) == null ? 1 : 12;
			} else {
				if (database == null) throw new StatusException(-1, "No database selected.");
				String word = sql.trim().split("\\s+", 2)[0].toLowerCase();
				type = word.equals("select") ? 2 : word.equals("insert") ? 6 : 0;
			}
			StandInCursor prepared = new StandInCursor(nextCursorId++, type, sql, database, cursors);
			prepared.describe(reply);
			cursors.put(prepared.getId(), prepared);
			cursor = prepared;
		}

		private void open() throws StatusException, SQLException {
			if (current().getType() == 1) useDatabase(databaseName(current().getSql()));
			else current().open();
		}

		private void execute(DataOutputStream reply) throws StatusException, SQLException, IOException {
			int type = current().getType();
			if (type != 1 && type != 12) {
				current().execute(reply);
				return;
			}
			String name = databaseName(current().getSql());
			if (type == 12) createDatabase(name);
			else useDatabase(name);
			int flags = pad ? 1 : 0;
			reply.writeShort(1);
			reply.writeShort(0);
			reply.writeInt(3); // protocol version 2, plus one
			reply.writeInt(flags);
			reply.writeInt(0);
			writeString(reply, name);
			writeString(reply, dataDirectory.getPath());
			reply.writeShort(flags);
		}

		private String databaseName(String statement) {
			Matcher matcher = DATABASE.matcher(statement);
			matcher.matches();
			return matcher.group(2);
		}

		private void useDatabase(String name) throws StatusException, SQLException {
			if (!name.matches("\\w+") || !new File(dataDirectory, name + ".mv.db").exists())
				throw new StatusException(-1, "Database " + name + " does not exist.");
			closeDatabase();
			database = DriverManager.getConnection("jdbc:h2:file:" + new File(dataDirectory, name).getPath(), "sa", "");
		}

		private void createDatabase(String name) throws StatusException, SQLException {
			if (new File(dataDirectory, name + ".mv.db").exists())
				throw new StatusException(-1, "Database " + name + " already exists.");
			DriverManager.getConnection("jdbc:h2:file:" + new File(dataDirectory, name).getPath(), "sa", "").close();
		}

		private void closeDatabase() {
			try {
				if (database != null) database.close();
			} catch (SQLException e) {
				// nothing to keep
			}
			database = null;
		}

		private Object[] readParameters() throws IOException {
			int count = in.readShort();
			List<Object> values = new ArrayList<>();
			for (int i = 0; i < count; i++) {
				short type = in.readShort();
				short indicator = in.readShort();
				in.readShort(); // data length
				if (indicator == -1) {
					values.add(null);
					continue;
				}
				int size = (type == 0 || type == 5 || type == 8 || type == 11) ? -1
						: (type == 1) ? 2 : (type == 10) ? 8 : 4;
				byte[] bytes;
				if (size < 0) {
					bytes = new byte[in.readShort()];
					size = bytes.length + 2;
				} else {
					bytes = new byte[size];
				}
				in.readFully(bytes);
				if ((size & 1) != 0) in.readByte();
				values.add(StandInCursor.parameter(type, bytes));
			}
			return values.toArray();
		}

		private String readString() throws IOException {
			byte[] data = new byte[in.readShort()];
			in.readFully(data);
			if ((data.length & 1) != 0) in.readByte();
			return new String(data, StandardCharsets.UTF_8);
		}
	}

	static void writeString(DataOutputStream reply, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		reply.writeShort(data.length);
		reply.write(data);
		if ((data.length & 1) != 0) reply.writeByte(0);
	}
}
