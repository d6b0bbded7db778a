package com.ge.predix.mobile.core;

/**
 * Watches what can be reached while listening.
 */
public interface ReachabilityManager {

    void startListening();

    void stopListening();
}
