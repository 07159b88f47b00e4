/*
 * Lets the session read and write through a socket's input and output streams, looping on reads
 * until the full count has arrived.
 */
package com.nordezo.jdbc;

import com.nordezo.ctsql.ByteSink;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ByteSink over the two streams of a socket.
 */
public class StreamChannel implements ByteSink {

	private InputStream in;
	private OutputStream out;

	public StreamChannel(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	/**
	 * Reads exactly len bytes; EOFException when the stream ends first.
	 */
	public void read(byte buffer[], int off, int len) throws IOException {
		while (len > 0) {
			// read may return fewer bytes than asked: a 10-byte request can arrive as 4 then 6, so
			// the loop moves off forward and shrinks len.
			int count = in.read(buffer, off, len);
			if (count < 0) throw new EOFException();
			off += count;
			len -= count;
		}
	}

	public void write(byte buffer[], int off, int len) throws IOException {
		out.write(buffer, off, len);
	}

	public void write(byte buffer[], int len) throws IOException {
		out.write(buffer, 0, len);
	}

	public void flush() throws IOException {
		out.flush();
	}

	public void close() throws IOException {
		in.close();
		out.close();
	}
}
