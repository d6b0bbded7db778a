package com.ge.predix.mobile.core;

import com.ge.predix.mobile.logging.PredixSDKLogger;

import java.lang.reflect.Constructor;

import javax.inject.Inject;

import dagger.ObjectGraph;

/**
 * Makes service instances and fills their @Inject fields from the services subgraph, which
 * MobileManagerModule injects into it.
 */
class DaggerServiceProvider {

    @Inject ObjectGraph objectGraph;

    /**
     * A new instance of the service class. A class that the services module doesn't list, such as
     * an app's additional boot service, is used as its constructor makes it.
     */
    Object newService(Class<?> serviceClass) throws ReflectiveOperationException {
        Constructor<?> constructor = serviceClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object service = constructor.newInstance();
        try {
            objectGraph.inject(service);
        } catch (IllegalArgumentException notListed) {
            PredixSDKLogger.trace(this, "no injection for " + serviceClass.getName() + ": " + notListed.getMessage());
        }
        return service;
    }
}
