package com.nordezo.jdbc;

import com.nordezo.ctsql.BinaryValue;
import com.nordezo.ctsql.DateValue;
import com.nordezo.ctsql.DoubleValue;
import com.nordezo.ctsql.IntValue;
import com.nordezo.ctsql.ShortValue;
import com.nordezo.ctsql.SqlException;
import com.nordezo.ctsql.Statement2;
import com.nordezo.ctsql.StringValue;
import com.nordezo.ctsql.TimeValue;
import com.nordezo.ctsql.TimestampValue;
import com.nordezo.ctsql.Value;
import com.nordezo.ctsql.ValueFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import com.nordezo.jdbc.metadata.StubResultSet;

/**
 * A java.sql.ResultSet over a Statement2 cursor. JDBC columns are 1-based and the cursor is
 * 0-based, so every column accessor subtracts 1. Many optional JDBC features throw
 * UnsupportedOperationException or raise error 300/301.
 */
class CursorResultSet extends StubResultSet
{
   /**
    * This is a locally tracked row counter, kept in step by the navigation methods, not read from
    * the cursor.
    */
   private int rowIndex = 0; 
   private Statement2 cursor;
   private CtStatement statement;
   /**
    * Set by each typed getter. getObject() uses it to return null for SQL NULL.
    */
   private boolean lastWasNull;
   
   /**
    * Constructor for CursorResultSet.
    * @param connection
    * @param cursor
    * @param statement
    * @throws SQLException
    */
   public CursorResultSet(CtConnection connection, Statement2 cursor, CtStatement statement) throws SQLException
   {
      this( connection, cursor, null, statement );
   }

   /**
    * Constructor for CursorResultSet.
    * @param connection
    * @param cursor
    * @param argumentValues
    * @param statement
    * @throws SQLException
    */
   public CursorResultSet(CtConnection connection, Statement2 cursor, Value[] argumentValues, CtStatement statement) throws SQLException
   {
      this.cursor = cursor;

      setStatement(statement);
            
      // A cursor name is assigned only when the cursor has none yet and the statement is
      // updatable. It is built from "CUR" plus the hex of the cursor's identity hash.
      try {
         if ( cursor.getMessage() == null )
            if ( this.statement.getResultSetConcurrency() != ResultSet.CONCUR_READ_ONLY )
               cursor.setCursorName( new StringBuffer("CUR").append(Integer.toHexString(cursor.hashCode())).toString() );

         // Arguments are bound after naming. A null array is passed through unchanged from the
         // three-argument constructor.
         cursor.bind(argumentValues);
      }
      catch ( SqlException e ) {
         ErrorHandler.getInstance().handle( e );
      }       
   }

   /**
    * Not supported; always throws UnsupportedOperationException.
    * @see java.sql.ResultSet#setFetchDirection(int)
    */
   public void setFetchDirection(int direction)
   {
      throw new UnsupportedOperationException( "JDBC 2.0 Feature not yet implemented." );
   }

   /**
    * Not supported; always throws UnsupportedOperationException.
    * @see java.sql.ResultSet#setFetchSize(int)
    */
   public void setFetchSize(int rows)
   {
      throw new UnsupportedOperationException( "JDBC 2.0 Feature not yet implemented." );
   }
   
   public void setStatement( Statement statement )
   {
      // The cast requires a CtStatement, so any other Statement type fails with
      // ClassCastException.
      this.statement = (CtStatement)statement;
   } 
   
   public void setStatementOption(int option)
   {
	  statement.setOption( option );
   }
   
   public void setStatementMode( int mode )
   {
	  statement.setMode( mode );
   }
      
   /**
    * Gets the String value of the columnIndex column.
    * @param columnIndex	the column index
    * @return			the String value of the column
    * @exception SQLException	if a database access error occurs.
    */
   public String getString(int columnIndex) throws SQLException
   {
      // If the error handler returns instead of throwing, the caller gets a single space, not
      // null.
      String s = " ";
      try {
         StringValue sval = cursor.getString(columnIndex-1);
         setWasNull(sval.isNull());
         s = sval.toText();
	  }
      catch ( SqlException e )
	  {
         ErrorHandler.getInstance().handle( e );
      }
	  return s;
   }
  
   /**
    * Gets the short value of the columnIndex column.
    * @param columnIndex	index of the column.
    * @return			short value of the column.
    * @exception SQLException	if a database access error occurs.
    */
   public short getShort(int columnIndex) throws SQLException
   { 
	  short s = 0;
      try {
		 ShortValue sval = cursor.getShort( columnIndex-1 );
         setWasNull( sval.isNull() );
		 s = sval.getShort();
	  }
      catch ( SqlException e )
      {
	     ErrorHandler.getInstance().handle( e );
      } 
	  return s;
   }

   /**
    * Gets the int value of the columnIndex column.
    * @param columnIndex	index of the column.
    * @return			int value of the column.
    * @exception SQLException	if a database access error occurs.
    */
   public int getInt(int columnIndex) throws SQLException
   { 
      int result = 0;
      try {
		 IntValue ival = cursor.getInt( columnIndex-1 );
		 setWasNull( ival.isNull() );
		 result = ival.getInt();
	  }
	  catch ( SqlException e )
	  {
		 ErrorHandler.getInstance().handle( e );
	  }
	  return result;
   }

   /**
    * Gets the double value of the columnIndex column.
    * @param columnIndex	index of the column.
    * @return			double value of the column.
    * @exception SQLException	if a database access error occurs.
    */
   public double getDouble(int columnIndex) throws SQLException
   { 
      double result = 0;
      try {
		 DoubleValue dval = cursor.getDouble( columnIndex-1 );
		 setWasNull( dval.isNull() );
		 result = dval.getDouble();
	  }
	  catch ( SqlException e )
	  {
         ErrorHandler.getInstance().handle( e );
      }
	  return result;
   }

   /**
    * Gets the java.sql.Date value of the columnIndex column.
    * @param columnIndex	index of the column.
    * @return			java.sql.Date value of the column.
    * @exception SQLException	if a database access error occurs.
    */
   public Date getDate(int columnIndex) throws SQLException
   { 
      Date result = null;
      try {
         // The null flag is cleared first, so a missing value object or a missing calendar yields
         // null without reporting SQL NULL.
         setWasNull(false);
         DateValue dval = cursor.getDate( columnIndex-1);
         if ( dval != null ) {
			if (dval.isNull()) {
			   setWasNull(true);
			} else {
			   Calendar calendar = dval.getCalendar();
			   if ( calendar != null )
			   {
                  result = new Date(calendar.getTime().getTime());
			   }
            }
         }
	  }
	  catch ( SqlException e )
	  {
		 ErrorHandler.getInstance().handle ( e );
	  }
	  return result;
   }

