package com.ge.predix.mobile.platform;

/**
 * Posts a notification to every listener registered for its type.
 */
public interface NotificationSender {

    void postNotification(NotificationBase notificationPayload);
}
