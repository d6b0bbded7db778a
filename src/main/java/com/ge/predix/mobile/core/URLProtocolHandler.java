package com.ge.predix.mobile.core;

import java.net.URLStreamHandlerFactory;

class URLProtocolHandler {

    static void registerSelf(URLStreamHandlerFactory factory) {
    }
}
