/*
 * The Logger that PredixSDKLogger falls back to. Each line is a level tag, the source and the
 * message, and warnings and errors share one printer that adds the stack trace.
 */
package com.ge.predix.mobile.logging;

import com.ge.predix.mobile.platform.Logger;

/**
 * Writes trace and debug lines to standard output, warnings and errors to standard error.
 */
public class DefaultLogger implements Logger {

    @Override
    public void trace(String source, String message) {
        System.out.println("TRACE " + source + ": " + message);
    }

    @Override
    public void debug(String source, String message) {
        System.out.println("DEBUG " + source + ": " + message);
    }

    @Override
    public void warning(String source, String message, Throwable throwable) {
        print("WARNING", source, message, throwable);
    }

    @Override
    public void error(String source, String message, Throwable throwable) {
        print("ERROR", source, message, throwable);
    }

    /**
     * A line reads like "ERROR source: message", and a null throwable prints no trace.
     */
    private void print(String level, String source, String message, Throwable throwable) {
        System.err.println(level + " " + source + ": " + message);
        if (throwable != null) {
            // printStackTrace also writes to standard error, so the trace follows its line in the
            // same stream.
            throwable.printStackTrace();
        }
    }
}
