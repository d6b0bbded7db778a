package com.ge.predix.mobile.platform;

/**
 * The app's window, which the SDK shows errors and hands notifications to.
 */
public interface WindowView {

    void showSeriousErrorPage(String message);

    void receiveNotification(String name, Object payload);
}
