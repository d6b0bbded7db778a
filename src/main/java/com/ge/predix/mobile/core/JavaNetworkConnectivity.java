package com.ge.predix.mobile.core;

import java.util.concurrent.TimeUnit;

class JavaNetworkConnectivity implements ReachabilityManager, ConnectionTypeProvider {

    PredixConnectionManager connectionManager;

    JavaNetworkConnectivity(long period, TimeUnit unit) {
    }

    @Override
    public void startListening() {
    }

    @Override
    public void stopListening() {
    }
}
