package com.ge.predix.mobile.serviceFoundation;

import com.ge.predix.mobile.network.ServiceSession;

/**
 * Routes service sessions to the registered services.
 */
public interface ServiceRouter {

    /**
     * Hands the session to the handler that its path and method pick. The handler answers
     * through the session, at once or later; this does not wait for it.
     */
    void processRequest(ServiceSession serviceSession);

    /**
     * Adds a service class; one that carries no class-level @RequestMapping is refused with an
     * IllegalArgumentException.
     */
    void registerService(Class serviceClass);

    void unregisterAllServices();
}
