package com.ge.predix.mobile.platform;

/**
 * A notification carried on the notification bus: a name and a payload.
 */
public class NotificationBase<T> {

    private T payload;

    public NotificationBase() {
    }

    public NotificationBase(T payload) {
        this.payload = payload;
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    /**
     * The class's simple name unless a notification class gives its own.
     */
    public String getName() {
        return getClass().getSimpleName();
    }
}
