package com.ge.predix.mobile.network;

import java.util.Arrays;

/**
 * The queue of bytes between a URLOutputStream and the URLInputStream that reads it. Readers wait
 * on this object's monitor; every write wakes them.
 */
public class URLByteBuffer {
	private byte[] data = new byte[256];
	private int start;
	private int end;

	public synchronized void write(byte[] bytes, int offset, int length) {
		if (end + length > data.length) {
			int size = end - start;
			byte[] grown = size + length > data.length ? new byte[Math.max(data.length * 2, size + length)] : data;
			System.arraycopy(data, start, grown, 0, size);
			data = grown;
			start = 0;
			end = size;
		}
		System.arraycopy(bytes, offset, data, end, length);
		end += length;
		notifyAll();
	}

	public synchronized boolean isEmpty() {
		return start == end;
	}

	/**
	 * Takes the next byte; the queue must not be empty.
	 */
	public synchronized byte pop() {
		if (isEmpty()) {
			throw new IllegalStateException("no bytes to pop");
		}
		return data[start++];
	}

	/**
	 * Takes up to length bytes into buffer at offset and returns how many it took.
	 */
	public synchronized int pop(byte[] buffer, int offset, int length) {
		int count = Math.min(length, end - start);
		System.arraycopy(data, start, buffer, offset, count);
		start += count;
		return count;
	}

	@Override
	public synchronized String toString() {
		return new String(Arrays.copyOfRange(data, start, end));
	}
}
