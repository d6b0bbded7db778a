/*
 * Forwards bus notifications to the window through one listener object, registered on the default
 * bus only while capturing. The capturing flag makes start and stop idempotent, so the listener is
 * never registered twice.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.platform.NotificationBase;
import com.ge.predix.mobile.platform.WindowView;
import com.google.common.eventbus.Subscribe;

/**
 * While capturing, hands every notification on the bus to the app's WindowView.
 */
class NotifyServiceManager {

    static final NotifyServiceManager controller = new NotifyServiceManager();

    private boolean capturing;

    private final Object listener = new Object() {
        @Subscribe
        public void forward(NotificationBase notification) {
            // The window view is looked up for each notification, so one set later is still
            // reached; with none set, the notification is dropped.
            WindowView windowView = Platform.instance.getWindowView();
            if (windowView != null) {
                windowView.receiveNotification(notification.getName(), notification.getPayload());
            }
        }
    };

    synchronized void startNotificationsCapture() {
        if (!capturing) {
            NotificationBus.defaultInstance().registerListener(listener);
            capturing = true;
        }
    }

    synchronized void stopNotificationsCapture() {
        if (capturing) {
            NotificationBus.defaultInstance().unRegisterListener(listener);
            capturing = false;
        }
    }
}
