/*
 * Runs SQL statements over a WireSession request/reply protocol and walks the rows they return.
 * prepare sends the SQL text and a describe request; runSteps then reads the server's replies
 * until the end marker, filling the column metadata, the row buffer and the shared ProtocolState.
 * bind opens a cursor with parameters. commit, moveToRow and supportsType then load blocks of rows
 * into rowBuffer, and rebuildColumns decodes the current row into values. The setters convert
 * caller values to each column's type, and setSchema, setCatalog and setEncoding turn the assigned
 * columns into update, insert or delete statements that run on a second instance. The two
 * last-insert queries are answered locally from session values, with no server exchange.
 */
package com.nordezo.ctsql.impl;

import com.nordezo.ctsql.SqlException;
import com.nordezo.ctsql.BinaryValue;
import com.nordezo.ctsql.DateValue;
import com.nordezo.ctsql.DoubleValue;
import com.nordezo.ctsql.IntValue;
import com.nordezo.ctsql.ShortValue;
import com.nordezo.ctsql.Statement2;
import com.nordezo.ctsql.StringValue;
import com.nordezo.ctsql.TimeValue;
import com.nordezo.ctsql.TimestampValue;
import com.nordezo.ctsql.Value;
import java.sql.SQLWarning;

/**
 * One prepared statement and at most one server cursor. The cursor, metadata, row buffer and
 * position fields below are read and written by both the public navigation methods and the reply
 * readers that runSteps dispatches to. That is why the exchanges that use them hold the session's
 * monitor. The expected call order is prepare, then bind, then any of the fetch methods, then
 * close and rollback.
 */
class StatementImpl implements Statement2 {
    /**
     * Column name used in the synthetic one-column result for "select last_insert_rowid()".
     * fetchLastInsertRow compares lastInsertName to this constant by identity, which holds because
     * detectLastInsert assigns the constant itself.
     */
    private final static String LAST_INSERT_ROWID_NAME = "LAST_INSERT_ROWID";
    private final static String LAST_INSERT_ID_NAME = "LAST_INSERT_ID";
    /**
     * Type codes as stored in columnInfo[i][3]. typeCode folds SERIAL into INT and MONEY into
     * DECIMAL, so those pairs share value classes.
     */
    private final static int SHORT_TYPE = 1;
    private final static int INT_TYPE = 2;
    private final static int TIME_TYPE = 3;
    private final static int SERIAL_TYPE = 6;
    private final static int BINARY_TYPE = 11;
    private final static int DECIMAL_TYPE = 5;
    private final static int CHAR_TYPE = 0;
    private final static int TIMESTAMP_TYPE = 10;
    private final static int NULL_TYPE = 9;
    private final static int MONEY_TYPE = 8;
    private final static int DATE_TYPE = 7;
    private WireSession session = null;

    /**
     * Holds the last status code (read through getRow), the status text, numbered integer slots
     * and the warning flag. clearState resets it at the start of every runSteps exchange.
     */
    private ProtocolState state = new ProtocolState();
    /**
     * Statement kind read from the describe reply. Value 2 makes hasMoreRows return true;
     * readResultInfo uses 1, 12, 38 and 6 to choose which extra fields follow an execute reply.
     * resetFields sets it to -1.
     */
    private int statementType = 0;

    /**
     * Server cursor id from the describe reply, or -1 when none is held. Every cursor-bound
     * command is preceded by selectCursor with this id.
     */
    private int cursorId = -1;

    /**
     * Bytes per row. Rows per block is roundBufferSize(rowSize) / rowSize; for example, a rowSize
     * of 100 gives a 512-byte buffer and 5 rows per block.
     */
    private short rowSize = 0;

    private boolean prepared = false;

    private boolean cursorOpen = false;

    /**
     * Last command code written through sendCode. readResultInfo uses it to tell what the counts
     * reply contains. runSteps writes its end marker directly to the session so that this value is
     * kept.
     */
    private int lastCommand = 0;

    private String cursorName;
    /**
     * Set by runSteps when a status reply arrives. seekTo clears it and stops loading blocks once
     * it is set.
     */
    private boolean gotStatus = false;
    /**
     * Set by runSteps when a result-info reply arrives during a fetch. fetchDirectional and seekTo
     * keep bit 0x80 of stateFlags only when it is set.
     */
    private boolean endReached = false;
    /**
     * Return value of moveToRow. It starts true, seekTo resets it to false, and runSteps sets it
     * true whenever a row arrives in a non-positioned fetch.
     */
    private boolean found = false;
    /**
     * Set by seekTo when the requested slot is still outside the last loaded block. moveToRow then
     * treats a backward move as landing before the first row.
     */
    private boolean beyondRange = false;
    /**
     * True only after an insert reply in binary mode has stored the serial value. clearState sets
     * it back to false, and getMaxRows raises unless it is true.
     */
    private boolean valid = false;
    /**
     * Position state with two uses. In commit it counts the rows of the current block still to be
     * returned. In moveToRow and supportsType it is the index of the current row within the block.
     * The value -1 means the cursor was just opened and nothing has been fetched yet.
     */
    private short currentRow = 0;
    /**
     * Number of rows held in rowBuffer after the last block fetch made by seekTo or
     * fetchDirectional.
     */
    private short rowCount = 0;
    private int columnCount = 0;
    private short indexCount;
    /**
     * NUL-terminated column names. columnInfo[i][0] and columnInfo[i][1] hold byte offsets into
     * this buffer, and readName resolves them.
     */
    private byte[] nameBuffer;
    /**
     * Holds one block of rows at rowSize bytes each. It is sized by roundBufferSize and reused
     * across describes while it is large enough.
     */
    private byte[] rowBuffer;

    /**
     * True when the session reports protocol version 2. It is passed to each FieldValue so that
     * CHAR columns are decoded according to that version.
     */
    private boolean protocolTwo;
    /**
     * Bit flags of the cursor state. Bit 8 is set on prepare and bit 2 on open. Bit 4 means "after
     * the last row", so only backward moves are allowed. Bit 0x20 means "before the first row", so
     * only forward moves are allowed. Bit 0x40 records that the last block was fetched backward.
     * Bit 0x80 is set when a result-info reply arrived during a non-positioned fetch.
     */
    private short stateFlags = 0;

    private boolean trimPadding;
    /**
     * Byte offset of the current row inside rowBuffer. Fetches move it by rowSize per row, and
     * rebuildColumns reads each column at rowOffset plus the column's own offset.
     */
    private short rowOffset = 0;
    private short reserved = 0;

    /**
     * Seven shorts per column, read in order from the describe reply. In this class [0] is the
     * name offset, [1] the label offset, [2] the byte offset within a row, [3] the type code and
     * [4] the width.
     */
    private short[][] columnInfo;
    private short[][] indexInfo;
    /**
     * Number of '?' placeholders that countParams found in the SQL last sent; getFetchSize returns
     * it.
     */
    private int paramCount = 0;

    /**
     * True after a directional fetch of type 1 and false after any other fetch or relative move;
     * wasNull returns it.
     */
    private boolean fetchedLast = false;

    /**
     * resetFields runs first so that every cursor field starts in its empty state. The protocol
     * and padding settings are then captured once from the session for all later row decoding.
     */
    public StatementImpl(WireSession session) {
        resetFields();
        this.session = session;
        protocolTwo = session.getProtocolVersion() == 2;
        trimPadding = session.isTrimPadding();
    }

    /**
     * The name is sent by bind before the cursor is opened and appears in the "where current of"
     * clause built by setSchema and setEncoding. getMessage also returns it.
     */
    public void setCursorName(String name) throws SqlException {
        cursorName = name;
    }

    /**
     * A null value stores a typed null through resetColumn. Otherwise the text is converted to the
     * column's folded type; for example, an INT column stores new IntValueImpl(value.getInt()).
     * Any type not listed raises error 204. The column is then marked assigned, so setSchema and
     * setCatalog include it.
     */
    public void setString(int columnNumber, StringValue value) throws SqlException {
        if (value == null) {
            resetColumn(columnNumber);
        } else {
            switch (typeCode(columnNumber)) {
                case CHAR_TYPE:
                    values[columnNumber] = value;
                    break;
                case SHORT_TYPE:
                    values[columnNumber] = new ShortValueImpl(value.getShort());
                    break;
                case INT_TYPE:
                    values[columnNumber] = new IntValueImpl(value.getInt());
                    break;
                case TIME_TYPE:
                    values[columnNumber] = new TimeValueImpl(value.getTime());
                    break;
                case DECIMAL_TYPE:
                    values[columnNumber] = new DoubleValueImpl(value.getDouble());
                    break;
                case DATE_TYPE:
                    values[columnNumber] = new DateValueImpl(value.getDate());
                    break;
                case TIMESTAMP_TYPE:
                    values[columnNumber] = new TimestampValueImpl(value.getTimestamp());
                    break;
                case BINARY_TYPE:
                    values[columnNumber] = new BinaryValueImpl(value.getBytes());
                    break;
                default:
                    ErrorRaiser.getInstance().raise(204, null);
                    break;
            }
            columnAssigned[columnNumber] = true;
        }
    }

