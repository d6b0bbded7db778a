package com.ge.predix.mobile.core;

/**
 * Provided by MobileManagerModule.
 */
public class ConnectionFactory {
}
