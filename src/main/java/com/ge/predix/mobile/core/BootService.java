/*
 * On a POST to boot/start, registers the injected core services with the router, followed by any
 * extra classes that MobileManager holds. The first class the router refuses stops the loop, and
 * its message becomes the body of a 500 reply.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.annotations.RequestMapping;
import com.ge.predix.mobile.enums.RequestMethod;
import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.network.ServiceSession;
import com.ge.predix.mobile.platform.PredixConstants;
import com.ge.predix.mobile.serviceFoundation.ServiceRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Boots the SDK: registers the core services and the app's additional ones.
 */
@RequestMapping("boot")
class BootService {

    @Inject ServiceRouter serviceRouter;
    @Inject Set<Class> coreServices;

    /**
     * Answers 200 once every service is registered, or 500 with the reason when the router
     * refuses one.
     */
    @RequestMapping(value = "/start", method = RequestMethod.POST)
    public void start(ServiceSession serviceSession) {
        // The set is copied into a list so the additional classes can follow the core ones without
        // changing the injected set; the core services keep the set's iteration order.
        List<Class> services = new ArrayList<Class>(coreServices);
        Class[] additionalServices = MobileManager.instance().additionalBootServicesToRegister;
        if (additionalServices != null) {
            services.addAll(Arrays.asList(additionalServices));
        }
        try {
            for (Class service : services) {
                serviceRouter.registerService(service);
            }
        } catch (IllegalArgumentException e) {
            PredixSDKLogger.error(this, "boot failed: " + e.getMessage());
            serviceSession.respondWithStatusCodeAndBody(PredixConstants.HTTP.SERVER_ERROR, e.getMessage());
            // Returning here leaves the 500 as the session's only reply.
            return;
        }
        serviceSession.respondWithStatusCode(PredixConstants.HTTP.OK);
    }
}