   /**
    * Gets the java.sql.Time value of the columnIndex column.
    * @param columnIndex	index of the column.
    * @return			java.sql.Time value of the column.
    * @exception SQLException	if a database access error occurs.
    */
   public Time getTime(int columnIndex) throws SQLException
   { 
      Time result = null;
      try {
         setWasNull(false);
         TimeValue tval = cursor.getTime( columnIndex-1 );
         if ( tval != null ) {
            if (tval.isNull()) {
			   setWasNull(true);
			} else {
			   Calendar calendar = tval.getCalendar();
			   if ( calendar != null )
			   {
                  result = new Time(calendar.getTime().getTime());
			   }
            }
         }
	  }
	  catch ( SqlException e )
	  {
       ErrorHandler.getInstance().handle( e );
      }
	  return result;
   }

   /**
    * Returns the ResultSetMetaData of the CursorResultSet.
    * @return      returns the ResultSetMetaData of the ResultSet.
    * @exception  SQLException if a database access error occurs.
    */
   public ResultSetMetaData getMetaData() throws SQLException
   {
      return new CtResultSetMetaData( cursor );
   }
   
   /**
    * Gets the object value of the columnIndex column.
    * @param columnIndex	index of the column.
    * @return			object value of the column.
    * @exception SQLException	if a database access error occurs.
    */
   public Object getObject(int columnIndex) throws SQLException
   {
      Object obj = null;
      // The flag is reset so that the final wasNull() check reflects only the getter called below.
      setWasNull(false);
      
      // Dispatches on the cursor's numeric column type. Codes 5 and 8 both map to Double, and 2
      // and 6 both map to Integer. Any other code raises error 203.
      switch( cursor.getColumnType( columnIndex - 1 ))
      {
         case 0:
            obj = getString(columnIndex);
            break;
         case 1:
            obj = new Short( getShort( columnIndex ) );
            break;
         case 2:
         case 6:
            obj = new Integer(getInt( columnIndex ));
            break;
         case 5:
            obj = new Double( getDouble( columnIndex ));
            break;
         case 7:
            obj = getDate(columnIndex);
            break;
         case 3:
            obj = getTime(columnIndex);
            break;
         case 10:
            obj = readTimestamp( columnIndex );
            break;
         case 8:
            obj = new Double( getDouble( columnIndex ));
            break;
         case 11:
            obj = getBytes( columnIndex );
            break;
         default:
            ErrorHandler.getInstance().raise( 203, SqlException.getMessageText( 203 ));
	     }
      // A typed getter may return 0 or a placeholder for SQL NULL. Checking wasNull() here turns
      // those into a real null.
      return wasNull() ? null : obj;
   }

   /**
    * Gets the String value of the columnLabel column.
    * @param columnLabel	label of the column.
    * @return                 String value of the column
    * @exception SQLException  if a database access error occurs.
    */
   public String getString(String columnLabel) throws SQLException
   {
	  return getString(findColumn(columnLabel));
   }

   /**
    * Gets the short value of the columnLabel column.
    * @param columnLabel	label of the column.
    * @return                 short value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public short getShort(String columnLabel) throws SQLException
   {
	  return getShort(findColumn(columnLabel));
   }

   /**
    * Gets the int value of the columnLabel column.
    * @param columnLabel	label of the column.
    * @return                 int value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public int getInt(String columnLabel) throws SQLException
   {
	  return getInt(findColumn(columnLabel));
   }

   /**
    * Gets the double value of the columnLabel column.
    * @param columnLabel	column label.
    * @return                 double value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public double getDouble(String columnLabel) throws SQLException
   {
	  return getDouble(findColumn(columnLabel));
   }

   /**
    * Gets the java.sql.Date value of the columnLabel column.
    * @param columnLabel	column label.
    * @return                 java.sql.Date value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public Date getDate(String columnLabel) throws SQLException
   { 
      return getDate(findColumn(columnLabel));
   }

   /**
    * Gets the java.sql.Time value of the columnLabel column.
    * @param columnLabel	column label.
    * @return                 java.sql.Time value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public Time getTime(String columnLabel) throws SQLException
   { 
      return getTime(findColumn(columnLabel));
   }

   /**
    * Gets the Object value of the columnLabel column.
    * @param columnLabel	column label.
    * @return                 object value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public Object getObject(String columnLabel) throws SQLException
   {
      return getObject(findColumn(columnLabel));
   }

   /**
    * Gets the boolean value of the columnIndex column.
    * @param columnIndex	index of the column
    * @return			boolean value of the column
    * @exception SQLException	if a database access error occurs.
    */
   public boolean getBoolean( int columnIndex ) throws SQLException
   {
	  short bval = 0;
	  try {
		 ShortValue sval = cursor.getShort( columnIndex-1 );
		 setWasNull( sval.isNull() );
		 bval = sval.getShort();
	  }
	  catch ( SqlException e )
	  {
		 ErrorHandler.getInstance().handle( e );
	  }
	  // Any nonzero short reads as true. SQL NULL reads as 0, which is false.
	  return bval == 0 ? false : true;
   }

