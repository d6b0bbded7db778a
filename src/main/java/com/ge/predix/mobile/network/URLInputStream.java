package com.ge.predix.mobile.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * Reads the bytes written to a URLOutputStream by sharing its buffer, blocking until data arrives
 * or the writer closes.
 */
public class URLInputStream extends InputStream {
	private URLOutputStream outputStream;
	private final URLByteBuffer byteBuffer;

	public URLInputStream(URLOutputStream outputStream) {
		this.outputStream = outputStream;
		this.byteBuffer = outputStream.getBuffer();
	}

	// single byte read, returns an int between 0-255 corresponding to byte
	// read.
	// If stream is closed, then return -1
	@Override
	public int read() throws IOException {
		// Both waitForData and pop need the buffer's monitor held.
		synchronized(this.byteBuffer){
			if(waitForData()){
				return -1;
			}
			// Masking maps signed bytes to 0..255, e.g. -1 becomes 255, so -1 stays reserved for
			// end of stream.
			return this.byteBuffer.pop() & 0xFF;
		}
	}

	/**
	 * Waits for data or stream closed
	 * @return - Returns true if there is no data and the stream has been closed
	 */
	private boolean waitForData() throws InterruptedIOException {
		// Bytes still buffered after close are delivered first; -1 comes only once the buffer is
		// empty and the writer is closed.
		while (this.byteBuffer.isEmpty()) {
			if (this.outputStream.isClosed()) {
				return true;
			}
			try {
				// The one-second timeout makes the loop recheck isClosed even when a close sends
				// no notify.
				this.byteBuffer.wait(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new InterruptedIOException(e.getMessage());
			}
		}
		return false;
	}

	@Override
	public int read(byte[] buffer, int byteOffset, int length) throws IOException {
		if (buffer == null) {
			throw new NullPointerException();
		} else if (byteOffset < 0 || length < 0 || length > buffer.length - byteOffset) {
			throw new IndexOutOfBoundsException();
		}

		// A zero-length read returns at once without blocking.
		if (length == 0) {
			return 0;
		}

		synchronized(this.byteBuffer){
			if(waitForData()){
				return -1;
			}
			// Returns what pop reports for this request.
			return this.outputStream.getBuffer().pop(buffer, byteOffset, length);
		}
	}
}
