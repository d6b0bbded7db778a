/*
 * Notification type whose payload is a map of string keys to objects.
 */
package com.ge.predix.mobile.core.notifications;

import com.ge.predix.mobile.platform.NotificationBase;

import java.util.Map;

public class DatabaseDownloadNotification extends NotificationBase<Map<String, Object>> {

}
