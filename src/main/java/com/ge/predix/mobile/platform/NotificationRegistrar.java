package com.ge.predix.mobile.platform;

/**
 * Registers listeners whose @Subscribe methods take a NotificationBase subclass.
 */
public interface NotificationRegistrar {

    void registerListener(Object listener);

    void unRegisterListener(Object listener);
}
