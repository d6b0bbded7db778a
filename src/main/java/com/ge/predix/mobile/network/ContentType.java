package com.ge.predix.mobile.network;

/**
 * Body content types; toString gives the MIME type.
 */
public enum ContentType {
	JSON ("application/json"),
	Text ("text/plain");

	private final String value;

	private ContentType (String value) { this.value = value; }

	@Override
	public String toString() {
		return value;
	}
}
