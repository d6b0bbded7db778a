package com.ge.predix.mobile.exceptions;

/**
 * A failure of a service request; the router answers with its status code.
 */
public abstract class ServiceRequestException extends Exception {

    public ServiceRequestException() {
    }

    public ServiceRequestException(String message) {
        super(message);
    }

    public abstract int statusCode();
}
