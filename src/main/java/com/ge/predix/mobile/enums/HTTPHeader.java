package com.ge.predix.mobile.enums;

/**
 * Header names. Null is the null key, under which HTTP responses keep their status line.
 */
public enum HTTPHeader {
	Server ("Server"),
	Null (null),
	ContentType ("Content-Type"),
	ContentLength ("Content-Length");

	private final String value;

	private HTTPHeader (String value) { this.value = value; }

	public String getValue() {
		return value;
	}
}
