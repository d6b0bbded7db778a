package com.ge.predix.mobile.core;

import com.ge.predix.mobile.serviceFoundation.ServiceRouter;

import java.net.HttpURLConnection;
import java.net.URL;

class PMAPIURLConnection extends HttpURLConnection {

    PMAPIURLConnection(URL url, ServiceRouter serviceRouter) {
        super(url);
    }

    @Override
    public void connect() {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean usingProxy() {
        return false;
    }
}