    public void setBinary(int columnNumber, BinaryValue value) throws SqlException {
        if (value == null) {
            resetColumn(columnNumber);
        } else {
            switch (typeCode(columnNumber)) {
                case CHAR_TYPE:
                    byte[] data = value.getBytes();
                    int len = data.length;
                    char[] chars = new char[len];
                    int count = 0;

                    for (; count < len; count++) {
                        chars[count] = (char) data[count];
                        chars[count] &= 0xff;
                    }

                    values[columnNumber] = new FieldValue(new String(chars));

                    break;

                case BINARY_TYPE:
                    values[columnNumber] = value;
                    break;

                default:
                    ErrorRaiser.getInstance().raise(204, null);
                    break;
            }
            columnAssigned[columnNumber] = true;
        }
    }

    /**
     * Numeric values can go into CHAR (as text), SMALLINT, INTEGER or DECIMAL columns; the
     * whole-number targets use the value's own getShort and getInt conversions.
     */
    public void setDouble(int columnNumber, DoubleValue value) throws SqlException {
        if (value == null) {
            resetColumn(columnNumber);
        } else {
            switch (typeCode(columnNumber)) {
                case CHAR_TYPE:
                    values[columnNumber] = new FieldValue(value.toText());
                    break;
                case SHORT_TYPE:
                    values[columnNumber] = new ShortValueImpl(value.getShort());
                    break;
                case INT_TYPE:
                    values[columnNumber] = new IntValueImpl(value.getInt());
                    break;
                case DECIMAL_TYPE:
                    values[columnNumber] = value;
                    break;
                default:
                    ErrorRaiser.getInstance().raise(204, null);
                    break;
            }
            columnAssigned[columnNumber] = true;
        }
    }

    /**
     * A date can only be stored as text or as a DATE; every other column type raises error 204.
     */
    public void setDate(int columnNumber, DateValue value) throws SqlException {
        if (value == null) {
            resetColumn(columnNumber);
        } else {
            switch (typeCode(columnNumber)) {
                case CHAR_TYPE:
                    values[columnNumber] = new FieldValue(value.toText());
                    break;
                case DATE_TYPE:
                    values[columnNumber] = value;
                    break;
                default:
                    ErrorRaiser.getInstance().raise(204, null);
                    break;
            }
            columnAssigned[columnNumber] = true;
        }
    }

    public void setTime(int columnNumber, TimeValue value) throws SqlException {
        if (value == null) {
            resetColumn(columnNumber);
        } else {
            switch (typeCode(columnNumber)) {
                case CHAR_TYPE:
                    values[columnNumber] = new FieldValue(value.toText());
                    break;
                case TIME_TYPE:
                    values[columnNumber] = value;
                    break;
                default:
                    ErrorRaiser.getInstance().raise(204, null);
                    break;
            }
            columnAssigned[columnNumber] = true;
        }
    }

    /**
     * A timestamp assigned to a TIME or DATE column keeps only that part, built from the value's
     * calendar; a TIMESTAMP column stores the value as given.
     */
    public void setTimestamp(int columnNumber, TimestampValue value) throws SqlException {
        if (value == null) {
            resetColumn(columnNumber);
        } else {
            switch (typeCode(columnNumber)) {
                case CHAR_TYPE:
                    values[columnNumber] = new FieldValue(value.toText());
                    break;
                case TIME_TYPE:
                    values[columnNumber] = new TimeValueImpl(value.getCalendar());
                    break;
                case DATE_TYPE:
                    values[columnNumber] = new DateValueImpl(value.getCalendar());
                    break;
                case TIMESTAMP_TYPE:
                    values[columnNumber] = value;
                    break;
                default:
                    ErrorRaiser.getInstance().raise(204, null);
                    break;
            }
            columnAssigned[columnNumber] = true;
        }
    }

    /**
     * Returns the row position counter, not a count reported by the server. getUpdateCount gives
     * the server's count.
     */
    public int getRowsAffected() {
        return currentRow;
    }

    public short getStatus() {
        return stateFlags;
    }

