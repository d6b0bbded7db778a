package com.ge.predix.mobile.exceptions;

/**
 * Thrown when MobileManager can't start or stop in its current state.
 */
public class InitializationException extends Exception {

    public InitializationException(String message) {
        super(message);
    }
}
