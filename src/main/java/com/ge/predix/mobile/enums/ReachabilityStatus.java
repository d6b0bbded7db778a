package com.ge.predix.mobile.enums;

/**
 * What can be reached. A ReachabilityWatcherNotification carries the values that hold.
 */
public enum ReachabilityStatus {
	NETWORK_REACHABLE,
	SERVER_REACHABLE
}
