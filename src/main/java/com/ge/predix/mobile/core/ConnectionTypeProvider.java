package com.ge.predix.mobile.core;

/**
 * Tells whether and how a network is up.
 */
public interface ConnectionTypeProvider {

    /**
     * The name of the network connection that is up, other than loopback; null when none is.
     */
    String getConnectionType();
}
