package com.ge.predix.mobile.core;

import com.ge.predix.mobile.platform.PlatformContext;
import com.ge.predix.mobile.platform.WindowView;

import java.util.Map;

/**
 * What the app hands MobileManager before start(): its configuration properties (such as
 * "server_endpoint"), its window, its context and its auth handler.
 */
public interface ViewInterface {

    Map<String, Object> getProperties();

    WindowView getWindowView();

    PlatformContext getContext();

    AuthHandler getAuthHandler();
}
