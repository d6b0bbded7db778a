package com.ge.predix.mobile.core;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Installs the SDK's URL stream handlers for the JVM's URLs. Java takes a factory only once and
 * keeps the handler it got for each protocol, so the one factory installed hands out handlers
 * that open each connection through the factory registered last.
 */
class URLProtocolHandler {

    private static volatile URLStreamHandlerFactory currentFactory;
    private static boolean installed;

    static synchronized void registerSelf(URLStreamHandlerFactory factory) {
        currentFactory = factory;
        if (!installed) {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    // null leaves the protocol to the JDK's own handler
                    return currentFactory.createURLStreamHandler(protocol) == null ? null : new CurrentHandler(protocol);
                }
            });
            installed = true;
        }
    }

    private static final class CurrentHandler extends URLStreamHandler {
        private final String protocol;

        CurrentHandler(String protocol) {
            this.protocol = protocol;
        }

        private static URL withCurrentHandler(URL url) throws IOException {
            return new URL(null, url.toExternalForm(), currentFactory.createURLStreamHandler(url.getProtocol()));
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return withCurrentHandler(url).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            return withCurrentHandler(url).openConnection(proxy);
        }

        @Override
        protected int getDefaultPort() {
            try {
                return new URL(protocol, PredixMobileConfiguration.API_HOST, -1, "/", currentFactory.createURLStreamHandler(protocol)).getDefaultPort();
            } catch (MalformedURLException e) {
                return -1;
            }
        }
    }
}
