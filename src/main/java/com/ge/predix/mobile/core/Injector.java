package com.ge.predix.mobile.core;

/**
 * Fills MobileManager's injected fields for the app's view interface.
 */
interface Injector {

    void inject(MobileManager mobileManager, ViewInterface viewInterface);
}
