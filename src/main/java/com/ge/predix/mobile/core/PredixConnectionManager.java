/*
 * Probes the server endpoint by opening a plain TCP socket to its host and port. The yes or no is
 * cached for a while, so repeated callers do not each open a connection.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.platform.PredixConstants;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Tells whether the configured server endpoint answers.
 */
public class PredixConnectionManager {

    /**
     * When null, the network check is skipped and a connect is tried anyway.
     */
    ConnectionTypeProvider connectionTypeProvider;

    private long checkedAt;
    private boolean serverReachable;

    /**
     * Whether a connection to the endpoint's host and port opens within
     * PM_BE.CONNECTION_TIMEOUT; the answer is kept for PM_BE.CONNECTIVITY_CACHE milliseconds. A
     * host other than loopback needs a network that is up.
     */
    public synchronized boolean isServerReachable() {
        // checkedAt starts at 0, so the first call always probes. Because the method is
        // synchronized, concurrent callers wait for one probe instead of each starting their own.
        if (System.currentTimeMillis() - checkedAt >= PredixConstants.PM_BE.CONNECTIVITY_CACHE) {
            serverReachable = connects(PredixMobileConfiguration.getServerEndpoint());
            checkedAt = System.currentTimeMillis();
        }
        return serverReachable;
    }

    private boolean connects(String endpoint) {
        if (endpoint == null) {
            return false;
        }
        Socket socket = new Socket();
        try {
            URI uri = URI.create(endpoint);
            InetAddress host = InetAddress.getByName(uri.getHost());
            if (!host.isLoopbackAddress() && connectionTypeProvider != null && connectionTypeProvider.getConnectionType() == null) {
                return false;
            }
            int port = uri.getPort() != -1 ? uri.getPort() : "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
            socket.connect(new InetSocketAddress(host, port), PredixConstants.PM_BE.CONNECTION_TIMEOUT);
            return true;
        } catch (IOException e) {
            PredixSDKLogger.trace(this, "server endpoint " + endpoint + " does not answer: " + e.getMessage());
            return false;
        } catch (IllegalArgumentException e) {
            PredixSDKLogger.error(this, "invalid server endpoint " + endpoint + ": " + e.getMessage());
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
