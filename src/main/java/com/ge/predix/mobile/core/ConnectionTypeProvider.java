package com.ge.predix.mobile.core;

/**
 * Tells whether a network is up.
 */
public interface ConnectionTypeProvider {
}
