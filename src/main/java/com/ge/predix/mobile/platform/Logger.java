package com.ge.predix.mobile.platform;

/**
 * What the SDK logs through. An app may hand its own to MobileManager before start(); the
 * source names the class or object that logs.
 */
public interface Logger {

    void trace(String source, String message);

    void debug(String source, String message);

    void warning(String source, String message, Throwable throwable);

    void error(String source, String message, Throwable throwable);
}
