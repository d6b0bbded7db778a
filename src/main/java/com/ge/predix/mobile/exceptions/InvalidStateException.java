/*
 * Request exception carrying a message and a status code; the no-argument form uses a fixed
 * message and leaves the code at zero.
 */
package com.ge.predix.mobile.exceptions;

public class InvalidStateException extends ServiceRequestException {
	private String message;
	
	private int statusCode;
	
	public InvalidStateException(){
		super("Can't do it!");
	}
	
	public InvalidStateException(String message, int statusCode){
		super(message);
		this.message = message;
		this.statusCode = statusCode;
	}

	@Override
	public int statusCode() {
		return this.statusCode;
	}

}
