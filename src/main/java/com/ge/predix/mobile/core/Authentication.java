package com.ge.predix.mobile.core;

/**
 * The SDK's authentication, which the URL bridge is given.
 */
public interface Authentication {
}
