package com.ge.predix.mobile.util;

/**
 * Told when an asynchronous task completes: its success, its result and an error message on
 * failure.
 */
public interface TaskObserver<T> {

    void taskComplete(boolean success, T result, String errorMessage);
}
