/*
 * Request exception for a failed user-data load with a fixed message; the status defaults to
 * forbidden, and a cause can be attached through the two-argument constructor.
 */
package com.ge.predix.mobile.exceptions;

import com.ge.predix.mobile.platform.PredixConstants;

public class UserInfoResponseException extends ServiceRequestException {
	
	private final int statusCode;
	
	public UserInfoResponseException(){
		this (PredixConstants.HTTP.FORBIDDEN);
	}

	public UserInfoResponseException(int error) {
		super("Unable to load user data.");
		this.statusCode=error;
	}
	
	public UserInfoResponseException(int error, Throwable cause) {
		this (error);
		this.initCause(cause);
	}

	@Override
	public int statusCode() {
		return this.statusCode;
	}

}