    public boolean wasNull() {
        return fetchedLast;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Returns the placeholder count computed by countParams when the SQL was sent.
     */
    public int getFetchSize() {
        return paramCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getColumnType(int columnNumber) {
        return rawColumnType(columnNumber);
    }

    public int getColumnWidth(int columnNumber) {
        return rawColumnWidth(columnNumber);
    }

    /**
     * Resolves the name at offset columnInfo[n][0]. The offset stays -1 when there is no metadata
     * or n is out of range, and readName then returns null. findColumn and the SQL builders use
     * this as the column name.
     */
    public String getColumnTypeName(int columnNumber) {
        short address = -1;

        if (columnInfo != null) {
            if (columnNumber >= 0 && columnNumber < columnCount) {
                address = columnInfo[columnNumber][0];
            }
        }

        return readName(address);
    }

    /**
     * Reads the same name offset as getColumnTypeName, so both return the same text.
     */
    public String getCatalogName(int columnNumber) {
        short address = -1;

        if (columnInfo != null) {
            if (columnNumber >= 0 && columnNumber < columnCount) {
                address = columnInfo[columnNumber][0];
            }
        }

        return readName(address);
    }

    /**
     * Uses the second name offset, columnInfo[n][1], instead of the first.
     */
    public String getColumnLabel(int columnNumber) {
        short address = -1;

        if (columnInfo != null) {
            if (columnNumber >= 0 && columnNumber < columnCount) {
                address = columnInfo[columnNumber][1];
            }
        }

        return readName(address);
    }

    /**
     * Works from the raw type code, not typeCode, so SERIAL and MONEY columns keep their own
     * names. An out-of-range column gives -1 and therefore "UNKNOWN_TYPE".
     */
    public String getColumnName(int columnNumber) {
        String buffer;

        switch (getColumnType(columnNumber)) {
            case TIMESTAMP_TYPE:
                buffer = "DATETIME";
                break;

            case CHAR_TYPE:
                buffer = "CHAR";
                break;

            case DECIMAL_TYPE:
                buffer = "DECIMAL";
                break;

            case DATE_TYPE:
                buffer = "DATE";
                break;

            case TIME_TYPE:
                buffer = "TIME";
                break;

            case MONEY_TYPE:
                buffer = "MONEY";
                break;

            case BINARY_TYPE:
                buffer = "BINARY";
                break;

            case NULL_TYPE:
                buffer = "NULL";
                break;

            case INT_TYPE:
                buffer = "INTEGER";
                break;

            case SERIAL_TYPE:
                buffer = "SERIAL";
                break;

            case SHORT_TYPE:
                buffer = "SMALLINT";
                break;

            default:
                buffer = "UNKNOWN_TYPE";
                break;
        }

        return buffer;
    }

    /**
     * Returns a fixed width per type. CHAR columns report their declared width instead. Unknown
     * types and out-of-range columns give -1.
     */
    public int getScale(int columnNumber) {
        int buffer;

        switch (getColumnType(columnNumber)) {
            case CHAR_TYPE:
                buffer = getColumnWidth(columnNumber);
                break;

            case BINARY_TYPE:
                buffer = 24;
                break;

            case DECIMAL_TYPE:
                buffer = 11;
                break;

            case DATE_TYPE:
            case TIME_TYPE:
                buffer = 10;
                break;

            case TIMESTAMP_TYPE:
                buffer = 16;
                break;

            case MONEY_TYPE:
                buffer = 11;
                break;

            case INT_TYPE:
            case SERIAL_TYPE:
                buffer = 11;
                break;

            case SHORT_TYPE:
                buffer = 6;
                break;

            case NULL_TYPE:
                buffer = 4;
                break;

            default:
                buffer = -1;
                break;
        }

        return buffer;
    }

    /**
     * For DECIMAL and MONEY the stored width packs two byte-sized numbers; this method returns the
     * high byte and getNullable the low byte. Other types return the plain width.
     */
    public int getPrecision(int columnNumber) {
        int buffer;

        switch (getColumnType(columnNumber)) {
            case DECIMAL_TYPE:
            case MONEY_TYPE:
                buffer = DoubleValueImpl.getHighByte(rawColumnWidth(columnNumber));
                break;

            default:
                buffer = getColumnWidth(columnNumber);
                break;
        }

        return buffer;
    }

    public int getNullable(int columnNumber) {
        int buffer;

        switch (getColumnType(columnNumber)) {
            case DECIMAL_TYPE:
            case MONEY_TYPE:
                buffer = DoubleValueImpl.getLowByte(rawColumnWidth(columnNumber));
                break;

            default:
                buffer = 0;
                break;
        }

        return buffer;
    }

    /**
     * Slot 2 is filled by readResultInfo from the counts reply that follows an execute or a block
     * fetch. A count of 0 is reported as -1.
     */
    public int getUpdateCount() {
        if (state.getSlot(2) == 0) {
            return -1;
        }

        else {
            return state.getSlot(2);
        }
    }

    public String getMessage() {
        return cursorName;
    }

    /**
     * Raises error 200 if no statement is prepared. The answer comes from statementType alone,
     * which is also 2 for the synthetic last-insert result.
     */
    public boolean hasMoreRows() throws SqlException {
        //Check whether cursor is declared
        if (!isPrepared()) {
            ErrorRaiser.getInstance().raise(200, null);
        }

        if (statementType == 2) {
            return true;
        }

        else {
            return false;
        }
    }

    /**
     * Returns the status code from the last exchange: 0 after success, 100 once navigation runs
     * past the rows, and negative values on errors, which checkError raises.
     */
    public int getRow() {
        return state.getCode();
    }

    /**
     * Returns the text of the last status reply; checkError passes it as the error argument.
     */
    public String getCursorName() {
        return state.getText();
    }

    /**
     * Returns at most one warning, created when the counts reply carried a non-zero warning
     * indicator.
     */
    public SQLWarning getWarnings() {
        SQLWarning buffer = null;

        if (state.hasWarning()) {
            buffer = addWarning(buffer, "Null value has been returned.", "01000");
        }

        return buffer;
    }

    /**
     * Returns cursorOpen. This is true after bind has opened the cursor, and every fetch path
     * raises error 201 unless it is true.
     */
    public boolean isClosed() {
        return cursorOpen;
    }

    /**
     * CHAR columns return the stored FieldValue itself. Other types are converted with toText, and
     * a typed null becomes an empty FieldValue. The cast assumes values holds a decoded row or
     * assigned values, as set by rebuildColumns or the setters.
     */
    public StringValue getString(int columnNumber) throws SqlException {
        StringValue buffer;

        switch (typeCode(columnNumber)) {
            case CHAR_TYPE:
                buffer = (FieldValue) values[columnNumber];
                break;

            default:
                if (values[columnNumber].isNull()) {
                    buffer = new FieldValue();
                } else {
                    buffer = new FieldValue(values[columnNumber].toText());
                }

                break;
        }

        return buffer;
    }

    /**
     * Text that does not parse as a number yields a null ShortValue instead of an exception. INT
     * and DECIMAL values are narrowed by their own getShort.
     */
    public ShortValue getShort(int columnNumber) throws SqlException {
        ShortValue buffer;
        FieldValue field;
        IntValueImpl intValue;
        DoubleValueImpl decimal;

        switch (typeCode(columnNumber)) {
            case CHAR_TYPE:
                field = (FieldValue) values[columnNumber];

                if (field.isNull()) {
                    buffer = new ShortValueImpl();
                }

                else {
                    try {
                        buffer = new ShortValueImpl(field.getShort());
                    }

                    catch (NumberFormatException ex) {
                        buffer = new ShortValueImpl();
                    }
                }

                break;

            case INT_TYPE:
                intValue = (IntValueImpl) values[columnNumber];

                if (intValue.isNull()) {
                    buffer = new ShortValueImpl();
                }

                else {
                    buffer = new ShortValueImpl(intValue.getShort());
                }

                break;

            case SHORT_TYPE:
                buffer = (ShortValueImpl) values[columnNumber];
                break;

            case DECIMAL_TYPE:
                decimal = (DoubleValueImpl) values[columnNumber];

                if (decimal.isNull()) {
                    buffer = new ShortValueImpl();
                }

                else {
                    buffer = new ShortValueImpl(decimal.getShort());
                }

                break;

            default:
                ErrorRaiser.getInstance().raise(204, null);
                buffer = null;
                break;
        }

        return buffer;
    }

    /**
     * A timestamp column gives its date part. CHAR text that fails to parse yields a null date,
     * because the SqlException is caught here.
     */
    public DateValue getDate(int columnNumber) throws SqlException {
        DateValue buffer;

        switch (typeCode(columnNumber)) {
            case CHAR_TYPE:
                FieldValue field = (FieldValue) values[columnNumber];

                if (field.isNull()) {
                    buffer = new DateValueImpl();
                } else {
                    try {
                        buffer = new DateValueImpl(field.getDate());
                    } catch (SqlException ex) {
                        buffer = new DateValueImpl();
                    }
                }

                break;

            case DATE_TYPE:
                buffer = (DateValueImpl) values[columnNumber];
                break;

            case TIMESTAMP_TYPE:
                buffer = ((TimestampValueImpl) values[columnNumber]).getDate();
                break;

            default:
                ErrorRaiser.getInstance().raise(204, null);
                buffer = null;
                break;
        }

        return buffer;
    }

    /**
     * A TIME value is paired with a default-constructed DateValueImpl. A DATE value is wrapped on
     * its own. Text that fails to parse becomes a null timestamp.
     */
    public TimestampValue getTimestamp(int columnNumber) throws SqlException {
        TimestampValue buffer;

        switch (typeCode(columnNumber)) {
            case CHAR_TYPE:
                FieldValue field = (FieldValue) values[columnNumber];

                if (field.isNull()) {
                    buffer = new TimestampValueImpl();
                } else {
                    try {
                        buffer = new TimestampValueImpl(field.getTimestamp());
                    } catch (SqlException ex) {
                        buffer = new TimestampValueImpl();
                    }
                }

                break;

            case TIME_TYPE:
                TimeValueImpl time = (TimeValueImpl) values[columnNumber];

                if (time.isNull()) {
                    buffer = new TimestampValueImpl();
                } else {
                    DateValueImpl date = new DateValueImpl();
                    buffer = new TimestampValueImpl(date, time);
                }

                break;

            case DATE_TYPE:
                DateValueImpl date = (DateValueImpl) values[columnNumber];

                if (date.isNull()) {
                    buffer = new TimestampValueImpl();
                } else {
                    buffer = new TimestampValueImpl(date);
                }

                break;

            case TIMESTAMP_TYPE:
                buffer = (TimestampValueImpl) values[columnNumber];
                break;

            default:
                ErrorRaiser.getInstance().raise(204, null);
                buffer = null;
                break;
        }

        return buffer;
    }

    public BinaryValue getBinary(int columnNumber) throws SqlException {
        BinaryValue buffer;
        FieldValue field;

        switch (typeCode(columnNumber)) {
            case CHAR_TYPE:
                field = (FieldValue) values[columnNumber];

                if (field.isNull()) {
                    buffer = new BinaryValueImpl();
                } else {
                    buffer = new BinaryValueImpl(field.getBytes());
                }

                break;

            case BINARY_TYPE:
                buffer = (BinaryValueImpl) values[columnNumber];
                break;

            default:
                ErrorRaiser.getInstance().raise(204, null);
                buffer = null;
                break;
        }

        return buffer;
    }

    /**
     * Unlike getDate and getTimestamp, a parse failure from field.getTime is not caught here, so
     * it reaches the caller.
     */
    public TimeValue getTime(int columnNumber) throws SqlException {
        TimeValue buffer;

        switch (typeCode(columnNumber)) {
            case CHAR_TYPE:
                FieldValue field = (FieldValue) values[columnNumber];

                if (field.isNull()) {
                    buffer = new TimeValueImpl();
                } else {
                    buffer = new TimeValueImpl(field.getTime());
                }

                break;

            case TIME_TYPE:
                buffer = (TimeValueImpl) values[columnNumber];
                break;

            case TIMESTAMP_TYPE:
                buffer = ((TimestampValueImpl) values[columnNumber]).getTime();
                break;

            default:
                ErrorRaiser.getInstance().raise(204, null);
                buffer = null;
                break;
        }

        return buffer;
    }

    /**
     * Unparsable text yields a null IntValue. SMALLINT and DECIMAL values are widened or converted
     * through their own getInt.
     */
    public IntValue getInt(int columnNumber) throws SqlException {
        IntValue buffer;
        FieldValue field;
        ShortValueImpl shortValue;
        DoubleValueImpl decimal;

        switch (typeCode(columnNumber)) {
            case CHAR_TYPE:
                field = (FieldValue) values[columnNumber];

                if (field.isNull()) {
                    buffer = new IntValueImpl();
                }

                else {
                    try {
                        buffer = new IntValueImpl(field.getInt());
                    }

                    catch (NumberFormatException ex) {
                        buffer = new IntValueImpl();
                    }
                }

                break;

            case INT_TYPE:
                buffer = (IntValueImpl) values[columnNumber];
                break;

            case SHORT_TYPE:
                shortValue = (ShortValueImpl) values[columnNumber];

                if (shortValue.isNull()) {
                    buffer = new IntValueImpl();
                }

                else {
                    buffer = new IntValueImpl(shortValue.getInt());
                }

                break;

            case DECIMAL_TYPE:
                decimal = (DoubleValueImpl) values[columnNumber];

                if (decimal.isNull()) {
                    buffer = new IntValueImpl();
                }

                else {
                    buffer = new IntValueImpl(decimal.getInt());
                }

                break;

            default:
                ErrorRaiser.getInstance().raise(204, null);
                buffer = null;
                break;
        }

        return buffer;
    }

    /**
     * Text that fails to parse yields a null DoubleValue. INT and SMALLINT values are converted
     * through their own getDouble.
     */
    public DoubleValue getDouble(int columnNumber) throws SqlException {
        DoubleValue buffer;
        FieldValue field;
        ShortValueImpl shortValue;
        IntValueImpl intValue;

        switch (typeCode(columnNumber)) {
            case CHAR_TYPE:
                field = (FieldValue) values[columnNumber];

                if (field.isNull()) {
                    buffer = new DoubleValueImpl();
                }

                else {
                    try {
                        buffer = new DoubleValueImpl(field.getDouble());
                    }

                    catch (NumberFormatException ex) {
                        buffer = new DoubleValueImpl();
                    }
                }

                break;

            case DECIMAL_TYPE:
                buffer = (DoubleValueImpl) values[columnNumber];
                break;

            case INT_TYPE:
                intValue = (IntValueImpl) values[columnNumber];

                if (intValue.isNull()) {
                    buffer = new DoubleValueImpl();
                }

                else {
                    buffer = new DoubleValueImpl(intValue.getDouble());
                }

                break;

            case SHORT_TYPE:
                shortValue = (ShortValueImpl) values[columnNumber];

                if (shortValue.isNull()) {
                    buffer = new DoubleValueImpl();
                }

                else {
                    buffer = new DoubleValueImpl(shortValue.getDouble());
                }

                break;

            default:
                ErrorRaiser.getInstance().raise(204, null);
                buffer = null;
                break;
        }

        return buffer;
    }

    /**
     * Slot 1 holds the serial value only after readResultInfo has processed an insert reply in
     * binary mode and set valid. Before that, or after the next clearState, the call raises.
     */
    public int getMaxRows() throws SqlException {
        if (valid) {
            return state.getSlot(1);
        } else {
            ErrorRaiser.getInstance().raise(new RuntimeException("Bad access to serial value."));
        }

        return -1;
    }

    /**
     * Slot 5 is the second integer of the counts reply; for inserts readResultInfo also stores it
     * as the session's last row id.
     */
    public int getRowStatus() {
        return state.getSlot(5);
    }

    /**
     * An earlier prepared statement is released first through rollback. A last-insert query gets
     * its metadata built locally and skips the exchange. Otherwise the SQL, a describe request and
     * the end marker are sent, and the describe reply fills the metadata through readColumnInfo.
     * The statement counts as prepared only when the status code is 0.
     */
    public void prepare(String sql) throws SqlException {
        ensureConnected();

        synchronized (session) {
            //Is a statement prepared already?
            if (isPrepared()) {
                rollback();
            }
            detectLastInsert(sql);
            if (!isLastInsertQuery()) {
                sendSql(sql);
                sendDescribe();
                runSteps((short) 0, new Integer(0), false, false);
            }
            if (getRow() == 0) {
                prepared = true;
                stateFlags |= 8;
            }
            checkError();
        }
    }

    /**
     * Set by detectLastInsert when the SQL is one of the two last-insert queries. commit, bind,
     * close and rollback then use the local handlers instead of the server.
     */
    private boolean lastInsertQuery = false;
    private String lastInsertName;

    private boolean isLastInsertQuery() {
        return lastInsertQuery;
    }

    // Builds a single-column, single-row result for the last insert id queries
    private void initSingleRow(String name) {
        // The name becomes the whole name buffer, so offset 0 in columnInfo[0][0] and [1] resolves
        // to it; getColumnTypeName(0) returns "LAST_INSERT_ID" or "LAST_INSERT_ROWID". The single
        // INT column sits at row offset 0, and the row buffer is rounded up to at least 512 bytes.
        byte[] bname = name.getBytes();
        statementType = 2;
        cursorId = -1;
        rowSize = IntValueImpl.WIRE_SIZE;
        columnCount = 1;
        int nameInfoSize = bname.length;
        indexCount = 0;
        rowBuffer = ensureBuffer(rowBuffer,
                roundBufferSize(rowSize));
        rowOffset = 0;
        nameBuffer = ensureBuffer(nameBuffer, nameInfoSize);
        System.arraycopy(bname, 0, nameBuffer, 0, bname.length);
        columnInfo = new short[columnCount][7];
        for (int col = 0; col < columnCount; col += 1) {
            columnInfo[col][0] = 0;
            columnInfo[col][1] = 0;
            columnInfo[col][2] = 0;
            columnInfo[col][4] = IntValueImpl.WIRE_SIZE;
            columnInfo[col][3] = INT_TYPE;
        }
        if (indexCount > 0) {
            indexInfo = new short[indexCount][3];
            for (int i = 0; i < indexCount; i++) {
                for (int j = 0; j < 3; j++) {
                    indexInfo[i][j] = 0;
                }
            }
        }
        values = new Value[columnCount];
        columnAssigned = new boolean[columnCount];
    }

    /**
     * Matching is exact after trimming and lowercasing. For example, "  SELECT LAST_INSERT_ID() "
     * matches, but "select last_insert_id();" or extra inner spaces do not. A match clears the
     * status first so that prepare then sees code 0 and marks the statement prepared.
     */
    private void detectLastInsert(String sql) {
        String cand = sql.trim().toLowerCase();
        if (cand.equals("select last_insert_id()")) {
            lastInsertQuery = true;
            lastInsertName = LAST_INSERT_ID_NAME;
        } else if (cand.equals("select last_insert_rowid()")) {
            lastInsertQuery = true;
            lastInsertName = LAST_INSERT_ROWID_NAME;
        } else {
            lastInsertQuery = false;
            lastInsertName = null;
        }
        if (lastInsertQuery) {
            clearState();
            initSingleRow(lastInsertName);
        }
    }

    /**
     * Setting currentRow to -1 makes the next fetchLastInsertRow produce the single row.
     */
    private void markLastInsertOpen() {
        if (isLastInsertQuery()) {
            cursorOpen = true;
            currentRow = -1;
        }
    }

    private void markLastInsertClosed() {
        if (isLastInsertQuery()) {
            cursorOpen = false;
        }
    }

    private void resetForReuse() {
        resetFields();
    }

    /**
     * The first call after bind writes the session value into the row buffer at offset 0 and
     * decodes it. The ID query uses getIsolationLevel and the ROWID query uses getFlags. Any later
     * call sets code 100, readOnly and bit 4, just like the end of a server cursor.
     */
    private void fetchLastInsertRow() throws SqlException {
        if (!isClosed()) {
            ErrorRaiser.getInstance().raise(201, null);
        }
        if (currentRow == -1) {
            //Move to first and only row, at the start of the buffer
            currentRow = 0;
            rowOffset = 0;
            if (lastInsertName == LAST_INSERT_ID_NAME) {
                IntValueImpl.writeTo(session.getIsolationLevel(),
                        rowBuffer);
            } else if (lastInsertName == LAST_INSERT_ROWID_NAME) {
                IntValueImpl.writeTo(session.getFlags(),
                        rowBuffer);
            }
            readOnly = false;
            rebuildColumns();
            rowOffset += rowSize;
        } else {
            //this was the last row
            state.setCode(100);
            readOnly = true;
            stateFlags |= 4;
        }
    }

    /**
     * Compares case-insensitively against the names from getColumnTypeName. It returns a 1-based
     * position, unlike the 0-based numbers the other accessors take, or -1 when no column matches.
     */
    public int findColumn(String name) {
        for (int index = 0; index < getColumnCount(); index++) {
            if (name.equalsIgnoreCase(getColumnTypeName(index))) {
                return (index + 1);
            }
        }

        return -1;
    }

    /**
     * Executes a prepared statement once with the given parameters, without opening a cursor.
     * executeUpdate uses it for the generated insert, update and delete statements.
     */
    public void addRow(Value[] parameters) throws SqlException {
        ensureConnected();

        synchronized (session) {
            //Check whether cursor is declared
            if (!isPrepared()) {
                ErrorRaiser.getInstance().raise(200, null);
            }

            checkAndSelectCursor();
            sendParameters(parameters);
            sendExecute();
            runSteps((short) 0, new Integer(0), false, false);
            checkError();
        }
    }

    /**
     * The server cursor is closed only while isClosed() reports it open. cursorOpen is cleared
     * only if the server answers with code 0; a negative code is then raised by checkError.
     */
    public void close() throws SqlException {
        if (isLastInsertQuery()) {
            markLastInsertClosed();
        } else if (isClosed()) {
            //Check session
            ensureConnected();

            synchronized (session) {
                checkAndSelectCursor();
                sendCode((short) 105);
                runSteps((short) 0, new Integer(0), false, false);

                if (getRow() == 0) {
                    cursorOpen = false;
                }

                checkError();
            }
        }
    }

    /**
     * The cursor is opened only if it is not already open. The cursor name and parameters are sent
     * first, then the open command and the end marker. On success, currentRow becomes -1 so that
     * the first fetch loads a block, and bits 0x40, 0x20 and 0x04 are cleared by the 0x64 mask.
     */
    public void bind(Value[] parameters) throws SqlException {
        //Check whether cursor is declared
        if (!isPrepared()) {
            ErrorRaiser.getInstance().raise(200, null);
        }
        if (isLastInsertQuery()) {
            markLastInsertOpen();
        } else {
            synchronized (session) {
                if (!isClosed()) {
                    checkAndSelectCursor();

                    if (cursorName != null) {
                        sendCursorName(cursorName);
                    }

                    sendParameters(parameters);

                    //Open
                    sendOpen();
                    runSteps((short) 0, new Integer(0), false, false);

                    if (getRow() == 0) {
                        cursorOpen = true;
                        currentRow = -1;
                        stateFlags |= 2;
                        stateFlags &= ~0x64;
                        rowCount = 0;
                    }

                    checkError();
                }
            }
        }
    }

    /**
     * Returns the next row in sequence. Example: with 5 rows per block, the first call fetches a
     * block; runSteps raises currentRow to 5, and the row at offset 0 is decoded with currentRow
     * at 4. The next four calls step rowOffset by rowSize until currentRow reaches 0. The call
     * after that fetches again, or sets code 100 if bit 4 showed that the end had arrived.
     */
    public void commit() throws SqlException {
        if (isLastInsertQuery()) {
            fetchLastInsertRow();
            return;
        }
        ensureConnected();

        synchronized (session) {
            if (!isClosed()) {
                ErrorRaiser.getInstance().raise(201, null);
            }

            // A freshly opened cursor has currentRow -1; it is treated as 0 so that the
            // block-fetch branch runs.
            if (currentRow == -1) {
                currentRow = 0;
            }

            //this was the last row
            if ((currentRow == 0) && ((stateFlags & 4) > 0)) {
                state.setCode(100);
                readOnly = true;
                return;
            }

            //make sure that row is retrieved
            else {
                if (currentRow == 0) {
                    //(re)-fetch block
                    selectCursor(cursorId);
                    // The positioned fetch counts rows into currentRow through runSteps. rowOffset
                    // is then rewound to 0 because runSteps advanced it past the block it just
                    // filled.
                    sendFetchBlock();
                    runSteps((short) 0, new Integer(1), true, false);
                    checkError();
                    rowOffset = 0;
                }

                //calculate offset
                else {
                    rowOffset += rowSize;
                }

                if (getRow() != 0) {
                    ErrorRaiser.getInstance().raise(getRow());
                }

                //move to next row (if available)
                if (currentRow != 0) {
                    currentRow--;
                    rebuildColumns();
                    readOnly = false;
                }

                //this was the last row
                else {
                    state.setCode(100);
                    readOnly = true;
                }
            }
        }
    }

    /**
     * Types 2 and 3 are single-row relative moves done by moveToRow. Any other type is a
     * directional block fetch: type 0 positions on the first row of the fetched block, and other
     * types on its last row. An empty result sets code 100 together with bit 0x20 for type 0 or
     * bit 4 otherwise, and the method still returns true.
     */
    public boolean supportsType(short type) throws SqlException {
        //Ensure connected
        ensureConnected();

        synchronized (session) {
            if (!isClosed()) {
                ErrorRaiser.getInstance().raise(201, null);
            }

            //Relative positioning
            if ((type == 2) || (type == 3)) {
                fetchedLast = false;
                return moveToRow((type == 2) ? 1 : -1);
            }

            fetchDirectional(type);

            if (getRow() != 0) {
                ErrorRaiser.getInstance().raise(getRow());
            }

            //result set empty
            if (rowCount == 0) {
                currentRow = 0;

                state.setCode(100);

                if (type == 0) {
                    stateFlags &= ~4;
                    stateFlags |= 0x20;
                } else {
                    stateFlags &= ~0x20;
                    stateFlags |= 4;
                }
            }

            else {
                if (type == 0) {
                    currentRow = 0;
                }

                else {
                    currentRow = (short) (rowCount - 1);
                }
            }

            if (getRow() == 0) {
                rowOffset = (short) (currentRow * rowSize);
                stateFlags &= ~0x24;

                rebuildColumns();
            }

            return true;
        }
    }

    /**
     * Moves distance rows from the current row. If the target is inside the loaded block, only the
     * index changes. Otherwise seekTo loads blocks and the index is recomputed against the new
     * block. Example: 5 rows loaded, currentRow 3, distance 4 gives target 7. seekTo loads the
     * next block, and 7 - 5 = 2 becomes the new index.
     */
    public boolean moveToRow(int distance) throws SqlException {
        short previousRow = currentRow;
        short buffer;

        //set default return value
        found = true;

        ensureConnected();
        fetchedLast = false;

        synchronized (session) {
            if (!isClosed()) {
                ErrorRaiser.getInstance().raise(201, null);
            }

            //Rows per block
            short blockSize = (short) (roundBufferSize(rowSize) /
            rowSize);

            //calc absolute row position
            if (currentRow == -1) {
                // Nothing fetched yet, so the target is slot 0. The currentRow == -1 test below
                // forces seekTo to load the first block.
                buffer = 0;
            } else if ((stateFlags & 0x20) > 0) {
                //force forward seek to next row
                if (distance > 0) {
                    // From before the first row, distance 1 means slot 0, so one is subtracted.
                    buffer = (short) (distance - 1);
                }

                else {
                    state.setCode(100);
                    return false;
                }
            } else if ((stateFlags & 4) > 0) {
                //force backward seek
                if (distance < 0) {
                    // From after the last row only backward moves are accepted; the negative
                    // distance goes straight to seekTo.
                    buffer = (short) distance;
                }

                else {
                    state.setCode(100);
                    return false;
                }
            }

            else if (rowCount == 0) {
                if ((stateFlags & 4) > 0) {
                    stateFlags |= 4;
                    state.setCode(100);
                    return false;
                } else {
                    buffer = (short) (previousRow + distance);
                }
            }

            //absolute row position
            else {
                buffer = (short) (previousRow + distance);
            }

            // The status is reset so that the getRow checks after seeking see only this move's
            // result.
            state.setCode(0);

            /*
              Navigate row at offset in buffer
              but buffer exists and is in range
            */
            if ((buffer >= 0) && (buffer < rowCount) &&
                (currentRow != -1)) {
                // The target is inside the loaded block, so no server exchange is needed.
                currentRow = buffer;
            }

            else {
                short previousRowCount;

                previousRowCount = rowCount;

                found = seekTo(buffer);

                //forward seek continued
                if (distance > 0) {
                    // Turns the forward target into an index in the newly loaded block by
                    // subtracting the old block's row count. Example: with target 7 and an old
                    // block of 5 rows, the new index is 2.
                    buffer -= previousRowCount;
                }

                //handle error
                if (getRow() != 0) {
                    ErrorRaiser.getInstance().raise(getRow());
                }

                // When the end of the result has not been reached, the index is the target modulo
                // the new row count. Example backward: target -2 with 5 rows gives -2 % 5 = -2, so
                // currentRow = 5 - 2 = 3. A remainder of 0 gives row 0.
                if (((stateFlags & 0x80) <= 0) &&
                    (rowCount != 0)) {
                    //recalculate position
                    currentRow = (distance > 0) ? (short) (buffer %
                    rowCount)
                    : ((buffer % rowCount) != 0) ? (short) (rowCount +
                    (buffer % rowCount)) : 0;
                }

                else {
                    //backward seek continued
                    if (distance < 0) {
                        // The result end was reached on a backward seek. Counting back from the
                        // block boundary, delta 0 means row 0 and any other delta means rowCount -
                        // delta; a delta beyond the rows held means the move passed the first row.
                        short delta = (short) ((-1 * buffer) %
                        blockSize);

                        //invalid index
                        if ((rowCount <= 0) || (delta > rowCount) ||
                            beyondRange) {
                            // Past the first row: the cursor is placed before the first row with
                            // code 100, so only forward moves remain valid.
                            stateFlags |= 0x20;
                            stateFlags &= ~4;
                            currentRow = 0;
                            state.setCode(100);
                        }

                        //row exists In block
                        else {
                            currentRow = (delta == 0) ? (short) 0
                            : (short) (rowCount - delta);
                        }
                    }

                    //forward seek continued
                    else {
                        short delta;

                        //invalid index
                        if ((rowCount <= 0) ||
                            (delta = (short) (buffer % blockSize)) >=
                            rowCount) {
                            // Past the last row: bit 4 is set and code 100 returned, so only
                            // backward moves remain valid.
                            stateFlags |= 4;
                            stateFlags &= ~0x20;
                            currentRow = 0;
                            state.setCode(100);
                        }

                        //row exists In block
                        else {
                            currentRow = delta;
                        }
                    }
                }
            }

            // On success the byte offset follows from the index (row 3 with rowSize 100 gives
            // offset 300), the before and after flags are cleared, and the row is decoded into
            // values.
            if (getRow() == 0) {
                rowOffset = (short) (currentRow * rowSize);
                stateFlags &= ~0x24;

                rebuildColumns();
            }

            return found;
        }
    }

    /**
     * Closes an open cursor first, then releases the prepared statement with command 109. prepared
     * is cleared before the exchange, while the other fields are reset only when the server
     * answers 0. For a last-insert query only the local fields are reset.
     */
    public void rollback() throws SqlException {
        if (isLastInsertQuery()) {
            resetForReuse();
        } else if (isPrepared()) {
            ensureConnected();

            if (isClosed()) {
                close();
            }

            synchronized (session) {
                prepared = false;
                checkAndSelectCursor();
                sendCode((short) 109);
                runSteps((short) 0, new Integer(0), false, false);

                if (getRow() == 0) {
                    resetFields();
                }

                checkError();
            }
        }
    }

    /**
     * Lazily allocates the value and assigned arrays, then clears both so that no column is sent
     * by setSchema or setCatalog until it is set again.
     */
    public void clearWarnings() {
        if (values == null) {
            values = new Value[columnCount];
        }

        if (columnAssigned == null) {
            columnAssigned = new boolean[columnCount];
        }

        for (int iter = 0; iter < columnCount; iter++) {
            values[iter] = null;
            columnAssigned[iter] = false;
        }

        parametersCleared = true;
    }

    /**
     * Builds an update of the current cursor row from the assigned columns. Example: with columns
     * a and b assigned on table t and cursor cur, it gives "update t set a = ? , b = ? where
     * current of cur". Nothing runs when no column is assigned.
     */
    public void setSchema(String tableName) throws SqlException {
        String sql;

        int valueCount = 0;
        String separator = "";

        if (tableName == null) {
            ErrorRaiser.getInstance().raise(208, null);
        }

        sql = new StringBuffer("update ").append(tableName).append(" set ").toString();

        for (int iter = 0; iter < columnCount; iter++) {
            if (columnAssigned[iter]) {
                valueCount++;
                sql = sql.concat(new StringBuffer(separator).append(getColumnTypeName(iter)).append(" = ? ").toString());
                separator = ", ";
            }
        }

        sql = sql.concat(new StringBuffer("where current of ").append(cursorName).toString());

        if (valueCount > 0) {
            executeUpdate(sql, valueCount);
        }
    }

    /**
     * Builds an insert from the assigned columns with one placeholder each. Example: with a and b
     * on table t it gives "insert into t (a, b) values (?, ?)". With no assigned column nothing is
     * executed.
     */
    public void setCatalog(String tableName) throws SqlException {
        String sql;
        String separator;

        int valueCount;

        valueCount = 0;

        if (tableName == null) {
            ErrorRaiser.getInstance().raise(208, null);
        }

        sql = new StringBuffer("insert into ").append(tableName).toString();

        separator = " (";

        for (int iter = 0; iter < columnCount; iter++) {
            if (columnAssigned[iter]) {
                valueCount++;
                sql = sql.concat(new StringBuffer(separator).append(getColumnTypeName(iter)).toString());
                separator = ", ";
            }
        }

        separator = ") values (";

        for (int iter = 0; iter < valueCount; iter++) {
            sql = sql.concat(new StringBuffer(separator).append("?").toString());
            separator = ", ";
        }

        sql = sql.concat(")");

        if (valueCount > 0) {
            executeUpdate(sql, valueCount);
        }
    }

    /**
     * Deletes the current cursor row through "delete from <table> where current of <cursorName>"
     * with no parameters.
     */
    public void setEncoding(String tableName) throws SqlException {
        String sql;

        if (tableName == null) {
            ErrorRaiser.getInstance().raise(208, null);
        }

        sql = new StringBuffer("delete from ").append(tableName).append(" where current of ").append(cursorName).toString();

        executeUpdate(sql, 0);
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Releases the server cursor if one is still allocated.
     */
    protected void finalize()
            throws SqlException {
        // cursorId is 0 or more only after a describe reply assigned a server cursor.
        if (cursorId >= 0) {
            rollback();
        }
    }

    /**
     * Stores an empty value of the column's folded type and still marks the column assigned, so a
     * generated insert or update sends a null for it. Types without an empty value raise error
     * 204.
     */
    private void resetColumn(int columnNumber)
            throws SqlException {
        switch (typeCode(columnNumber)) {
            case CHAR_TYPE:
                values[columnNumber] = new FieldValue();
                break;

            case BINARY_TYPE:
                values[columnNumber] = new BinaryValueImpl();
                break;

            case SHORT_TYPE:
                values[columnNumber] = new ShortValueImpl();
                break;

            case INT_TYPE:
                values[columnNumber] = new IntValueImpl();
                break;

            case DECIMAL_TYPE:
                values[columnNumber] = new DoubleValueImpl();
                break;

            case TIMESTAMP_TYPE:
                values[columnNumber] = new TimestampValueImpl();
                break;

            case DATE_TYPE:
                values[columnNumber] = new DateValueImpl();
                break;

            case TIME_TYPE:
                values[columnNumber] = new TimeValueImpl();
                break;

            default:
                ErrorRaiser.getInstance().raise(204, null);
                break;
        }

        columnAssigned[columnNumber] = true;
    }

    /**
     * Checks the connection, then names this statement's cursor so that the next command applies
     * to it.
     */
    private void checkAndSelectCursor() throws SqlException {
        ensureConnected();
        selectCursor(cursorId);
    }

    /**
     * SERIAL is read as INT and MONEY as DECIMAL, so the getters, setters and row decoding handle
     * each pair with one value class.
     */
    private int typeCode(int ordinal) {
        int buffer = getColumnType(ordinal);

        if (buffer == SERIAL_TYPE) {
            buffer = INT_TYPE;
        }

        if (buffer == MONEY_TYPE) {
            buffer = DECIMAL_TYPE;
        }

        return buffer;
    }

    /**
     * Returns -1 for an out-of-range ordinal. That matches no type case, so the typed accessors
     * raise error 204.
     */
    private int rawColumnType(int ordinal) {
        if ((ordinal >= 0) && (ordinal < columnCount)) {
            return columnInfo[ordinal][3];
        } else {
            return -1;
        }
    }

    /**
     * Returns -1 when the ordinal is at or past columnCount.
     */
    private int rawColumnWidth(int ordinal) {
        if (ordinal < columnCount) {
            return columnInfo[ordinal][4];
        } else {
            return -1;
        }
    }

    /**
     * Byte offset of the column inside one row, added to rowOffset by rebuildColumns.
     */
    private int columnOffset(int position) {
        return columnInfo[position][2];
    }

    //Statement prepared
    private boolean isPrepared() {
        return prepared;
    }

    /**
     * Appends the new warning after the given one and returns the new warning, which is also the
     * head of the chain when none was given.
     */
    private SQLWarning addWarning(SQLWarning warnings, String message, String state) {
        SQLWarning buffer;
        buffer = new SQLWarning(message, state);

        if (warnings != null) {
            warnings.setNextWarning(buffer);
        }

        return buffer;
    }

    /**
     * Runs generated SQL on a second statement over the same session. The assigned column values
     * become the parameters, in column order. The helper statement is rolled back on both the
     * success and failure paths so that its server statement is released. The assigned flags are
     * cleared only after success, because the exception is rethrown before that loop.
     */
    private void executeUpdate(String sql, int valueCount) throws SqlException {
        StatementImpl statement;
        int counter;

        statement = new StatementImpl(session);
        Value[] parameters = null;

        statement.prepare(sql);

        if (valueCount > 0) {
            parameters = new Value[valueCount];
            counter = 0;

            for (int index = 0; index < columnCount; index++) {
                if (columnAssigned[index]) {
                    parameters[counter] = values[index];
                    counter++;
                }
            }
        }

        try {
            statement.addRow(parameters);
        }

        catch (SqlException ex) {
            statement.rollback();
            throw ex;
        }

        statement.rollback();

        for (int index = 0; index < columnCount; index++) {
            columnAssigned[index] = false;
        }
    }

    /**
     * Decodes every column of the row at rowOffset. CHAR values use the column width and the
     * protocol and padding settings; DECIMAL values use the packed width. The assigned flags are
     * cleared so that values read from a row are not treated as user assignments.
     */
    private void rebuildColumns() throws SqlException {
        Value value;
        int start;

        for (int index = 0; index < columnCount; index++) {
            value = null;
            start = rowOffset + columnOffset(index);

            //Convert type
            switch (typeCode(index)) {
                case CHAR_TYPE:
                    value = new FieldValue(rowBuffer, start, getColumnWidth(index),
                    protocolTwo, trimPadding);

                    break;

                case BINARY_TYPE:
                    value = new BinaryValueImpl(rowBuffer, start);
                    break;

                case SHORT_TYPE:
                    value = new ShortValueImpl(rowBuffer, start);
                    break;

                case INT_TYPE:
                    value = new IntValueImpl(rowBuffer, start);
                    break;

                case DECIMAL_TYPE:
                    value = new DoubleValueImpl(rowBuffer, start,
                    getColumnWidth(index));
                    break;

                case TIMESTAMP_TYPE:
                    value = new TimestampValueImpl(rowBuffer, start);
                    break;

                case DATE_TYPE:
                    value = new DateValueImpl(rowBuffer, start);
                    break;

                case TIME_TYPE:
                    value = new TimeValueImpl(rowBuffer, start);
                    break;

                default:
                    ErrorRaiser.getInstance().raise(204, null);
                    break;
            }

            values[index] = value;
            columnAssigned[index] = false;
        }

        parametersCleared = false;
    }

    /**
     * Type 1 fetches backward: rows are written from the last slot of the buffer downward and then
     * moved to the start. Example: with 5 slots of 100 bytes and 3 rows returned, the rows land at
     * 400, 300 and 200, rowOffset ends at 100, and 300 bytes from offset 200 are copied to 0.
     * Other types fill the buffer forward from offset 0.
     */
    private void fetchDirectional(short type) throws SqlException {
        endReached = false;
        ensureConnected();

        synchronized (session) {
            if (!isClosed()) {
                ErrorRaiser.getInstance().raise(201, null);
            }

            short rowNum = 0;
            short blockSize;
            Integer dir;

            blockSize = (short) (roundBufferSize(rowSize) / rowSize);

            if (type == 1) {
                stateFlags |= 0x40;
                fetchedLast = true;
            }

            else {
                stateFlags &= ~0x40;
                fetchedLast = false;
            }

            //  set seeking direction
            dir = (type == 1) ? new Integer(-1) : new Integer(1);

            selectCursor(cursorId);
            sendSeek(type);

            //reset row offset
            rowOffset = 0;

            if (type == 1) {
                rowOffset = (short) ((blockSize - 1) * rowSize);
            }

            //get row count In buffer
            rowNum = runSteps(rowNum, dir, false, false);

            // checkError raises negative codes; the getRow test after it also rejects positive
            // codes such as 100.
            checkError();

            if (getRow() != 0) {
                ErrorRaiser.getInstance().raise(getRow());
            }

            rowCount = rowNum;

            // Bit 0x80 survives only if a result-info reply arrived during this fetch.
            if (!endReached) {
                stateFlags &= ~0x80;
            }

            //compress row buffer for backward seek operation
            if ((type == 1) && (rowNum < blockSize)) {
                System.arraycopy(rowBuffer, rowOffset + rowSize,
                        rowBuffer, 0, rowNum * rowSize);
            }
        }
    }

    /**
     * Loads blocks in the direction of rowSlot until it falls inside the loaded block, a status
     * reply arrives, or the end is reported. When the direction differs from the last fetch (bit
     * 0x40), the server is first told how many rows to step back over with sendRowCommand:
     * rowCount, or rowCount - 1 while bit 0x80 is clear. The final slot is left in beyondRange and
     * the found flag is returned.
     */
    private boolean seekTo(short rowSlot) throws SqlException {
        short blockSize;
        int dir;

        boolean seekExecuted = false;

        //Set default return value
        found = false;
        endReached = false;
        gotStatus = false;

        //Ensure connected
        ensureConnected();

        short rowNum = 0;
        boolean directionChanged = false;

        synchronized (session) {
            //Retrieve page size
            blockSize = (short) (roundBufferSize(rowSize) / rowSize);

            //set seeking direction
            dir = (rowSlot >= 0) ? 1 : (-1);

            directionChanged = ((dir == 1) && ((stateFlags & 0x40) > 0)) ||
                 ((dir == -1) && ((stateFlags & 0x40) <= 0));

            if (directionChanged) {
                int rowsUntilNewBlock;

                //check for Row count reached
                if ((stateFlags & 0x80) > 0) {
                    rowsUntilNewBlock = rowCount;
                } else {
                    rowsUntilNewBlock = rowCount - 1;
                }

                sendRowCommand((short) ((dir == -1) ? 3 : 2),
                        rowsUntilNewBlock);
            }

            //set statemachine to previous direction
            if (dir < 0) {
                stateFlags |= 0x40;
            } else {
                stateFlags &= ~0x40;
            }

            //check whether fetch of new block (first-seek)
            seekExecuted = (currentRow == -1) && (rowSlot < blockSize);

            // A negative slot means rows before the loaded block, and a slot at or past rowCount
            // means rows after it; either way, another block is needed.
            for (; ((rowSlot < 0) || (rowSlot >= rowCount) || seekExecuted);
                seekExecuted = false
            ) {
                rowOffset = 0;

                if (dir == -1) {
                    rowOffset += rowSize * (blockSize - 1);
                }

                //seek to new position In cursor buffer
                int rowCounter = 0;
                selectCursor(cursorId);
                sendSeek((dir >= 0) ? (short) 2 : (short) 3);

                //get row count In buffer
                rowNum = runSteps((short) rowCounter, new Integer(dir),
                        false, false);

                checkError();

                //calculate new row slot position
                if (rowSlot < 0) {
                    //backward seek
                    rowSlot -= dir * rowNum;
                } else {
                    //forward seek
                    rowSlot = (rowSlot >= rowCount) ? (short) (rowSlot -
                    rowCount)
                    : rowSlot;
                }

                // rowCount is replaced only after rowSlot has been rebased against the old block's
                // count. A backward slot is raised by each block's row count; for example, -2 with
                // 5 rows read becomes 3.
                rowCount = rowNum;

                //evaluate RowCount reached flag
                if (!endReached) {
                    stateFlags &= ~0x80;
                }

                if (gotStatus || endReached) {
                    break;
                }
            }
        }

        //compress row buffer for backward seek operation
        if ((rowNum < blockSize) && (dir < 0)) {
            System.arraycopy(rowBuffer, rowOffset + rowSize,
                    rowBuffer, 0, rowNum * rowSize);
        }

        beyondRange = (rowSlot < 0) || (rowSlot >= rowCount);
        return found;
    }

    //Semaphored(synchronized) section
    private void sendRowCommand(short mode, int countUntilNewBlock)
            throws SqlException {
        // A count of 0 returns before anything is sent. The reply is read with foreseek set, so
        // its result-info payload is skipped instead of parsed.
        ensureConnected();

        synchronized (session) {
            //nothing to request
            if (countUntilNewBlock == 0) {
                return;
            } else
            if (!isClosed()) {
                ErrorRaiser.getInstance().raise(201, null);
            }

            selectCursor(cursorId);
            sendRowCount(mode, countUntilNewBlock);
            runSteps((short) 0, new Integer(0), false, true);
            checkError();

            if (getRow() != 0) {
                ErrorRaiser.getInstance().raise(getRow());
            }
        }
    }

    /**
     * Only negative codes are errors here. The status text and slot 1 go with the raised error.
     */
    private void checkError() throws SqlException {
        if (getRow() < 0) {
            Object[] arguments;
            arguments = new Object[1];
            arguments[0] = getCursorName();

            ErrorRaiser.getInstance().raise(getRow(), arguments,
                    state.getSlot(1));
        }
    }

    /**
     * Reads bytes from the offset up to a NUL or the end of the buffer and decodes them with the
     * platform default charset. Example: in "ID\0NAME\0", offset 3 gives "NAME". A negative offset
     * or a missing buffer gives null.
     */
    private String readName(int address) {
        int counter;
        String buffer;
        buffer = null;

        if ((address >= 0) && (nameBuffer != null)) {
            counter = 0;

            for (int position = address, len = nameBuffer.length;
                (position < len) && (nameBuffer[position] != 0); position++) {
                counter++;
            }

            buffer = new String(nameBuffer, address, counter);
        }

        return buffer;
    }

    // Initialize variables to defaults
    private void resetFields() {
        // rowBuffer, values, readOnly and the last-insert fields are not touched here;
        // lastInsertQuery and lastInsertName change only in detectLastInsert.
        clearState(); //state
        //cursor
        statementType = -1;
        cursorName = null;
        cursorId = -1;
        //meta data
        columnCount = 0;
        rowSize = 0;
        prepared = false;
        cursorOpen = false;
        lastCommand = 0;
        stateFlags = 0;
        currentRow = 0;
        rowCount = 0;
        columnInfo = null;
        nameBuffer = null;
    }

    //Fails if the session is missing or not connected.
    private void ensureConnected() throws SqlException {
        if (session == null || !session.isConnected()) {
            ErrorRaiser.getInstance().raise(100, null);
        }
    }

    /**
     * Every command goes through here so that lastCommand always names the last request before the
     * end marker. Example: addRow sends 100, 107 and 102, so readResultInfo sees 102.
     */
    private void sendCode(short code) throws SqlException {
        session.writeCode(code);
        lastCommand = code;
    }

    private void sendSql(String sql) throws SqlException {
        // The placeholder count is sent as a short right after the SQL text.
        paramCount = countParams(sql);
        sendCode((short) 101);
        session.writeString(sql);
        session.writeShort((short) paramCount);
    }

    // Counts '?' placeholders outside quotes and braces
    private int countParams(String sql) {
        char inQ = ' ';
        short count = 0;
        boolean outQ = true;

        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);

            switch (ch) {
                case '{':
                case '\'':
                    if (outQ) {
                        outQ = false;
                        if (ch == '{') {
                            inQ = '}';
                        } else {
                            inQ = ch;
                        }
                    } else {
                        if (ch == inQ) {
                            outQ = true;
                        }
                    }

                    break;
                case '}':
                    if ((!outQ) && (ch == inQ)) {
                        outQ = true;
                    }

                    break;
                case '\"':
                    if (outQ) {
                        outQ = false;
                        inQ = ch;
                    } else {
                        if (ch == inQ) {
                            outQ = true;
                        }
                    }

                    break;
                case '?':
                    if (outQ) {
                        count++;
                    }

                    break;
            }
        }
        return count;
    }

    /**
     * Sends command 100 with the cursor id, which must precede each cursor-bound command.
     */
    private void selectCursor(int id) throws SqlException {
        sendCode((short) 100);
        session.writeShort((short) id);
    }

    private void sendExecute() throws SqlException {
        sendCode((short) 102);
    }

    /**
     * The first null entry ends the list. For example, [a, null, c] sends only a. Each parameter
     * is sent as its type, a null indicator (-1 for null, 0 otherwise) and a data length, followed
     * by its bytes when it is not null. An empty or missing array sends nothing.
     */
    private void sendParameters(Value[] parameters) throws SqlException {
        int num;
        SerializableValue parameter;
        num = 0;
        if (parameters != null) {
            num = parameters.length;
        }
        if (num == 0) {
            return;
        }
        for (int i = 0; i < num; i++) {
        	try {
        		parameter = (SerializableValue) parameters[i];
        		if (parameter == null) {
        			num = i;
        		}
        	} catch (ClassCastException cce) {
        		ErrorRaiser.getInstance().raise(cce);
        		parameter = null;
        		num = 0;
        	}
        }
        if (num == 0) {
            return;
        }
        sendCode((short) 107);
        session.writeShort((short) num);
        for (int j = 0; j < num; j++) {
        	try {
        		parameter = (SerializableValue) parameters[j];
        	} catch (ClassCastException cce) {
        		ErrorRaiser.getInstance().raise(cce);
        		parameter = null; // compiler complains without this
        	}
            int typ = parameter.getType();
            session.writeShort((short) typ);
            short indicator;
            indicator = (short) (parameter.isNull() ? -1 : 0);
            session.writeShort(indicator);
            session.writeShort((short) parameter.getDataLength());
            if (parameter != null && !parameter.isNull()) {
                session.writeBytes(parameter.toBytes(),
                    parameter.getTotalSize());
            }
        }
    }

    private void sendDescribe() throws SqlException {
        sendCode((short) 108);
    }

    private void sendOpen() throws SqlException {
        sendCode((short) 103);
    }

    private void sendFetchBlock() throws SqlException {
        sendCode((short) 104);
        // The requested size is the rounded buffer size. For example, rowSize 300 asks for 1024
        // bytes, which holds 3 rows.
        session.writeShort((short) roundBufferSize(rowSize));
    }

    /**
     * The seek type (0, 1, 2 or 3 from the callers here) is sent with the same buffer size as a
     * block fetch.
     */
    private void sendSeek(short type) throws SqlException {
        sendCode((short) 111);
        session.writeShort(type);
        session.writeShort((short) roundBufferSize(rowSize));
    }

    private void sendRowCount(short type, int count) throws SqlException {
        sendCode((short) 112);
        session.writeShort(type);
        session.writeShort((short) count);
    }

    private void sendCursorName(String name) throws SqlException {
        sendCode((short) 106);
        session.writeString(name);
    }

    /**
     * The fields are read in a fixed order: code, an int into slot 0, shorts into slots 1 and 4,
     * then the text, which is absent when the code is -1100.
     */
    private void readStatus() throws SqlException {
        short code = session.readShort();
        state.setCode(code);
        state.setSlot(0, session.readInt());
        state.setSlot(1, session.readShort());
        state.setSlot(4, session.readShort());

        if (code != -1100) {
            //Read Text field
            state.setText(session.readString());
        }
    }

    /**
     * The reply layout depends on lastCommand. After 102 or 104 it starts with a warning short and
     * three ints for slots 2, 5 and 1. After 102, statement types 1, 12 and 38 add a name, a
     * source and flags, and type 6 adds insert data. In binary mode that data is taken from slots
     * 1 and 5; otherwise a string is read and discarded.
     */
    private void readResultInfo() throws SqlException {
        int insertStatement = 0;
        int hasCounts = 0;
        int databaseStatement = 0;
        if (lastCommand == 102) {
            hasCounts = 1;
            if ((statementType == 1) ||
                    (statementType == 12) || (statementType == 38)) {
                databaseStatement = 1;
            } else if (statementType == 6) {
                insertStatement = 1;
            }
        } else if (lastCommand == 104) {
            hasCounts = 1;
        }

        if (hasCounts != 0) {
            if (session.readShort() != 0) {
                state.setWarning(true);
            }

            state.setSlot(2, session.readInt());
            state.setSlot(5, session.readInt());
            state.setSlot(1, session.readInt());
        }

        if (databaseStatement != 0) {
            session.setResultName(session.readString());
            session.setResultSource(session.readString());
            session.setResultFlags(session.readShort());

            // A non-zero count in slot 2 is passed to the session's protocol setting, reduced by
            // one, together with slot 5.
            if (state.getSlot(2) != 0) {
                session.setProtocol(state.getSlot(2) -
                        1, state.getSlot(5));
            }
        }
        if (insertStatement != 0) {
            if (!session.isBinaryMode()) {
                session.readString();
            } else {
                valid = true;
                session.setLastSerial(getMaxRows());
                session.setLastRowId(getRowStatus());
            }
            state.setSlot(3, 1);
        }
    }

    /**
     * Marks the state active and sets code -1214, which checkError treats as an error.
     */
    private void readBatchEnd() throws SqlException {
        state.setActive(true);
        state.setCode(-1214);
    }

    /**
     * The row length must equal rowSize; otherwise the code becomes -1527 and error 202 is raised.
     * The bytes land at rowOffset, so the caller must have set the offset for this row.
     */
    private void readRowData() throws SqlException {
        short length = session.readShort();

        if (length != rowSize) {
            state.setCode(-1527);
            ErrorRaiser.getInstance().raise(202, null);
        }

        session.readBytesPadded(rowBuffer, rowOffset, length);
    }

    /**
     * An existing buffer is reused as it is when it is large enough, without clearing it.
     */
    private byte[] ensureBuffer(byte[] buffer, int realSize) {
        byte[] buf;
        if ((buffer == null) || (buffer.length < realSize)) {
            buf = new byte[realSize];
        } else {
            buf = buffer;
        }
        return buf;
    }

    /**
     * Returns 512 for sizes up to 256 bytes, 1024 for sizes up to
     * 512 bytes, and the size itself otherwise.
     */
    private static int roundBufferSize(int bufferSize) {
        // Example: 200 gives 512 and 300 gives 1024, so rows of 300 bytes come 3 to a block; 600
        // gives 600, one row per block.
        return (bufferSize <= 256) ? 512
        : (bufferSize <= 512) ? 1024 : bufferSize;
    }

    /**
     * The fields come in a fixed order: statement type, cursor id, row size and column count. Only
     * a non-zero column count is followed by the name length, the index count, the name bytes,
     * seven shorts per column and three shorts per index entry. With zero columns the earlier
     * buffers and metadata arrays are kept.
     */
    private void readColumnInfo() throws SqlException {
        short nameLength;
        statementType = session.readShort();
        cursorId = session.readShort();
        rowSize = session.readShort();
        columnCount = session.readShort();

        if (columnCount == 0) {
            return;
        }

        nameLength = session.readShort();
        indexCount = session.readShort();
        rowBuffer = ensureBuffer(rowBuffer, roundBufferSize(rowSize));
        rowOffset = 0;
        nameBuffer = ensureBuffer(nameBuffer, nameLength);
        session.readBytesPadded(nameBuffer, 0, nameLength);
        columnInfo = new short[columnCount][7];

        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < 7; j++) {
                columnInfo[i][j] = session.readShort();
            }
        }

