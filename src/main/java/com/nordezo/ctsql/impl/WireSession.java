package com.nordezo.ctsql.impl;

import com.nordezo.ctsql.ByteSink;
import com.nordezo.ctsql.Session;
import com.nordezo.ctsql.SqlException;
import com.nordezo.jdbc.StreamChannel;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implementation of the SQL Session interface
 */
class WireSession implements Session {

    private ByteSink channel;
	private boolean connected=false;
    private String user;
    private String password;
	private String catalog;

	private int fetchSize=0;

	private boolean binaryMode=true;
	private int protocolVersion=2;
	private int flags=0;

	private byte lengthBuffer[];
	/**
	 * depth rises on each setInBatch(true) and falls on each setInBatch(false). inBatch reflects
	 * only the last call.
	 */
	private int depth=0;
	private boolean inBatch=false;

	public static final int FLAG_PAD=0x1;
	public static final int MODE_TRANSLATED=0x2;

	private int translationMode=0;
	private boolean autoCommit=true;

	private static String DATABASE_TAG="database";
	private static byte PAD_BUFFER[]=new byte[1];
	private static byte SKIP_BUFFER[]=new byte[1];

	private int lastSerial=-1;
	private int lastRowId=-1;

	private String resultName;
	private String resultSource;
	private int resultFlags;

	/**
	 * Constructor
	 */
	public WireSession() {
		// Four bytes fit the largest fixed-size field read here, an int. The buffer is shared by
		// every short and int read and write, so one session must not be used by two threads at
		// once.
		lengthBuffer = new byte[4];
	}

	/**
	 * Sets the mode used when writing strings
	 */
	public void setTimeout(int mode){
		this.translationMode=mode;
	}


	/**
	 * Set the inBatch status, and maintains a depth count
	 */
	public void setInBatch(boolean inBatch) {
		this.inBatch=inBatch;
		if(inBatch) depth++;
		else depth--;
	}

	/**
	 * Sets the fetchSize of the session
	 */
	public void setFetchSize(int size){
		this.fetchSize=size;
	}

	/**
	 * Sets the password of the session
	 */
	public void setPassword(String password){
		this.password=password;
	}

	/**
	 * Set the user for the database/dataserver of the session
	 */
	public void setUser(String user){
		this.user=user;
	}

	/**
	 * Set the protocol version and flags; version 2 means binary mode.
	 */
	public void setProtocol(int version, int flags){
		this.protocolVersion=version;
		this.flags=flags;
		// Binary mode holds only for version 2. Any other version turns it off.
		this.binaryMode=(version == 2);
	}

	/**
	 * Gets the protocol version; 2 means binary mode.
	 */
	public int getProtocolVersion(){
		return protocolVersion;
	}

	/**
	 * Tells if the server's flags ask to trim the padding of CHAR values
	 */
	public boolean isTrimPadding(){
		return (flags & FLAG_PAD) != 0;
	}

	/**
	 * Keep what the server reports for a database statement
	 */
	public void setResultName(String resultName){
		this.resultName=resultName;
	}

	public void setResultSource(String resultSource){
		this.resultSource=resultSource;
	}

	public void setResultFlags(int resultFlags){
		this.resultFlags=resultFlags;
	}

	/**
	 * Gets the mode used when writing strings
	 */
	public int getTimeout(){
		return translationMode;
	}

	/**
	 * Gets the fetchSize of the session
	 */
	public int getFetchSize(){
		return fetchSize;
	}

	/**
	 * Gets the catalog of the session, the database selected at connect or by setCatalog.
	 */
	public String getCatalog(){
		return catalog;
	}

	/**
	 * Gets the user of the session.
	 */
	public String getUser(){
		return user;
	}

	/**
	 * Tells if the session is connected
	 */
    public boolean isConnected() {
		return connected;
	}

    /**
	 * Tells if data is sent in binary form
	 */
	public boolean isBinaryMode(){
		return binaryMode;
	}

	/**
	 * Tells if the session is in batch-mode
	 */
	public boolean isInBatch(){
		return inBatch;
	}

    /**
     * Establish a connection, selects the dbname database if the dbname parameter is not null
     */
    public void connect(ByteSink channel, String user, String password, String dbname, String[] extra) throws SqlException {
		// Reconnecting first closes the previous channel.
		if (isConnected()) disconnect();
        this.channel=channel;
        // Login order: user, then password, then each extra string as a command. extra must not be
        // null, so pass an empty array when there is nothing to add.
        writeString(user);
        writeString(password);
		for(int i=0; i<extra.length; i++) writeCommandString(extra[i]);
		// The session is marked connected before the database statement runs, so a failure there
		// leaves it connected.
		connected=true;
		if (dbname != null){
			StatementImpl stmt;

			stmt=new StatementImpl(this);
			stmt.prepare(DATABASE_TAG + " " + dbname);
			stmt.bind(null);
			// A row value of 3 is raised as error code 3. catalog changes only after commit
			// returns.
			if(stmt.getRow() == 3) ErrorRaiser.getInstance().raise(stmt.getRow());
			stmt.commit();
			catalog=dbname;
		}
    }

	/**
	 * Disconnect the session
	 * @throws SqlException when an IO error occurs while closing the connection
	 */
	public void disconnect() throws SqlException{
		if (isConnected()){
			try {channel.close();}
			catch(IOException e) {ErrorRaiser.getInstance().raise(e);}
			// The channel is dropped only when close succeeds. If close throws, the session stays
			// connected.
			channel=null;
			connected=false;
		}
	}

