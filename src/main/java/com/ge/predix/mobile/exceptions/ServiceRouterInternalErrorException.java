package com.ge.predix.mobile.exceptions;

/**
 * An internal failure of the service router.
 */
public class ServiceRouterInternalErrorException extends Exception {

    public ServiceRouterInternalErrorException(String message) {
        super(message);
    }
}