   /**
    * Gets the byte value of the columnIndex column.
    * @param columnIndex	index of the column.
    * @return			byte value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public byte getByte( int columnIndex ) throws SQLException
   {
      ErrorHandler.getInstance().raise( 300, "Byte" );
      return -1;
   }

   /**
    * Gets the long value of the columnIndex column.
    * @param columnIndex	index of the column.
    * @return			long value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public long getLong( int columnIndex ) throws SQLException
   {
	  // The value is read through the int path, so it is limited to the int range.
	  return getInt( columnIndex );
   }

   /**
    * Gets the float value of the columnIndex column.
    * @param columnIndex	index of the column.
    * @return			float value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public float getFloat(int columnIndex) throws SQLException 
   {
      ErrorHandler.getInstance().raise( 300, "Float" );
      return 0;
   }

   /**
    * Gets the java.math.BigDecimal value of the columnIndex column.
    * @param columnIndex	index of the column.
    * @param scale		scale of the value.
    * @return			java.math.BigDecimal value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
   {
      // The scale argument is ignored; the value's own text form decides the scale.
      return getBigDecimal( columnIndex );
   }

   /**
    * Gets the byte array value of the columnIndex column.
    * @param columnIndex	index of the column.
    * @return			byte array value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public byte[] getBytes(int columnIndex) throws SQLException
   {
      byte[] result = null;
      try {
         BinaryValue bval = cursor.getBinary( columnIndex-1 );
         setWasNull( bval.isNull() );
         result = bval.getBytes();
      }
      catch ( SqlException e )
      {
         ErrorHandler.getInstance().handle( e );
      }
      return result;
   }

   /**
    * Gets the java.sql.Timestamp value of the columnIndex column.
    * @param columnIndex	index of the column.
    * @return			java.sql.Timestamp value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public Timestamp getTimestamp(int columnIndex) throws SQLException
   {
      Timestamp result = null;
      try {
         setWasNull(false);
         TimestampValue tval = cursor.getTimestamp( columnIndex-1 );
         if ( tval != null ) {
            if (tval.isNull()) {
			   setWasNull(true);
			}
			else {
			   Calendar calendar = tval.getCalendar();
               if ( calendar != null )
               {
                  result = new Timestamp(calendar.getTime().getTime());
               }
            }
         }
      }
      catch ( SqlException e )
      {
         ErrorHandler.getInstance().handle( e );
      }
      return result;
   }

   /**
    * Gets the java.io.InputStream value of the columnIndex column.
    * @param columnIndex	index of the column.
    * @return			java.io.InputStream value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public InputStream getAsciiStream(int columnIndex) throws SQLException
   {
      ErrorHandler.getInstance().raise( 300, "AsciiStream" );
      return null;
   }

   /**
    * Gets the java.io.InputStream value of the columnIndex column.
    * @param columnIndex	index of the column.
    * @return			java.io.InputStream value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public InputStream getUnicodeStream( int columnIndex ) throws SQLException
   {
	  ErrorHandler.getInstance().raise( 300, "UnicodeStream" );
	  return null;
   }

   /**
    * Gets the java.io.InputStream value of the columnIndex column.
    * @param columnIndex	index of the column.
    * @return			java.io.InputStream value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public InputStream getBinaryStream(int columnIndex) throws SQLException
   {
      ByteArrayInputStream stream;
      try {
         BinaryValue bval = cursor.getBinary( columnIndex-1 );
         setWasNull( bval.isNull() );
         // SQL NULL gives an empty stream.
         stream = new ByteArrayInputStream(bval.isNull() ? new byte[0] : bval.getBytes());
      }
      catch ( SqlException e )
      {
         ErrorHandler.getInstance().handle( e );
         // On error, an empty stream is given. This line is reached only if the handler returns.
         stream = new ByteArrayInputStream(new byte[0]);
      }
      return stream;
   }

   /**
    * Gets the boolean value of the columnLabel column.
    * @param columnLabel	label of the column.
    * @return                 boolean value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public boolean getBoolean(String columnLabel) throws SQLException
   {
      return getBoolean(findColumn(columnLabel));
   }

   /**
    * Gets the byte value of the columnLabel column.
    * @param columnLabel	label of the column.
    * @return                 byte value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public byte getByte(String columnLabel) throws SQLException
   {
      ErrorHandler.getInstance().raise( 300, "Byte" );
      return 0;
   }

   /**
    * Gets the long value of the columnLabel column.
    * @param columnLabel	label of the column.
    * @return                 long value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public long getLong(String columnLabel) throws SQLException
   {
      return getLong(findColumn(columnLabel));
   }

   /**
    * Gets the float value of the columnLabel column.
    * @param columnLabel	label of the column.
    * @return                 float value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public float getFloat(String columnLabel) throws SQLException
   {
      ErrorHandler.getInstance().raise( 300, "getFloat method is not supported" );
      return 0;
   }

   /**
    * Gets the java.math.BigDecimal value of the columnLabel column.
    * @param columnLabel	label of the column.
    * @param scale		scale of the value.
    * @return			java.math.BigDecimal value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException
   { 
      return getBigDecimal(findColumn(columnLabel));
   }

   /**
    * Gets the byte array value of the columnLabel column.
    * @param columnLabel	label of the column.
    * @return                 byte array value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public byte[] getBytes(String columnLabel) throws SQLException
   {
      return getBytes(findColumn(columnLabel));
   }

   /**
    * Gets the java.sql.Timestamp value of the columnLabel column.
    * @param columnLabel	label of the column.
    * @return                 java.sql.Timestamp value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public Timestamp getTimestamp(String columnLabel) throws SQLException
   {
      return readTimestamp(findColumn(columnLabel));
   }

   /**
    * Gets the java.io.InputStream value of the columnLabel column.
    * @param columnLabel	label of the column.
    * @return                 java.io.InputStream value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public InputStream getAsciiStream(String columnLabel) throws SQLException
   {
      ErrorHandler.getInstance().raise( 300, "AsciiStream" );
      return null;
   }

   /**
    * Gets the java.io.InputStream value of the columnLabel column.
    * @param columnLabel	label of the column.
    * @return                 java.io.InputStream value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public InputStream getUnicodeStream(String columnLabel) throws SQLException
   {
      ErrorHandler.getInstance().raise( 300, "UnicodeStream" );
      return null;
   }

   /**
    * Gets the java.io.InputStream value of the columnLabel column.
    * @param columnLabel	label of the column.
    * @return                 java.io.InputStream value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public InputStream getBinaryStream(String columnLabel) throws SQLException
   {
      ErrorHandler.getInstance().raise( 300, "BinaryStream" );
      return null;
   }

   /**
    * Gets the first SQLWarning generated for the <code>ResultSet</code>.
    * @return               returns the SQLWarning if warnings are not <code>null</code> else <code>null</code>.
    * @see SQLException
    */
   public SQLWarning getWarnings()
   {
      return cursor.getWarnings();
   }

   /**
    * Gets the name of a ResultSet.
    * @return              the name of the ResultSet.
    * @exception SQLException
    */
   public String getCursorName() throws SQLException
   {
      return cursor.getMessage();
   }

   /**
    * Returns the Cursor that produced this ResultSet.
    * @return      returns the Cursor.
    */
   public Statement2 getCursor()
   {
      return cursor;
   }

   /**
    * Not supported; always throws UnsupportedOperationException.
    * @see java.sql.ResultSet#getFetchSize()
     */
   public int getFetchSize()
   {
      throw new UnsupportedOperationException( "JDBC 2.0 Feature not yet implemented." );
   }

   /**
    * Returns whether the cursor is after the last row of the ResultSet.
    * @return         returns true if the cursor is after the last row of the ResultSet.
    * @exception      SQLException
    */
   public boolean isAfterLast() throws SQLException
   {
	  // For forward-only sets the answer comes from cursor.isReadOnly(), and no probing is done.
	  if (getType()==TYPE_FORWARD_ONLY)
	  {
		return cursor.isReadOnly();
	  }

      // Scrollable sets probe by stepping one row forward and, if that worked, one row back. The
      // position is restored, but rowIndex moves twice and ends where it started.
      boolean onLast = cursor.wasNull();
      if ( onLast ) return false;
      boolean next = next();
      if ( next ) previous();
      // At this point "onLast" is always false, so the result is simply whether the forward probe
      // failed.
      if (onLast == false && next == false) return true;
	  return false;
   }

   /**
    * Gets a SQL Array value in the current row of the ResultSet.
    * @param columnIndex              index of the column.
    * @return                 Array object of the column.
    */
   public Array getArray( int columnIndex )
   {
      throw new UnsupportedOperationException( "JDBC 2.0 Feature not yet implemented." );
   }

   /**
    * Gets a SQL Array value in the current row of the ResultSet.
    * @param columnLabel              label of the column.
    * @return                 Array object of the column.
    */
   public Array getArray( String columnLabel )
   {
      throw new UnsupportedOperationException( "JDBC 2.0 Feature not yet implemented." );
   }

