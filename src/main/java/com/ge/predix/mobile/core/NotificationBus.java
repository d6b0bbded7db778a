/*
 * Routes notifications from senders to registered listeners through a Guava AsyncEventBus backed
 * by a cached thread pool. registerListener accepts an object only if it has a public @Subscribe
 * method taking a single NotificationBase subtype. postNotification hands each notification to the
 * bus, which calls matching subscribers on executor threads, not on the caller's thread.
 * Exceptions thrown by subscribers go to the shared handler, which logs them. defaultInstance
 * returns the static instance, creating one only while it is still null.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.platform.NotificationBase;
import com.ge.predix.mobile.platform.NotificationRegistrar;
import com.ge.predix.mobile.platform.NotificationSender;
import com.google.common.eventbus.AsyncEventBus;
import com.google.common.eventbus.Subscribe;
import com.google.common.eventbus.SubscriberExceptionContext;
import com.google.common.eventbus.SubscriberExceptionHandler;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Inject;

class NotificationBus implements NotificationRegistrar, NotificationSender {

    private AsyncEventBus eventBus;
    private Map<String, String> observers;
    private Executor eventExecutor;

    private SubscriberExceptionHandler subscriberExceptionHandler = new SubscriberExceptionHandler()
    {
    // This exception is being used for exceptions during internal subscriber processing,
    // but also for exceptions in subscribers (like the views) that are registered on this bus.
    // Make sure to not crash the notification bus on exceptions from mistakes to subscribers.
        @Override
        public void handleException(Throwable exception, SubscriberExceptionContext context)
        {
            // The source reads as "class.method". For example, a subscriber of class com.x.View
            // with method onNote gives "com.x.View.onNote". Without a context it stays "unknown".
            String source = "unknown";
            if (context != null)
            {
                Object subscriber = context.getSubscriber();
                Method method = context.getSubscriberMethod();
                if (subscriber != null)
                {
                    source = subscriber.getClass().getName();
                }
                if (method != null)
                {
                    source = source + "." + method.getName();
                }
            }
            PredixSDKLogger.error(this, "NotificationBus subscriber " + source + " threw  " + exception.getClass().getName() + " exception: " + exception.getMessage(), exception);
        }
    };


    @Inject
    static NotificationBus instance;

    /**
     * Synchronized on the class, so concurrent first calls create only one bus.
     */
    static synchronized NotificationBus defaultInstance() {
        if (instance == null) {
            instance = new NotificationBus();
        }
        return instance;
    }

    NotificationBus() {
        initEventBus();
    }

    private void initEventBus() {
        // The cached pool creates threads as deliveries need them and reuses idle ones. Each
        // NotificationBus has its own pool.
        this.eventExecutor = Executors.newCachedThreadPool();
        this.eventBus = new AsyncEventBus(this.eventExecutor, this.subscriberExceptionHandler);
    }

    @Override
    public void registerListener(Object listener) {

        // Require at least one @Subscribe method taking a single NotificationBase subclass.
        Method[] methods = listener.getClass().getMethods();
        boolean hasSubcribers = false;
        // getMethods lists only public methods, inherited ones included, so a non-public
        // @Subscribe method does not satisfy this check. onNote(MyNotification), with
        // MyNotification extending NotificationBase, passes, while onNote(String) does not.
        for (Method method : methods) {
            Class[] parameters = method.getParameterTypes();
            if (method.getAnnotation(Subscribe.class) != null
                    && (parameters.length == 1)
                    && NotificationBase.class.isAssignableFrom(parameters[0]))
            {
                    hasSubcribers = true;
                    break;
            }
        }
        if (hasSubcribers) {
            // Guava registers every @Subscribe method of the listener here, not just the one found
            // above.
            this.eventBus.register(listener);
        }
        else {
            throw new IllegalArgumentException("Listener objects must contain at least one method that has " +
                    "@Subscribe an annotation, and accepts a Notification subclass as an argument.");
        }
    }

    @Override
    public void unRegisterListener(Object listener) {
        // Guava throws IllegalArgumentException when the listener was not registered.
        this.eventBus.unregister(listener);
    }

    @Override
    public void postNotification(NotificationBase notificationPayload) {
        // Returns without waiting for delivery. Subscribers whose parameter type is the
        // notification's class or one of its supertypes receive it on pool threads.
        this.eventBus.post(notificationPayload);
    }

}
