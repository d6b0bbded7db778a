package com.ge.predix.mobile.core;

/**
 * The app's handler of authentication, handed in through ViewInterface.
 */
public interface AuthHandler {
}