   /**
    * Get the current row number.
    * @return        returns row number.
    */
   public int getRow() throws SQLException
   {
	  // The row count is recomputed only when cursor.wasNull() is true. Otherwise the locally
	  // tracked rowIndex is returned.
	  if ( cursor.wasNull() == true )
	  {
	     String query = statement.getSql();
         // The rewrite takes the text from the last "from" onward, in any case. It cuts it before a
         // trailing "order" clause if there is one, otherwise before "FOR UPDATE NOWAIT", and keeps
         // it whole when there is neither. Example: "select a from t order by a" becomes "select
         // count(*) from t ".
         int fromPlace = query.toLowerCase().lastIndexOf("from");
		 String rowExp = statement.getSql().substring( fromPlace );
         String lowerExp = rowExp.toLowerCase();
         int forUpdateExp = lowerExp.lastIndexOf("for update nowait");
         int orderByExp = lowerExp.lastIndexOf("order");

         // The "order" position takes precedence, because it is relative to the same substring
         // that is about to be cut.
         forUpdateExp = (orderByExp == -1) ? forUpdateExp : orderByExp;

         rowExp = ("select count(*) ") + rowExp.substring( 0, (forUpdateExp == -1) ? rowExp.length() : forUpdateExp );
				  
         // This is a separate statement on the same connection. It is closed here, also when the
         // count fails, so the count query never disturbs this cursor.
         Statement statement = this.statement.getConnection().createStatement();
         try {
            ResultSet resultSet = statement.executeQuery(rowExp);
            resultSet.next();
                  
            rowIndex = resultSet.getInt(1);

            resultSet.close();
         }
         finally {
            statement.close();
         }
	  }
	  return rowIndex;
   }

   /**
    * This method gets the current concurrency mode of a ResultSet object.
    * @return      returns the result set concurrency of the statement.
    * @see ResultSet
    */
   public int getConcurrency()
   {
      return statement.getResultSetConcurrency();
   }
   
   /**
    * Returns whether the cursor is on the last row of the ResultSet.
    * @return             returns true if the cursor is on the last row of the ResultSet.
    * @exception SQLException    if a scroll is attempted on a TYPE_FORWARD_ONLY ResultSet.
    */
   public boolean isLast() throws SQLException
   {
      // Like isAfterLast, this probes with next() and previous(), so the cursor and rowIndex move
      // and then return.
      if (getType()==TYPE_FORWARD_ONLY)
		ErrorHandler.getInstance().raise( 205, SqlException.getMessageText( 205 ));
      
	  boolean onLast = cursor.wasNull();
      if ( onLast ) return onLast;
      // A cursor whose last move found no row stands after the last row or before the first.
      boolean after = cursor.getRow() == 100;

      boolean next =  next();
      previous();
      // Reports last only if the forward step failed and the cursor stood on a row before it.
      if ( next == false && after == false ) return true;
      return false;
   }

   /**
    * Gets a SQL Object value of the columnIndex column. .
    * @param columnIndex              index of the column.
    * @param map      
    * @return                 Object object of the column.
    */
   public Object getObject(int columnIndex, Map map )
   {
      throw new UnsupportedOperationException( "JDBC 2.0 Feature not yet implemented." );
   }

   /**
    * Gets a SQL Object value of the columnLabel column. .
    * @param columnLabel              column label of the column.
    * @param map             
    * @return                 Object object of the column.
    */
   public Object getObject(String columnLabel, Map map)
   {
      throw new UnsupportedOperationException( "JDBC 2.0 Feature not yet implemented." );
   }

   /**
    * Gets a SQL Ref value of the columnIndex column. .
    * @param columnIndex              index of the column.
    * @return                 Ref object of the column.
    */
   public Ref getRef(int columnIndex)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Gets a SQL Ref value of the columnLabel column. .
    * @param columnLabel              column label of the column.
    * @return                 Ref object of the column.
    */
   public Ref getRef(String columnLabel)
   {
      throw new UnsupportedOperationException( "JDBC 2.0 Feature not yet implemented." );
   }

   /**
    * Gets a character stream value of the columnIndex column. .
    * @param columnIndex              index of the column.
    * @return                 character stream object of the column.
    */
   public Reader getCharacterStream(int columnIndex)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Gets a character stream value of the columnLabel column.
    * @param columnLabel              label of the column.
    * @return                 character stream object of the column.
    */
   public Reader getCharacterStream(String columnLabel)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Retrieves whether the cursor is before the first row in this ResultSet object.
    * @return              returns true if the cursor is isBeforeFirst.
    * @exception SQLException
    */
   public boolean isBeforeFirst() throws SQLException
   {
      // Before-first is taken to mean that no rows have been reported as affected (-1) and that
      // the cursor does not report 100.
      return (cursor.getRowsAffected() == -1 && cursor.getRow() != 100) ? true : false;
   }

   /**
    * Gets a SQL Clob value of the columnIndex column.
    * @param columnIndex              index of the column.
    * @return                 Clob value of the column.
    */
   public Clob getClob(int columnIndex)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Gets a SQL Clob value of the columnLabel column.
    * @param columnLabel             column Label of the column.
    * @return                 Clob value of the column.
    */
   public Clob getClob(String columnLabel)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Gets a java.sql.Date value of the columnIndex column.
    * @param columnIndex             index of the column.
    * @param calendar              
    * @return                 java.sql.date value of the column.
    */
   public Date getDate(int columnIndex, Calendar calendar)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Gets a java.sql.Date value of the columnLabel column.
    * @param columnLabel             column Label of the column.
    * @param calendar             
    * @return                 java.sql.date value of the column.
    */
   public Date getDate(String columnLabel, Calendar calendar)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Retrieves whether the cursor is on the first row of this ResultSet object.
    * @exception SQLException
    * @return        returns true if the cursor is isFirst.
    */
   public boolean isFirst() throws SQLException
   {
      if (getType()==TYPE_FORWARD_ONLY)
		ErrorHandler.getInstance().raise( 205, SqlException.getMessageText( 205 ));	

      // This depends only on the local counter, which first() sets to 1 and next()/previous()
      // adjust. It does not ask the cursor.
      return (rowIndex==1) ? true : false;
   }

   /**
    * Gets a java.sql.Time value of the columnIndex column.
    * @param columnIndex             index of the column.
    * @param calendar              
    * @return                 java.sql.time value of the column.
    */
   public Time getTime(int columnIndex, Calendar calendar)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Gets a java.sql.Time value of the columnLabel column.
    * @param columnLabel             column Label of the column.
    * @param calendar             
    * @return                 java.sql.time value of the column.
    */
   public Time getTime(String columnLabel, Calendar calendar)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Returns the Statement that produced the ResultSet object.
    * @return      returns the Statement that produced the ResultSet object.
    */
   public Statement getStatement()
   {
      return statement;
   }

   /**
    * Gets a Blob value of the columnIndex column.
    * @param columnIndex             index of the column.
    * @return                 Blob value of the column.
    */
   public Blob getBlob(int columnIndex)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Gets a Blob value of the columnLabel column.
    * @param columnLabel             column Label of the column.
    * @return                 Blob value of the column.
    */
   public Blob getBlob(String columnLabel)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Gets the java.math.BigDecimal value of the columnIndex column.
    * @param columnIndex      index of the column.
    * @return                 java.math.BigDecimal value of the column.
    * @exception SQLException  if a database access error occurs.
    */
   public BigDecimal getBigDecimal( int columnIndex ) throws SQLException
   {
      BigDecimal decimal = new BigDecimal( "0" );
      try {
         // The value is read as a double and its text is parsed, so precision is limited to what
         // the double value prints.
         Value val = cursor.getDouble( columnIndex-1 );
         setWasNull( val.isNull() );
         decimal = new BigDecimal( val.toString() );
	  }
	  catch ( SqlException e )
	  {
         ErrorHandler.getInstance().handle( e );
      }
	  return decimal;
   }

