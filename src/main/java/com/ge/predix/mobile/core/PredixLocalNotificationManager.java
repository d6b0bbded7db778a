/*
 * Declares local notification operations on JSON-described notifications; every method returns
 * void, so each result reaches the caller only through the given callback.
 */
package com.ge.predix.mobile.core;

import org.json.JSONObject;

/**
 * Schedules and cancels the app's local notifications.
 */
public interface PredixLocalNotificationManager {

    void scheduleNotification(JSONObject notification, PredixNotificationCallback notificationCallback);

    void cancelNotification(JSONObject notification, PredixNotificationCallback notificationCallback);

    void cancelAllNotifications(PredixNotificationCallback notificationCallback);

    void getNotifications(PredixNotificationCallback notificationCallback);
}
