package com.nordezo.ctsql;

import java.io.IOException;

/**
 * Output target for bytes; write takes a buffer and a start offset, and the three-argument form
 * also takes a length.
 */
public interface ByteSink {
	void flush() throws IOException;
	void write(byte buffer[], int off, int len) throws IOException;
	void write(byte buffer[], int off) throws IOException;
	void close() throws IOException;
}
