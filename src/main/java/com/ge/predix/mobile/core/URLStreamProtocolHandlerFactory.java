package com.ge.predix.mobile.core;

import com.ge.predix.mobile.serviceFoundation.ServiceRouter;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

class URLStreamProtocolHandlerFactory implements URLStreamHandlerFactory {

    URLStreamProtocolHandlerFactory(ServiceRouter serviceRouter, Authentication authentication) {
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        return null;
    }
}
