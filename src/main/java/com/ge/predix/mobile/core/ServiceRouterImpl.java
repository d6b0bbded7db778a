package com.ge.predix.mobile.core;

import com.ge.predix.mobile.network.ServiceSession;
import com.ge.predix.mobile.serviceFoundation.ServiceRouter;

class ServiceRouterImpl implements ServiceRouter {

    void addServiceProvider(DaggerServiceProvider serviceProvider) {
    }

    @Override
    public void processRequest(ServiceSession serviceSession) {
    }

    @Override
    public void registerService(Class serviceClass) {
    }

    @Override
    public void unregisterAllServices() {
    }
}
