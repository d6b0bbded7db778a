/*
 * Notification type with a Void payload, which can only be null, so it carries no data.
 */
package com.ge.predix.mobile.core.notifications;

import com.ge.predix.mobile.platform.NotificationBase;

public class InitialReplicationCompleteNotification extends NotificationBase<Void> {

}