	/**
	 * Sets the catalog of the connected session
	 * @throws SqlException when session is not connected
	 */
	public void setCatalog(String catalog) throws SqlException{
		// The raise throws, so nothing is written when not connected.
		if (!isConnected()) ErrorRaiser.getInstance().raise(101, null);
		writeCommandString(catalog);
		this.catalog=catalog;
	}

	/**
	 * Flush the internal connection
	 * @throws SqlException when an IO error occurs while flushing
	 */
	public void flush() throws SqlException{
		try{channel.flush();} catch(IOException e){ErrorRaiser.getInstance().raise(e);}
	}

	/**
	 * Reads a short value from the session, -1 when an IO error occurs
	 */
	public short readShort() throws SqlException{
		try {
			channel.read(lengthBuffer,0,2);
			return ShortValueImpl.readShort(lengthBuffer,0);
		}
		catch(IOException e) {return -1;}
	}

	/**
	 * Reads a int value from the session
	 * @throws SqlException when an IO error occurs while reading the int
	 */
	public int readInt() throws SqlException{
		try {
			channel.read(lengthBuffer,0,4);
			return new IntValueImpl(lengthBuffer,0).getInt();
		}
		catch(IOException e) {ErrorRaiser.getInstance().raise(e); return 0;}
	}

	/**
	 * Writes a short value to the session
	 * @throws SqlException when an IO error occurs while writing the short
	 */
	public void writeShort(short s) throws SqlException{
		try {
			ShortValueImpl.writeTo(s,lengthBuffer);
			// Only the first two bytes of lengthBuffer are sent.
			channel.write(lengthBuffer,2);
		}
		catch(IOException e) {ErrorRaiser.getInstance().raise(e);}
	}

	public void writeCode(short code) throws SqlException{
		writeShort(code);
	}

	/**
	 * Reads a string value from the session
	 * @throws SqlException when an IO error occurs while reading the string value
	 */
	public String readString() throws SqlException{
		int size;

		// A read error makes readShort return -1, so the result here is an empty string rather
		// than an exception.
		size=readShort();
		if(size > 0){
			byte[] data = new byte[size];
			try {
				channel.read(data,0,size);
				// Odd lengths carry one pad byte, which is consumed here to stay aligned with
				// writeString.
				skipPad(size);
			} catch(IOException e) {ErrorRaiser.getInstance().raise(e);}
			// Decodes with the platform default charset, the same one writeString uses with
			// getBytes.
			return new String(data);
		}
		else return "";
	}

	/**
	 * Writes a string value to the sesson
	 * @throws SqlException when an IO error occurs while writing the string value
	 */
	public void writeString(String s) throws SqlException{
		// The length counts encoded bytes, not characters, and is sent before any translation. The
		// short cast wraps above 32767 bytes. s must not be null.
		byte[] data = s.getBytes();
		int size=data.length;
		this.writeShort((short) size);

		try{
			// Translation applies only when translationMode equals MODE_TRANSLATED exactly.
			// Padding still follows the untranslated size.
			if(translationMode == MODE_TRANSLATED) data=ByteTranslator.encode(data);
			channel.write(data,size);
			writePad(size);
		}catch(IOException e) {ErrorRaiser.getInstance().raise(e);}
	}

	/**
	 * Writes a raw bytes value to the sesson
	 * @throws SqlException when an IO error occurs while writing the bytes value
	 */
	public void writeBytes(byte[] data, int size) throws SqlException{
		try{
			channel.write(data,size);
			writePad(size);
		}catch(IOException e) {ErrorRaiser.getInstance().raise(e);}
	}

	/**
	 * Reads a raw bytes value from the session
	 * @throws SqlException when an IO error occurs while reading the bytes value
	 */
	public void readBytes(byte[] data, int offset, int length) throws SqlException{
		try{
			channel.read(data,offset,length);
		}catch(IOException e) {ErrorRaiser.getInstance().raise(e);}
	}

	/**
	 * Reads a raw bytes value from the session reading also trailing bytes to pad to 16 bits
	 * @throws SqlException when an IO error occurs while reading the bytes value
	 */
	public void readBytesPadded(byte[] data, int offset, int length) throws SqlException{
		readBytes(data,offset,length);
		try{skipPad(length);}catch(IOException e) {ErrorRaiser.getInstance().raise(e);}
	}

    private void writeCommandString(String s) throws SqlException {
		writeCode((short) 115); // command code
        writeString(s);
    }

	private void writePad(int size) throws IOException{
		// Pads to 16 bits. A 5-byte value gets one extra byte and a 4-byte value none, so a 3-byte
		// string takes 2 + 3 + 1 = 6 bytes.
		if((size&1) != 0) channel.write(PAD_BUFFER,1);
	}

	private void skipPad(int size) throws IOException{
		if((size&1) != 0) channel.read(SKIP_BUFFER,0,1);
	}

	/**
	 * Set the internal IOStreams so they are transfered to the internal channel
	 */
	public void transfer(InputStream in, OutputStream out){
		// Replaces the channel without closing the old one or changing the connected flag.
		channel=new StreamChannel(in,out);
	}

	/**
	 * Marks the session as connected.
	 */
	public void commit(){
		// Sends nothing and only sets the connected flag.
		connected=true;
	}

	/**
	 * Gets the auto-commit flag
	 */
	public boolean isAutoCommit(){
		return autoCommit;
	}

	/**
	 * Sets the auto-commit flag
	 */
	public void setAutoCommit(boolean autoCommit){
		this.autoCommit=autoCommit;
	}

	public int getIsolationLevel(){
		return lastSerial;
	}

	public void setLastSerial(int serial){
		lastSerial=serial;
	}

	public int getFlags(){
		return lastRowId;
	}

	public void setLastRowId(int rowId){
		lastRowId=rowId;
	}

}
