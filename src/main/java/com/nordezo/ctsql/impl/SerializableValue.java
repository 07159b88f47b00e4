/*
 * Adds a wire form to a value: toBytes gives the encoded bytes, and getTotalSize gives their
 * count.
 */
package com.nordezo.ctsql.impl;

import com.nordezo.ctsql.Value;

interface SerializableValue extends Value {
	byte[] toBytes();
	int getDataLength();
	int getTotalSize();
}
