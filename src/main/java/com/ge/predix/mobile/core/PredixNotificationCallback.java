package com.ge.predix.mobile.core;

/**
 * Told the outcome of a local notification request.
 */
public interface PredixNotificationCallback {
}
