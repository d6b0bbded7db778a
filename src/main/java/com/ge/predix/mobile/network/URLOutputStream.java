package com.ge.predix.mobile.network;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes into a URLByteBuffer that a URLInputStream reads. Closing wakes the readers, so they see
 * the end of the stream once the buffer is empty.
 */
public class URLOutputStream extends OutputStream {
	private final URLByteBuffer buffer = new URLByteBuffer();
	private volatile boolean closed;

	@Override
	public void write(int oneByte) throws IOException {
		write(new byte[] { (byte) oneByte }, 0, 1);
	}

	@Override
	public void write(byte[] bytes, int offset, int length) throws IOException {
		if (closed) {
			throw new IOException("stream is closed");
		}
		buffer.write(bytes, offset, length);
	}

	@Override
	public void close() {
		synchronized (buffer) {
			closed = true;
			buffer.notifyAll();
		}
	}

	public boolean isClosed() {
		return closed;
	}

	public URLByteBuffer getBuffer() {
		return buffer;
	}
}