   /**
    * Gets the java.math.BigDecimal value of the columnLabel column.
    * @param columnLabel                        column label of the column.
    * @return                                   java.math.BigDecimal value of the column.
    * @exception SQLException                   if a database access error occurs.
    */
   public BigDecimal getBigDecimal( String columnLabel ) throws SQLException
   {
      return getBigDecimal( findColumn( columnLabel ) );
   }

   /**
    * Gets the result set type of the statement that produced this ResultSet.
    * @return                       returns the result set type.
    */
   public int getType()
   {
      return  statement.getResultSetType();
   }

   /**
    * Not supported; always throws UnsupportedOperationException.
    * @see java.sql.ResultSet#getFetchDirection()
    */
   public int getFetchDirection()
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Gets the java.sql.Timestamp object of the column in the columnIndex position.
    * @param        columnIndex position of the column.
    * @return       returns the java.sql.Timestamp object of the column in the columnIndex position.
    */
   public Timestamp getTimestamp(int columnIndex, Calendar calendar)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }
    
   /**
    * Gets the java.sql.Timestamp object of the column in the column position.
    * @param        columnLabel label of the column.
    * @return       returns the java.sql.Timestamp object of the column in the columnLabel position.
    */
   public Timestamp getTimestamp(String columnLabel, Calendar calendar)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Advances one row. Forward-only result sets fetch through cursor.commit() instead of the
    * scrolling call, so "further" stays true and only cursor.getRow() decides the result. A value
    * of 100 from cursor.getRow() means there is no row.
    */
   public synchronized boolean next() throws SQLException
   {
      boolean further = true;
	  try {
	     if ( getType() == TYPE_FORWARD_ONLY ) {
			cursor.commit();
		 }
		 else {
            further = cursor.supportsType((short)2);//fetch next
		 }
         // rowIndex is counted here for every call, whether or not a row was reached. getRow() and
         // isFirst() read this counter.
         rowIndex++;

		 if ( further == true && cursor.getRow() != 100 ) {
			return true;
		 }
		 return false;
	  }
	  catch (SqlException e)
      {
		 ErrorHandler.getInstance().handle(e);
      }
	  // If the error handler returns instead of throwing, the caller sees true and keeps
	  // iterating.
	  return true;
   }

   /**
    * Releases the cursor through rollback(), which closes it and frees the statement, and drops
    * the statement. After this, any method that reads "statement" cannot be used.
    */
   public synchronized void close() throws SQLException
   {
      try
      {
         cursor.rollback();//close
         statement = null;
         rowIndex  = 0;
      }
      catch (SqlException e)
      {
         // An exception with code 100 while closing is ignored, so closing an exhausted or
         // already-closed cursor does not raise.
         if (e.getCode() !=  100 )
				ErrorHandler.getInstance().handle( e );
      }
   }

   public boolean wasNull()
   {
      return lastWasNull;
   }

   /**
    * Maps the specified column name to a column index.
    * @param columnLabel Specifies the column ID of the column.
    * @return            The column index of the specified column name.
    * @exception SQLException
    */
   public int findColumn( String columnLabel ) throws SQLException
   {
	  try {
		 return cursor.findColumn( columnLabel );
	  }
	  catch ( SqlException e )
	  {
         ErrorHandler.getInstance().handle( e );
	  }
	  // -1 is returned only when the handler does not throw. Callers then subtract 1 and pass -2
	  // to the cursor.
	  return -1;
   }

   public void clearWarnings() throws SQLException
   {
      ErrorHandler.getInstance().raise( 301, "clearWarnings method is not supported." );
   }

   /**
    * Not supported; always throws UnsupportedOperationException.
    */
   public void cancelRowUpdates()
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Retrieves whether a row has been deleted from the ResultSet.
    * @return        returns true if a deleted row has been detected.
    */
   public boolean rowDeleted()
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with a short value.
    * @param columnIndex index of the column.
    * @param x           value of the column item.
    * @exception SQLException
    */
   public void updateShort(int columnIndex, short x) throws SQLException
   {
	 // Every update method first rejects read-only result sets with error 206.
	 if ( statement.getResultSetConcurrency() == ResultSet.CONCUR_READ_ONLY )
		ErrorHandler.getInstance().raise( 206, null );
	  
	  try {
		 // Shorts, ints and BigDecimals are all stored through the double setter.
		 cursor.setDouble( columnIndex-1, ValueFactory.getInstance().createDouble( x ));
	  }
	  catch ( SqlException e )
	  {
		 ErrorHandler.getInstance().handle( e );
      }
   }

   /**
    * Updates the designatedColumn with a short value.
    * @param columnLabel The name of the column.
    * @param x           value of the column item.
    * @exception  SQLException
    */
   public void updateShort(String columnLabel, short x) throws SQLException
   {
	  updateShort( findColumn( columnLabel ), x );
   }

   /**
    * Updates the designated column with a byte array value.
    * @param columnIndex  of the column to update.
    * @param x            new column value.
    * @exception SQLException
    */
   public void updateBytes(int columnIndex, byte[] x) throws SQLException
   {
	  if ( statement.getResultSetConcurrency() == ResultSet.CONCUR_READ_ONLY )
         ErrorHandler.getInstance().raise( 206, null );
	  
	  try {
		 cursor.setBinary( columnIndex-1, ValueFactory.getInstance().createBinary( x ));
	  }
	  catch ( SqlException e )
	  {
		 ErrorHandler.getInstance().handle( e );
      }
   }

   /**
    * Updates the designated column with a byte array value.
    * @param columnLabel The label of the column to update.
    * @param x           new column value.
    * @exception SQLException
    */
   public void updateBytes(String columnLabel, byte[] x) throws SQLException
   {
      updateBytes(findColumn(columnLabel), x);
   }

   /**
    * Updates the designatedColumn with a byte value.
    * @param columnIndex index of the column.
    * @param x           value of the column item.
    */
   public void updateByte(int columnIndex, byte x)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with a byte value.
    * @param columnLabel The name of the column.
    * @param x           value of the column item.
    */
   public void updateByte(String columnLabel, byte x)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with a timestamp value.
    * @param columnIndex  of the column to update.
    * @param x            new column value.
    * @exception SQLException
    */
   public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException
   {
	  if ( statement.getResultSetConcurrency() == ResultSet.CONCUR_READ_ONLY )
         ErrorHandler.getInstance().raise( 206, null );

	  try
	  {
		 // The calendar uses the Italy locale's week rules. Only the instant from x.getTime() is
		 // carried over.
		 Calendar calendar = new GregorianCalendar( Locale.ITALY );
		 calendar.setTime( new Date( x.getTime() ));
		 cursor.setTimestamp( columnIndex-1, ValueFactory.getInstance().createTimestamp(calendar));
	  }
	  catch ( SqlException e )
	  {
		 ErrorHandler.getInstance().handle( e );
      }
   }

   /**
    * Updates the designatedColumn with a timestamp value.
    * @param columnLabel The name of the column.
    * @param x           new column value.
    * @exception SQLException
    */
   public void updateTimestamp( String columnLabel, Timestamp x) throws SQLException
   {
      updateTimestamp(findColumn(columnLabel), x);
   }

   /**
    * Updates the designatedColumn with a String value.
    * @param columnIndex  of the column to update.
    * @param x            new column value.
    * @exception SQLException
    */
   public void updateString( int columnIndex, String x) throws SQLException
   {
	  if ( statement.getResultSetConcurrency() == ResultSet.CONCUR_READ_ONLY )
	     ErrorHandler.getInstance().raise( 206, null );
	  
	  try
	  {
		 cursor.setString( columnIndex-1, ValueFactory.getInstance().createString( x ));
	  }
	  catch ( SqlException e )
	  {
		 ErrorHandler.getInstance().handle( e );
	  }
   }

   /**
    * Updates the designatedColumn with a String value.
    * @param columnLabel The name of the column.
    * @param x           new column value.
    * @exception SQLException
    */
   public void updateString( String columnLabel, String x) throws SQLException
   {
	  updateString(findColumn(columnLabel), x);
   }

   /**
    * Moves the cursor to insert row.
    * @exception SQLException
    */
   public void moveToInsertRow() throws SQLException
   {
	  if ( statement.getResultSetConcurrency() == ResultSet.CONCUR_READ_ONLY )
        ErrorHandler.getInstance().raise( 206, null );
            
      // Moving to the insert row only clears the cursor warnings.
      cursor.clearWarnings();
   }

   /**
    * Updates the designatedColumn with an int value.
    * @param columnIndex  of the column to update.
    * @param x            new column value.
    * @exception SQLException
    */
   public void updateInt( int columnIndex, int x ) throws SQLException
   {
	  if ( statement.getResultSetConcurrency() == ResultSet.CONCUR_READ_ONLY )
         ErrorHandler.getInstance().raise( 206, null );
            
      try
      {
         cursor.setDouble( columnIndex-1, ValueFactory.getInstance().createDouble( x ));
      }
      catch ( SqlException e )
      {
		 ErrorHandler.getInstance().handle( e );
      }
   }

   /**
    * Updates the designatedColumn with an int value.
    * @param columnLabel The name of the column.
    * @param x           new column value.
    * @exception SQLException
    */
   public void updateInt( String columnLabel, int x) throws SQLException
   {
	  updateInt( findColumn( columnLabel ), x );
   }

   /**
    * Updates the designatedColumn with an Object value.
    * @param columnIndex  of the column to update.
    * @param x            new column value.
    */
   public void updateObject( int columnIndex, Object x)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with an Object value.
    * @param columnIndex     of the column to update.
    * @param x               new column value.
    * @param scale value.
    */
   public void updateObject(int columnIndex, Object x, int scale)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with an Object value.
    * @param columnLabel  The name of the column.
    * @param x            new column value.
    */
   public void updateObject(String columnLabel, Object x)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with an Object value.
    * @param columnLabel  The name of the column.
    * @param x            new column value.
    * @param scale        value.
    */
   public void updateObject(String columnLabel, Object x, int scale)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Moves the cursor a relative number of rows, either positive or negative.
    * @param  	 rows int indicating number of rows to move. Positive values move forward, negative values move backward.
    * @exception SQLException
    * @return        returns true if the cursor is on a row after moving. Else returns false.
    */
   public boolean relative( int rows ) throws SQLException
   {
      if ( getType()==TYPE_FORWARD_ONLY )
         ErrorHandler.getInstance().raise( 205, SqlException.getMessageText( 205 ));
		
	  try {
         cursor.moveToRow( rows );
         // getRow() may reissue a count query and overwrite rowIndex before the offset is added.
         // Example: at row 3 with rows = 2, rowIndex becomes 5.
         rowIndex = (getRow() + rows);
		 if ( cursor.getRow() != 100 )
		    return true;
		 return false;
	  }
	  catch ( SqlException e )
	  {   
	     ErrorHandler.getInstance().handle( e );
	  }		
	  return true;
   }

   /**
    * Deletes the current row from a ResultSet object.
    * @exception SQLException
    */
   public void deleteRow() throws SQLException
   {
      if ( statement.getResultSetConcurrency()==ResultSet.CONCUR_READ_ONLY )
		ErrorHandler.getInstance().raise( 206, null );

	  try {
	     // Deletion passes the table name parsed from the statement SQL to the cursor.
	     cursor.setEncoding( getTableName() );
	  }
	  catch ( SqlException e )
	  {
		 ErrorHandler.getInstance().handle( e );
	  }
   }

   /**
    * Retrieves whether a row has been updated.
    * @return        returns true if a rowIndex has been updated.
    */
   public boolean rowUpdated()
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Moves the cursor to the last row in the ResultSet.
    * @exception SQLException
    * @return        returns true if cursor moves successfully.
    */
   public boolean last() throws SQLException
   {
      if ( getType()==TYPE_FORWARD_ONLY )
		ErrorHandler.getInstance().raise( 205, SqlException.getMessageText( 205 ));
      try {
		 cursor.supportsType((short)1);//fetch last
         // The row reached by the last-row fetch is taken from cursor.getRowsAffected(), the last
         // row's 0-based place among the rows that fetch brought.
         rowIndex = cursor.getRowsAffected() + 1;
		 if ( cursor.getRow() != 100 )
		    return true;
		 return false;
	  }
	  catch ( SqlException e )
	  {   
	     ErrorHandler.getInstance().handle( e );
	  }		
	  return true;
   }

   /**
    * Moves the cursor in the ResultSet.
    * @param  	row index of the row.
    * @exception SQLException
    * @return    returns true if cursor moves successfully.
    */
   public boolean absolute(int row) throws SQLException
   {
      // Row 0 is rejected first, before the type check. Both raise through the error handler.
      if ( row == 0 )
         ErrorHandler.getInstance().raise( 207, SqlException.getMessageText( 207 ));
	  
	  if ( getType()==TYPE_FORWARD_ONLY )
	     ErrorHandler.getInstance().raise( 205, SqlException.getMessageText( 205 ));
      
      // Positive targets above 1 go to the first row and then move relatively. Example:
      // absolute(4) calls first() and then relative(3).
      if (row > 1)
		{
         first();
		 return relative( row-1 );
	    }
      // Negative targets below -1 go to the last row and step back. Example: absolute(-3) calls
      // last() and then relative(-2).
      if (row < -1)
		{
         last();
		 return relative( row+1 );
		}
	  else if (row == 1)
		   return first();
	  else if (row == -1)
		   return last();

      // This is reached only when the error handler returns instead of throwing for row 0.
      return false;
   }

   /**
    * Moves the cursor to the previous row in the ResultSet.The position before the first row of the ResultSet is also considered a previous row.
    *
    * @exception SQLException
    * @return        returns true if the cursor is on a valid rowIndex after moving; and false if the cursor is before the first row.
    */
   public boolean previous() throws SQLException
   {
      if ( getType()==TYPE_FORWARD_ONLY )
		ErrorHandler.getInstance().raise( 205, SqlException.getMessageText( 205 ));

	  try
	  {
		 cursor.supportsType((short)3);//fetch prev
         rowIndex--;
		 if ( cursor.getRow() != 100 ) return true;
		 return false;
	  }
	  catch ( SqlException e )
	  {   
		 ErrorHandler.getInstance().handle( e );
	  }		
	  return true;
   }

   /**
    * Moves the cursor to the remembered cursor position in the ResultSet.
    */
   public void moveToCurrentRow()
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with a float value.
    * @param columnIndex      of the column to update.
    * @param x                new column value.
    */
   public void updateFloat(int columnIndex, float x)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with a float value.
    * @param columnLabel The name of the column.
    * @param x           new column value.
    */
   public void updateFloat(String columnLabel, float x)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Moves the cursor to the end of the ResultSet, just after the last rowIndex.
    * @exception SQLException
    */
   public void afterLast() throws SQLException
   {
      if ( getType()==TYPE_FORWARD_ONLY )
	     ErrorHandler.getInstance().raise( 205, SqlException.getMessageText( 205 ));
		
	  // Goes to the last row, steps past it, and marks the position with rowIndex = -1.
	  last();
	  next();
	  rowIndex = -1;
   }

   /**
    * Updates the designated column with a java.sql.BigDecimal value.
    * @param columnIndex  	of the column to update.
    * @param x            	new column value.
    * @exception    SQLException
    */
   public void updateBigDecimal( int columnIndex, BigDecimal x) throws SQLException
   {
	  if ( statement.getResultSetConcurrency() == ResultSet.CONCUR_READ_ONLY )
	     ErrorHandler.getInstance().raise( 206, null );
	  
	  try
	  {
		 cursor.setDouble( columnIndex-1, ValueFactory.getInstance().createDouble( x.doubleValue()));
	  }
	  catch ( SqlException e )
	  {
		 ErrorHandler.getInstance().handle( e );
	  }
   }

   /**
    * Updates the designatedColumn with a java.sql.BigDecimal Value.
    * @param columnLabel The name of the column.
    * @param x           new column value.
    * @exception    SQLException
    */
   public void updateBigDecimal( String columnLabel, BigDecimal x) throws SQLException
   {
      updateBigDecimal(findColumn(columnLabel), x);
   }

   /**
    * Writes the updated current row to the table of the query.
    * @exception    SQLException
    */
   public void updateRow() throws SQLException
   {
      if ( statement.getResultSetConcurrency() == ResultSet.CONCUR_READ_ONLY )	
	     ErrorHandler.getInstance().raise( 206, null );
	  
	  try {
	    // The row update passes the table name parsed from the statement SQL to the cursor.
	    cursor.setSchema( getTableName() );
	  }
	  catch ( SqlException e )
	  {
		 ErrorHandler.getInstance().handle( e );
	  }
   }

   /**
    * Retrieves whether the current row has had an insertion.
    *
    * @return        returns true if a rowIndex has been inserted.
    */
   public boolean rowInserted()
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Sets the designated column to null.
    * @param columnIndex    index of the column.
    * @exception    SQLException
    */
   public void updateNull(int columnIndex) throws SQLException
   {
	  if ( statement.getResultSetConcurrency() == ResultSet.CONCUR_READ_ONLY )
      ErrorHandler.getInstance().raise( 206, null );
		
	  try {
         // A null StringValue is how a column is set to SQL NULL, whatever the column's type.
         cursor.setString( columnIndex-1, null );//setNull
	  }
	  catch ( SqlException e )
	  {
		 ErrorHandler.getInstance().handle( e );
      }
   }

   /**
    * Sets the designated column to null.
    * @param columnLabel The name of the column.
    * @exception    SQLException
    */
   public void updateNull( String columnLabel) throws SQLException
   {
      updateNull(findColumn(columnLabel));
   }

   /**
    * Updates the designated column with a double value.
    * @param columnIndex    index of the column.
    * @param x              value of the column item.
    */
   public void updateDouble(int columnIndex, double x)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designated column with a double value.
    * @param columnLabel	The name of the column.
    * @param x              value of the column item.
    */
   public void updateDouble(String columnLabel, double x)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with a java.sql.Time value.
    * @param columnIndex  index of the column.
    * @param x            value of the column item.
    * @exception SQLException
    */
   public void updateTime( int columnIndex, Time x) throws SQLException
   {
	  if ( statement.getResultSetConcurrency() == ResultSet.CONCUR_READ_ONLY )
        ErrorHandler.getInstance().raise( 206, null );
	  
	  try
	  {
		 Date date = new Date( x.getTime() );
		 Calendar calendar = new GregorianCalendar( Locale.ITALY );
		 calendar.setTime( date );
		 cursor.setTime( columnIndex-1, ValueFactory.getInstance().createTime( calendar ));
	  }
	  catch ( SqlException e )
	  {
		 ErrorHandler.getInstance().handle( e );
	  }
   }

   /**
    * Updates the designatedColumn with a java.sql.Time value.
    * @param columnLabel	The name of the column.
    * @param x            value of the column item.
    * @exception SQLException
    */
   public void updateTime( String columnLabel, Time x) throws SQLException
   {
      updateTime(findColumn(columnLabel), x);
   }

   /**
    * Updates the designatedColumn with a ascii stream value.
    * @param columnIndex    index of the column.
    * @param x              value of the column item.
    * @param length         length of the stream.
    */
   public void updateAsciiStream(int columnIndex, java.io.InputStream x, int length)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with a ascii stream value.
    * @param columnLabel	The name of the column.
    * @param x              value of the column item.
    * @param length         length of the stream.
    */
   public void updateAsciiStream(String columnLabel, java.io.InputStream x, int length)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with a long value.
    * @param columnIndex    index of the column.
    * @param x              value of the column item.
    */
   public void updateLong(int columnIndex, long x)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with a long value.
    * @param columnLabel	The name of the column.
    * @param x              value of the column item.
    */
   public void updateLong(String columnLabel, long x)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with a boolean value.
    * @param columnIndex    index of the column.
    * @param x              value of the column item.
    */
   public void updateBoolean(int columnIndex, boolean x)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with a boolean value.
    * @param columnLabel	The name of the column.
    * @param x              value of the column item.
    */
   public void updateBoolean(String columnLabel, boolean x)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with a binary stream value.
    * @param columnIndex    index of the column.
    * @param x              value of the column item.
    * @param length
    */
   public void updateBinaryStream( int columnIndex, java.io.InputStream x, int length )
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with a binary stream value.
    * @param columnLabel	The name of the column.
    * @param x              value of the column item.
    * @param length
    */
   public void updateBinaryStream( String columnLabel, java.io.InputStream x, int length)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with a java.sql.Date value.
    * @param columnIndex    index of the column.
    * @param x              value of the column item.
    * @exception SQLException
    */
   public void updateDate(int columnIndex, Date x) throws SQLException
   {
	  if ( statement.getResultSetConcurrency() == ResultSet.CONCUR_READ_ONLY )
	     ErrorHandler.getInstance().raise( 206, null );
	  
	  try {
		 // Unlike updateTime and updateTimestamp, this uses the default-locale calendar.
		 Calendar c = Calendar.getInstance();
		 c.setTime( x );
		 cursor.setDate(columnIndex-1, ValueFactory.getInstance().createDate( c ));
		}
	  catch ( SqlException e )
	  {
		 ErrorHandler.getInstance().handle( e );
      }
    }

   /**
    * Updates the designatedColumn with a java.sql.date value.
    * @param columnLabel	The name of the column.
    * @param x              value of the column item.
    * @exception SQLException
    */
   public void updateDate( String columnLabel, Date x) throws SQLException
   {
      updateDate( findColumn( columnLabel ), x );
   }

   /**
    * Moves the cursor to the front of the ResultSet, just before the first row.
    * @exception SQLException
    */
   public void beforeFirst() throws SQLException
   {
      if ( getType()==TYPE_FORWARD_ONLY )
		ErrorHandler.getInstance().raise( 205, SqlException.getMessageText( 205 ));
		
	  // first() is skipped when the counter already says row 1. The previous() call then steps
	  // before it, and -1 marks the position.
	  if ( isFirst() == false ) first();
	  previous();
	  rowIndex = -1;
   }

   /**
    * Inserts the current row of the ResultSet object into the database.
    * @exception SQLException
    */
   public void insertRow() throws SQLException
   {
      if ( statement.getResultSetConcurrency() == ResultSet.CONCUR_READ_ONLY )
      ErrorHandler.getInstance().raise( 206, null );
		
	  try {
		 // The insert passes the table name parsed from the statement SQL to the cursor.
		 cursor.setCatalog( getTableName() );
	  }
	  catch ( SqlException e )
	  {
		 ErrorHandler.getInstance().handle( e );
	  }
   }

   /**
    * Updates the designatedColumn with a character stream value.
    * @param columnIndex    index of the column.
    * @param x              value of the column item.
    * @param length
    */
   public void updateCharacterStream(int columnIndex, java.io.Reader x, int length)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Updates the designatedColumn with a character stream value.
    * @param columnLabel	The name of the column.
    * @param reader         value of the column item.
    * @param length
    */
   public void updateCharacterStream(String columnLabel, java.io.Reader reader, int length)
   {
      throw new UnsupportedOperationException("JDBC 2.0 Feature not yet implemented.");
   }

   /**
    * Refreshes the current rowIndex with its most recent value in the database.
    * @exception SQLException
    */
   public void refreshRow() throws SQLException
   {
      // Re-fetches by moving back to the current row number. If getRow() returns 0, absolute()
      // raises error 207.
      absolute( getRow() );
   }

   /**
    * Moves the cursor to the first row in the ResultSet.
    * @return        returns true if the cursor is on a valid rowIndex; false if there are no rows in the ResultSet.
    * @exception SQLException
    */
   public boolean first() throws SQLException
   {
      if ( getType()==TYPE_FORWARD_ONLY )
	     ErrorHandler.getInstance().raise( 205, SqlException.getMessageText( 205 ));
		
	  try {
	     // The counter is set before the fetch, so it reads 1 even when the set is empty and this
	     // returns false.
	     rowIndex = 1;
		 cursor.supportsType((short)0);//fetch first
		 if ( cursor.getRow() != 100 )
		    return true;
         return false;
	  }
	  catch ( SqlException e )
	  {   
		 ErrorHandler.getInstance().handle( e );
	  }		
	  return true;
   }
   
   /**
    * Every getter that reports SQL NULL goes through here.
    */
   private void setWasNull( boolean wasNull )
   {
      lastWasNull = wasNull;
   }

   /**
    * Like getTimestamp(int), this sets the null flag; it assumes the value object is non-null.
    */
   private Timestamp readTimestamp( int columnIndex ) throws SQLException
   {
	  Timestamp time = null;
	  try
	  {
		 TimestampValue tval = cursor.getTimestamp( columnIndex-1 );
		 setWasNull( tval.isNull() );
		 Calendar calendar = tval.getCalendar();
		 if ( calendar != null )
		 {
			time = new Timestamp( calendar.getTime().getTime() );
		 }
	  }
	  catch ( SqlException exception )
      {
         ErrorHandler.getInstance().handle( exception );
	  }
	  return time;
   }  
   
   /**
    * Returns the first token that follows a "from" keyword, matched without regard to case.
    * Spaces, tabs and commas separate tokens. If there is no "from" or nothing after it, the
    * result is null. Example: "select a,b from T1, T2" gives "T1".
    */
   private String getTableName()
   {
	  String table = null;
	  StringTokenizer tokenizer = new StringTokenizer( statement.getSql(), " \t," );
	  while ( tokenizer.hasMoreTokens() )
	  {
		 if ( tokenizer.nextToken().equalsIgnoreCase( "from" ) && tokenizer.hasMoreTokens() )
		 {
			table = tokenizer.nextToken();
			break;
		 }
	  }
	  return table;
   }

   public URL getURL(int columnIndex) throws SQLException
   {
      ErrorHandler.getInstance().raise( 301, "getURL method is not supported." );
      return null;
   }

   public URL getURL( String columnLabel ) throws SQLException
   {
      ErrorHandler.getInstance().raise( 301, "getURL method is not supported." );
      return null;
   }

   public void updateArray( int columnIndex, Array x ) throws SQLException
   {
      ErrorHandler.getInstance().raise( 301, "updateArray method is not supported." );
   }

   public void updateArray( String columnLabel, Array x ) throws SQLException
   {
      ErrorHandler.getInstance().raise( 301, "updateArray method is not supported." );
   }

   public void updateBlob( int columnIndex, Blob x ) throws SQLException
   {
     ErrorHandler.getInstance().raise( 301, "updateBlob method is not supported." );
   }
      
   public void updateBlob( String columnLabel, Blob x ) throws SQLException
   {
      ErrorHandler.getInstance().raise( 301, "updateBlob method is not supported." );
   }

   public void updateClob( int columnIndex, Clob x ) throws SQLException
   {
      ErrorHandler.getInstance().raise( 301, "updateClob method is not supported." );
   }

   public void updateClob( String columnLabel, Clob x ) throws SQLException
   {
      ErrorHandler.getInstance().raise( 301, "updateClob method is not supported." );
   }

   public void updateRef(int columnIndex, Ref x) throws SQLException
   {
      ErrorHandler.getInstance().raise( 301, "updateRef method is not supported." );
   }

   public void updateRef( String columnLabel, Ref x ) throws SQLException
   {
      ErrorHandler.getInstance().raise( 301, "updateRef method is not supported." );
   }
}