        if (indexCount > 0) {
            indexInfo = new short[indexCount][3];

            for (int i = 0; i < indexCount; i++) {
                for (int j = 0; j < 3; j++) {
                    indexInfo[i][j] = session.readShort();
                }
            }
        }

        values = new Value[columnCount];
        columnAssigned = new boolean[columnCount];
    }

    /**
     * Sends the end marker and processes the server replies until the
     * end marker comes back.
     *
     * @param messageCount initial row count, increased per row read
     * @param directive    row offset step per row read
     * @param positioned   rows are read for a positioned fetch
     * @param foreseek     skip the result info of a row count reply
     * @return the row count after processing
     */
    private short runSteps(short messageCount, Integer directive,
                           boolean positioned, boolean foreseek)
            throws SqlException {
        // Status left over from the previous exchange is cleared, so getRow reflects only the
        // replies read here.
        clearState();
        // The end marker is written directly, not through sendCode, so lastCommand still names the
        // real request while the replies are interpreted.
        session.writeCode((short) 110);
        session.flush();
        short code = session.readShort();
        while (code != 110) {
            switch (code) {
            case 1:
                // For a row-count command the result-info reply carries only one short, which is
                // skipped. Otherwise it marks the end of the result: bit 4 for a positioned fetch,
                // bit 0x80 for any other.
                if (foreseek) {
                    session.readShort();
                } else {
                    readResultInfo();
                    if (positioned) {
                        stateFlags |= 4;
                    } else {
                        stateFlags |= 0x80;
                    }
                    endReached = true;
                }
                break;
            case 2:
                //reset row offset for forward fetches
                if (positioned && (currentRow == 0)) {
                    rowOffset = 0;
                }
                readRowData();
                //Update currentRow
                if (positioned) {
                    currentRow++;
                }
                // The directive steps the offset by +1 or -1 rows, so backward fetches fill the
                // buffer from the top down; 0 leaves the offset in place.
                rowOffset += directive.intValue() * rowSize;
                messageCount++;
                if (!positioned) {
                    found = true;
                }
                break;
            case 3:
                readStatus();
                gotStatus = true;
                break;
            case 4:
                readBatchEnd();
                break;
            case 108:
                readColumnInfo();
                break;
            default:
                // An unknown reply code ends processing at once with code -1521, unless a status
                // reply had already set a code.
                if (state.getCode() == 0) {
                    state.setCode(-1521);
                }
                return messageCount;
            }
            code = session.readShort();
            if (code == 110) {
                break;
            }
        }
        return messageCount;
    }

    /**
     * Compares the raw type code, so a SERIAL column does not match INT_TYPE here, and raises
     * error 203 on a mismatch.
     */
    private void checkType(int ordinal, int type) throws SqlException {
        if (getColumnType(ordinal) != type) {
            ErrorRaiser.getInstance().raise(203, null);
        }
    }

    //Resets all information read by last select
    private void clearState() {
        // valid is cleared too, so getMaxRows raises until the next insert reply.
        state.reset();
        valid = false;
    }

    //Properties definitions
    private Value[] values;
    /**
     * Marks columns given a value through a setter or resetColumn. rebuildColumns, executeUpdate
     * and clearWarnings clear these marks.
     */
    private boolean[] columnAssigned;
    /**
     * Set when a fetch runs past the last row and cleared when a row is decoded; isReadOnly
     * returns it.
     */
    private boolean readOnly = false;
    /**
     * Set by clearWarnings and cleared by rebuildColumns.
     */
    private boolean parametersCleared = false;
}
