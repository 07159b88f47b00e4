package com.nordezo.ctsql;

import java.io.IOException;

/**
 * Output target for bytes, which also reads the replies; the two-argument write takes a buffer
 * and a length, and the three-argument form a start offset and a length.
 */
public interface ByteSink {
	void flush() throws IOException;
	void write(byte buffer[], int off, int len) throws IOException;
	void write(byte buffer[], int len) throws IOException;
	void read(byte buffer[], int off, int len) throws IOException;
	void close() throws IOException;
}
