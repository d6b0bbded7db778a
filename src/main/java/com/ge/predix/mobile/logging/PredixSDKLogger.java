package com.ge.predix.mobile.logging;

import com.ge.predix.mobile.platform.Logger;

/**
 * The SDK's static log front. Each line goes to the Logger set last, or to a DefaultLogger when
 * none was set. A source is either a name or the object that logs, named by its class.
 */
public final class PredixSDKLogger {

    private static final String SDK_SOURCE = "PredixSDK";

    private static volatile Logger logger = new DefaultLogger();

    private PredixSDKLogger() {
    }

    public static void setLogger(Logger newLogger) {
        logger = newLogger == null ? new DefaultLogger() : newLogger;
    }

    public static void trace(String message) {
        logger.trace(SDK_SOURCE, message);
    }

    public static void trace(Object source, String message) {
        logger.trace(nameOf(source), message);
    }

    public static void debug(Object source, String message) {
        logger.debug(nameOf(source), message);
    }

    public static void warning(String message) {
        logger.warning(SDK_SOURCE, message, null);
    }

    public static void warning(Object source, String message, Throwable throwable) {
        logger.warning(nameOf(source), message, throwable);
    }

    public static void error(String message) {
        logger.error(SDK_SOURCE, message, null);
    }

    public static void error(Object source, String message) {
        logger.error(nameOf(source), message, null);
    }

    public static void error(Object source, String message, Throwable throwable) {
        logger.error(nameOf(source), message, throwable);
    }

    private static String nameOf(Object source) {
        if (source == null) {
            return SDK_SOURCE;
        }
        return source instanceof String ? (String) source : source.getClass().getName();
    }
}
