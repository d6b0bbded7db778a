package com.ge.predix.mobile.core;

import com.ge.predix.mobile.serviceFoundation.ServiceRouter;

/**
 * Implementation of HTTP URL Stream Handler that extends with secure port
 */
class HTTPSURLStreamHandler extends HTTPURLStreamHandler {

    HTTPSURLStreamHandler(ServiceRouter serviceRouter) {
        super(serviceRouter);
    }

    /**
     * Overrides the default getDefaultPort to use https port
     * @return https port
     */
    @Override
    protected int getDefaultPort() {
        // Used when an https URL names no port, so it resolves to 443 instead of the inherited 80.
        return 443;
    }
}
