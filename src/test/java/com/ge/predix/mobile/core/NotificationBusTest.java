/*
 * Checks NotificationBus with Guava @Subscribe listeners: a registered listener gets posted
 * notifications, gets nothing after it is unregistered, and a listener with no method taking a
 * notification is refused at registration.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.core.notifications.AppLifeCycleNotification;
import com.ge.predix.mobile.enums.AppLifeCycleEnum;
import com.google.common.eventbus.Subscribe;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class NotificationBusTest {

    /**
     * Queues each lifecycle payload, so a test can wait on delivery with a timeout.
     */
    public static class LifeCycleListener {
        final LinkedBlockingQueue<AppLifeCycleEnum> received = new LinkedBlockingQueue<AppLifeCycleEnum>();

        @Subscribe
        public void onLifeCycle(AppLifeCycleNotification notification) {
            received.add(notification.getPayload());
        }
    }

    /**
     * Its only subscriber takes a String, which is not a notification type.
     */
    public static class StringListener {
        @Subscribe
        public void onString(String text) {
        }
    }

    @Test
    public void registeredListenerGetsPostsUntilUnregistered() throws InterruptedException {
        NotificationBus bus = new NotificationBus();
        LifeCycleListener listener = new LifeCycleListener();
        bus.registerListener(listener);

        bus.postNotification(new AppLifeCycleNotification(AppLifeCycleEnum.Pause));
        // Waits up to five seconds, so the test also passes if delivery happens on another thread.
        assertEquals(AppLifeCycleEnum.Pause, listener.received.poll(5, TimeUnit.SECONDS));

        bus.unRegisterListener(listener);
        bus.postNotification(new AppLifeCycleNotification(AppLifeCycleEnum.Resume));
        // Nothing may arrive within 300 ms once the listener is unregistered.
        assertNull(listener.received.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test(expected = IllegalArgumentException.class)
    public void listenerWithoutANotificationSubscriberIsRefused() {
        // Registration throws IllegalArgumentException for this listener.
        new NotificationBus().registerListener(new StringListener());
    }
}
