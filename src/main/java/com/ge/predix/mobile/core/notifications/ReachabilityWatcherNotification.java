/*
 * Wraps a set of reachability statuses as a notification payload and reports the fixed name
 * ReachabilityNotification for it.
 */
package com.ge.predix.mobile.core.notifications;

import com.ge.predix.mobile.enums.ReachabilityStatus;
import com.ge.predix.mobile.platform.NotificationBase;

import java.util.Set;

public class ReachabilityWatcherNotification extends NotificationBase<Set<ReachabilityStatus>> {

	public ReachabilityWatcherNotification(Set<ReachabilityStatus> statusSet) {
		super(statusSet);
	}

	@Override
	public String getName() {
		return "ReachabilityNotification";
	}
}
