package com.ge.predix.mobile.core;

/**
 * The payload of an AuthenticatedNotification.
 */
public class AuthStatus {
}
