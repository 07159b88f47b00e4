/*
 * Stand-in for the ctsql server (see StandInServer): one cursor of a client, with its statement,
 * the description of its columns, the rows of an open query and the position in them.
 */
package ctsqlstub;

import com.nordezo.ctsql.impl.ByteTranslator;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class StandInCursor {

	private static final Pattern CURRENT_OF = Pattern.compile("(?is)(.*\\swhere\\s+)current\\s+of\\s+(\\w+)\\s*");
	private static final Pattern INSERT_INTO = Pattern.compile("(?is)\\s*insert\\s+into\\s+([^\\s(]+).*");
	private static final Pattern SELECT = Pattern.compile("(?is)(\\s*select\\s)(.*)");
	private static final LocalDate DAY_ZERO = LocalDate.of(1899, 12, 31);
	private static final int NULL_INT = Integer.MIN_VALUE;
	private static final int MAX_WIDTH = 255;

	private final int id;
	private final int type;
	private final String sql;
	private final Connection database;
	private final Map<Integer, StandInCursor> cursors;
	private PreparedStatement statement;
	private String currentOf;
	private String name;
	private Object[] parameters = new Object[0];

	private int[] codes = new int[0];
	private int[] widths;
	private int[] offsets;
	private int[] nameOffsets;
	private int[] labelOffsets;
	private int rowSize;
	private List<byte[]> rows;
	private List<Boolean> nulls;
	private List<Long> rowIds;
	private int position = -1;
	private boolean nullSent;

	StandInCursor(int id, int type, String sql, Connection database, Map<Integer, StandInCursor> cursors) {
		this.id = id;
		this.type = type;
		this.sql = sql;
		this.database = database;
		this.cursors = cursors;
	}

	int getId() {
		return id;
	}

	int getType() {
		return type;
	}

	String getSql() {
		return sql;
	}

	void setName(String name) {
		this.name = name;
	}

	void setParameters(Object[] parameters) {
		this.parameters = parameters;
	}

	/**
	 * Prepares the statement on H2 and sends item 108.
	 */
	void describe(DataOutputStream reply) throws SQLException, IOException {
		byte[] names = new byte[0];
		if (type != 1 && type != 12) {
			Matcher matcher = CURRENT_OF.matcher(sql);
			String text = sql;
			if (matcher.matches()) {
				currentOf = matcher.group(2);
				text = matcher.group(1) + "_ROWID_ = ?";
			}
			statement = database.prepareStatement(text, Statement.RETURN_GENERATED_KEYS);
			if (type == 2) names = describeColumns(statement.getMetaData());
		}
		reply.writeShort(108);
		reply.writeShort(type);
		reply.writeShort(id);
		reply.writeShort(rowSize);
		reply.writeShort(codes.length);
		if (codes.length == 0) return;
		reply.writeShort(names.length);
		reply.writeShort(0);
		reply.write(names);
		if ((names.length & 1) != 0) reply.writeByte(0);
		for (int i = 0; i < codes.length; i++) {
			reply.writeShort(nameOffsets[i]);
			reply.writeShort(labelOffsets[i]);
			reply.writeShort(offsets[i]);
			reply.writeShort(codes[i]);
			reply.writeShort(widths[i]);
			reply.writeShort(0);
			reply.writeShort(0);
		}
	}

	private byte[] describeColumns(ResultSetMetaData data) throws SQLException {
		int count = data.getColumnCount();
		nameOffsets = new int[count];
		labelOffsets = new int[count];
		codes = new int[count];
		widths = new int[count];
		offsets = new int[count];
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < count; i++) {
			int precision = data.getPrecision(i + 1);
			int scale = data.getScale(i + 1);
			int size;
			switch (data.getColumnType(i + 1)) {
				case Types.SMALLINT: case Types.TINYINT: case Types.BOOLEAN: case Types.BIT:
					codes[i] = 1;
					size = widths[i] = 2;
					break;
				case Types.INTEGER:
					codes[i] = data.isAutoIncrement(i + 1) ? 6 : 2;
					size = widths[i] = 4;
					break;
				case Types.BIGINT:
					codes[i] = 5;
					widths[i] = 19 << 8;
					size = decimalSize(widths[i]);
					break;
				case Types.DECIMAL: case Types.NUMERIC:
					codes[i] = 5;
					widths[i] = (precision > 64 || scale < 0 || scale > precision) ? (32 << 8) | 255 : (precision << 8) | scale;
					size = decimalSize(widths[i]);
					break;
				case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
					codes[i] = 5;
					widths[i] = (16 << 8) | 255;
					size = decimalSize(widths[i]);
					break;
				case Types.DATE:
					codes[i] = 7;
					size = widths[i] = 4;
					break;
				case Types.TIME: case Types.TIME_WITH_TIMEZONE:
					codes[i] = 3;
					size = widths[i] = 4;
					break;
				case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
					codes[i] = 10;
					size = widths[i] = 8;
					break;
				case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
					codes[i] = 11;
					widths[i] = Math.max(1, Math.min(precision, MAX_WIDTH));
					size = 4 + widths[i];
					break;
				default:
					codes[i] = 0;
					size = widths[i] = Math.max(1, Math.min(precision, MAX_WIDTH));
					break;
			}
			offsets[i] = rowSize;
			rowSize += size;
			nameOffsets[i] = names.length();
			names.append(data.getColumnName(i + 1)).append('\0');
			labelOffsets[i] = names.length();
			names.append(data.getColumnLabel(i + 1)).append('\0');
		}
		return names.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	private static int decimalSize(int width) {
		return ((width >> 8) + (width & 1) + 3) / 2;
	}

	/**
	 * Runs the query and keeps its rows; a named cursor also keeps each row's _ROWID_.
	 */
	void open() throws SQLException {
		if (type != 2) return;
		PreparedStatement query = statement;
		if (name != null) {
			Matcher matcher = SELECT.matcher(sql);
			matcher.matches();
			query = database.prepareStatement(matcher.group(1) + "_ROWID_, " + matcher.group(2));
		}
		bind(query, parameters);
		rows = new ArrayList<>();
		nulls = new ArrayList<>();
		rowIds = new ArrayList<>();
		try (ResultSet result = query.executeQuery()) {
			int first = (name != null) ? 2 : 1;
			while (result.next()) {
				if (name != null) rowIds.add(result.getLong(1));
				byte[] row = new byte[rowSize];
				boolean hasNull = false;
				for (int i = 0; i < codes.length; i++) hasNull |= encode(result, first + i, i, row);
				rows.add(row);
				nulls.add(hasNull);
			}
		} finally {
			if (query != statement) query.close();
		}
		position = -1;
		nullSent = false;
	}

	/**
	 * Runs a statement that returns no rows and sends item 1 with its count, and after an insert
	 * the serial and the row id of the new row.
	 */
	void execute(DataOutputStream reply) throws SQLException, IOException, StandInServer.StatusException {
		Object[] values = parameters;
		if (currentOf != null) {
			StandInCursor named = null;
			for (StandInCursor other : cursors.values()) if (currentOf.equalsIgnoreCase(other.name)) named = other;
			if (named == null || named.rows == null || named.position < 0 || named.position >= named.rows.size())
				throw new StandInServer.StatusException(-1, "Cursor " + currentOf + " is not on a row.");
			values = Arrays.copyOf(parameters, parameters.length + 1);
			values[parameters.length] = named.rowIds.get(named.position);
		}
		bind(statement, values);
		statement.execute();
		int count = Math.max(0, statement.getUpdateCount());
		int serial = 0;
		int rowId = 0;
		if (type == 6) {
			try (ResultSet keys = statement.getGeneratedKeys()) {
				if (keys.next()) serial = keys.getInt(1);
			}
			Matcher matcher = INSERT_INTO.matcher(sql);
			if (matcher.matches()) {
				try (Statement last = database.createStatement();
						ResultSet result = last.executeQuery("select max(_ROWID_) from " + matcher.group(1))) {
					if (result.next()) rowId = result.getInt(1);
				}
			}
		}
		reply.writeShort(1);
		reply.writeShort(0);
		reply.writeInt(count);
		reply.writeInt(rowId);
		reply.writeInt(serial);
	}

	void fetch(DataOutputStream reply, int bufferSize) throws IOException {
		send(reply, true, rowsPerReply(bufferSize), true);
	}

	void scroll(DataOutputStream reply, int kind, int bufferSize) throws IOException {
		if (kind == 0) position = -1;
		if (kind == 1) position = count();
		send(reply, kind == 0 || kind == 2, rowsPerReply(bufferSize), false);
	}

	/**
	 * As many rows as the client's buffer holds, at least one; a named cursor sends one, so that
	 * its last row sent is the one the client stands on.
	 */
	private int rowsPerReply(int bufferSize) {
		return (name != null) ? 1 : Math.max(1, bufferSize / Math.max(1, rowSize));
	}

	void move(int direction, int count) {
		position += (direction == 3) ? -count : count;
		position = Math.max(-1, Math.min(count(), position));
	}

	void close() {
		rows = null;
		position = -1;
	}

	void free() throws SQLException {
		if (statement != null) statement.close();
	}

	private int count() {
		return rows == null ? 0 : rows.size();
	}

	/**
	 * Sends up to rowsWanted rows from the position on; reaching an end moves the position there
	 * and sends item 1, after a fetch with the warning and three ints.
	 */
	private void send(DataOutputStream reply, boolean forward, int rowsWanted, boolean withInfo) throws IOException {
		for (int sent = 0; sent < rowsWanted; sent++) {
			int next = position + (forward ? 1 : -1);
			if (next < 0 || next >= count()) {
				position = forward ? count() : -1;
				reply.writeShort(1);
				if (withInfo) {
					reply.writeShort(nullSent ? 1 : 0);
					reply.writeInt(0);
					reply.writeInt(0);
					reply.writeInt(0);
				}
				return;
			}
			position = next;
			nullSent |= nulls.get(next);
			reply.writeShort(2);
			reply.writeShort(rowSize);
			reply.write(rows.get(next));
			if ((rowSize & 1) != 0) reply.writeByte(0);
		}
	}

	/**
	 * Writes one column of the current H2 row at its offset; true when it is NULL.
	 */
	private boolean encode(ResultSet result, int index, int column, byte[] row) throws SQLException {
		int at = offsets[column];
		int width = widths[column];
		switch (codes[column]) {
			case 1:
				short s = result.getShort(index);
				putShort(row, at, result.wasNull() ? Short.MIN_VALUE : s);
				break;
			case 2: case 6:
				int i = result.getInt(index);
				putInt(row, at, result.wasNull() ? NULL_INT : i);
				break;
			case 5:
				putDecimal(row, at, decimalSize(width), result.getBigDecimal(index));
				break;
			case 7:
				LocalDate date = result.getObject(index, LocalDate.class);
				putInt(row, at, date == null ? NULL_INT : days(date));
				break;
			case 3:
				LocalTime time = result.getObject(index, LocalTime.class);
				putInt(row, at, time == null ? NULL_INT : seconds(time));
				break;
			case 10:
				LocalDateTime stamp = result.getObject(index, LocalDateTime.class);
				putInt(row, at, stamp == null ? NULL_INT : days(stamp.toLocalDate()));
				putInt(row, at + 4, stamp == null ? NULL_INT : seconds(stamp.toLocalTime()));
				break;
			case 11:
				byte[] bytes = result.getBytes(index);
				putInt(row, at, bytes == null ? -1 : Math.min(bytes.length, width));
				if (bytes != null) System.arraycopy(bytes, 0, row, at + 4, Math.min(bytes.length, width));
				break;
			default:
				String text = result.getString(index);
				if (text == null) break;
				byte[] chars = ByteTranslator.encode(text.getBytes(StandardCharsets.ISO_8859_1));
				Arrays.fill(row, at, at + width, (byte)' ');
				System.arraycopy(chars, 0, row, at, Math.min(chars.length, width));
				break;
		}
		return result.wasNull();
	}

	private static int days(LocalDate date) {
		return (int)(date.toEpochDay() - DAY_ZERO.toEpochDay());
	}

	private static int seconds(LocalTime time) {
		return time.toSecondOfDay() == 0 ? NULL_INT : time.toSecondOfDay();
	}

	private static void putShort(byte[] row, int at, short value) {
		row[at] = (byte)(value >> 8);
		row[at + 1] = (byte)value;
	}

	private static void putInt(byte[] row, int at, int value) {
		putShort(row, at, (short)(value >> 16));
		putShort(row, at + 2, (short)value);
	}

	/**
	 * DECIMAL bytes: sign and base-100 exponent + 64, then len - 1 base-100 digits; zeros for NULL.
	 */
	static void putDecimal(byte[] row, int at, int len, BigDecimal value) {
		if (value == null) return;
		BigDecimal magnitude = value.abs();
		if (magnitude.signum() == 0) {
			row[at] = 0x40;
			return;
		}
		int exponent = 0;
		while (magnitude.compareTo(BigDecimal.ONE.scaleByPowerOfTen(2 * exponent)) >= 0) exponent++;
		while (magnitude.compareTo(BigDecimal.ONE.scaleByPowerOfTen(2 * (exponent - 1))) < 0) exponent--;
		BigInteger digits = magnitude.scaleByPowerOfTen(-2 * (exponent - (len - 1))).setScale(0, RoundingMode.HALF_UP).toBigInteger();
		BigInteger hundred = BigInteger.valueOf(100);
		for (int i = len - 1; i >= 1; i--) {
			BigInteger[] parts = digits.divideAndRemainder(hundred);
			row[at + i] = parts[1].byteValue();
			digits = parts[0];
		}
		row[at] = (byte)((exponent + 64) | (value.signum() < 0 ? 0x80 : 0));
	}

	/**
	 * A parameter's value from its wire bytes.
	 */
	static Object parameter(int type, byte[] bytes) {
		switch (type) {
			case 0: return new String(bytes, StandardCharsets.ISO_8859_1);
			case 1: return (short)(((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
			case 2: case 6: return getInt(bytes, 0);
			case 5: case 8:
				if (bytes.length == 0 || bytes[0] == 0) return null;
				BigInteger digits = BigInteger.ZERO;
				for (int i = 1; i < bytes.length; i++) digits = digits.multiply(BigInteger.valueOf(100)).add(BigInteger.valueOf(bytes[i] & 0xff));
				BigDecimal value = new BigDecimal(digits).scaleByPowerOfTen(2 * ((bytes[0] & 0x7f) - 64 - (bytes.length - 1)));
				return (bytes[0] & 0x80) != 0 ? value.negate() : value;
			case 7: return DAY_ZERO.plusDays(getInt(bytes, 0));
			case 3: return time(getInt(bytes, 0));
			case 10: return LocalDateTime.of(DAY_ZERO.plusDays(getInt(bytes, 0)), time(getInt(bytes, 4)));
			default: return bytes;
		}
	}

	private static LocalTime time(int seconds) {
		return seconds == NULL_INT ? LocalTime.MIDNIGHT : LocalTime.ofSecondOfDay(seconds % 86400);
	}

	private static int getInt(byte[] bytes, int at) {
		return ((bytes[at] & 0xff) << 24) | ((bytes[at + 1] & 0xff) << 16) | ((bytes[at + 2] & 0xff) << 8) | (bytes[at + 3] & 0xff);
	}

	private static void bind(PreparedStatement statement, Object[] values) throws SQLException {
		for (int i = 0; i < values.length; i++) statement.setObject(i + 1, values[i]);
	}
}
