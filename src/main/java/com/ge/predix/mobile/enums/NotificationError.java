/*
 * Error kinds with display text; reason stores a detail on the shared enum constant itself, so
 * after NOT_FOUND.reason("x") it prints "NOT_FOUND: x" until replaced.
 */
package com.ge.predix.mobile.enums;

public enum NotificationError {
	NOT_FOUND ("NOT_FOUND"),
	INVALID_INPUT ("INVALID INPUT"),
	EXCEPTION ("Exception occurred");
	
	private final String value;
	
	private String error = null;
	
	private NotificationError (String jsonStr) { this.value = jsonStr; }
	public String toString() {
		if (null == error) {
			return value;
		}
		return value + ": " + error;
	}
	
	public NotificationError reason(String err) {
		this.error = err;
		return this;
	}
}
