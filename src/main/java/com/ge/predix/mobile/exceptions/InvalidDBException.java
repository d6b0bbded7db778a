/*
 * Request exception built from a database name, which serves as its message; its status code is
 * always the server-error status.
 */
package com.ge.predix.mobile.exceptions;

import com.ge.predix.mobile.platform.PredixConstants;

public class InvalidDBException extends ServiceRequestException {
	
	private String message;
	
	public InvalidDBException(String dbName) {
		super(dbName);
		this.message = dbName;
	}

	@Override
	public int statusCode() {
		return PredixConstants.HTTP.SERVER_ERROR;
	}

}
