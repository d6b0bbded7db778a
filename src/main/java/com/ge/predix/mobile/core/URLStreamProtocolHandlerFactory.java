package com.ge.predix.mobile.core;

import com.ge.predix.mobile.serviceFoundation.ServiceRouter;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Gives the SDK's handlers for http and https, which send pmapi requests to the router and
 * others through OkHttp; any other protocol is left to the JDK.
 */
class URLStreamProtocolHandlerFactory implements URLStreamHandlerFactory {

    private final ServiceRouter serviceRouter;
    private final Authentication authentication;

    URLStreamProtocolHandlerFactory(ServiceRouter serviceRouter, Authentication authentication) {
        this.serviceRouter = serviceRouter;
        this.authentication = authentication;
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if ("http".equalsIgnoreCase(protocol)) {
            return new HTTPURLStreamHandler(serviceRouter);
        }
        if ("https".equalsIgnoreCase(protocol)) {
            return new HTTPSURLStreamHandler(serviceRouter);
        }
        return null;
    }
}
