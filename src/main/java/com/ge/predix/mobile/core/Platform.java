/*
 * Its fields are written through package-private setters and stay null until then. Classes in this
 * package, such as NotifyServiceManager and PredixCouchbaseManager, read the window view and the
 * context back from the shared instance.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.platform.CookieStorage;
import com.ge.predix.mobile.platform.NotificationRegistrar;
import com.ge.predix.mobile.platform.PlatformContext;
import com.ge.predix.mobile.platform.WindowView;

/**
 * The collaborators that start() hands over, kept for the services and for the app.
 */
public class Platform {

    public static final Platform instance = new Platform();

    private CookieStorage cookieStorage;
    private PredixConnectionManager predixConnectionManager;
    private PredixLocalNotificationManager localNotificationManager;
    private PlatformContext context;
    private WindowView windowView;
    private DBManager dbManager;
    private Authentication authenticationManager;

    /**
     * The package-private constructor keeps other packages from making a Platform beside instance.
     */
    Platform() {
    }

    /**
     * The cookies kept for requests to other hosts than pmapi.
     */
    public CookieStorage getCookieStorage() {
        return cookieStorage;
    }

    void setCookieStorage(CookieStorage cookieStorage) {
        this.cookieStorage = cookieStorage;
    }

    void setPredixConnectionManager(PredixConnectionManager predixConnectionManager) {
        this.predixConnectionManager = predixConnectionManager;
    }

    void setLocalNotificationManager(PredixLocalNotificationManager localNotificationManager) {
        this.localNotificationManager = localNotificationManager;
    }

    /**
     * Null until setContext runs; PredixCouchbaseManager reads the files dir through it.
     */
    PlatformContext getContext() {
        return context;
    }

    void setContext(PlatformContext context) {
        this.context = context;
    }

    WindowView getWindowView() {
        return windowView;
    }

    void setWindowView(WindowView windowView) {
        this.windowView = windowView;
    }

    void setDbManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    void setAuthenticationManager(Authentication authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    NotificationRegistrar getNotificationRegistrar() {
        // Not stored: every call returns the bus's default instance, so this needs no setter.
        return NotificationBus.defaultInstance();
    }
}
