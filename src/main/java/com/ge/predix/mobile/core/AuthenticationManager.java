/*
 * Carries the app's auth handler, the platform and a notification sender in package-visible
 * fields.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.platform.NotificationSender;

/**
 * The Authentication that MobileManagerModule provides.
 */
class AuthenticationManager implements Authentication {
    AuthHandler authHandler;
    Platform platform;
    NotificationSender notificationSender;
}
