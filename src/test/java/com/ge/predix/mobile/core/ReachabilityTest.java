/*
 * These tests check that reachability changes are posted on the default NotificationBus. A plain
 * ServerSocket stands in for the server endpoint: while it is open the posted set contains
 * SERVER_REACHABLE, and after it is closed the set does not. The watcher is registered before each
 * test and removed after it. One test drives JavaNetworkConnectivity directly at a short interval,
 * to check that only changes are posted and that nothing is posted between stopListening and
 * startListening.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.core.notifications.ReachabilityWatcherNotification;
import com.ge.predix.mobile.enums.ReachabilityStatus;
import com.ge.predix.mobile.platform.MapConfigurationPreferences;
import com.google.common.eventbus.Subscribe;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ReachabilityTest {

    /**
     * Queues every posted status set in arrival order.
     */
    public static class Watcher {
        final LinkedBlockingQueue<Set<ReachabilityStatus>> received = new LinkedBlockingQueue<Set<ReachabilityStatus>>();

        @Subscribe
        public void onReachability(ReachabilityWatcherNotification notification) {
            received.add(notification.getPayload());
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Watcher watcher = new Watcher();
    private ServerSocket server;

    @Before
    public void listen() throws IOException {
        // Port 0 lets the system choose a free port, which endpoint() then reads back.
        server = new ServerSocket(0);
        NotificationBus.defaultInstance().registerListener(watcher);
    }

    @After
    public void stopListening() throws IOException {
        NotificationBus.defaultInstance().unRegisterListener(watcher);
        server.close();
    }

    private String endpoint() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    /**
     * Starts the singleton manager against the given endpoint and returns the first status set
     * posted within ten seconds, or null. The manager is stopped in finally even when the poll
     * fails.
     */
    private Set<ReachabilityStatus> startManagerWith(String endpoint) throws Exception {
        MobileManager manager = MobileManager.instance();
        manager.setViewInterface(new TestApp(folder.getRoot(), endpoint));
        manager.start();
        try {
            return watcher.received.poll(10, TimeUnit.SECONDS);
        } finally {
            manager.stop();
        }
    }

    @Test
    public void startedManagerTellsThatTheServerAnswers() throws Exception {
        Set<ReachabilityStatus> statuses = startManagerWith(endpoint());
        assertTrue(String.valueOf(statuses), statuses.contains(ReachabilityStatus.SERVER_REACHABLE));
    }

    @Test
    public void aServerThatDoesNotListenIsNotReachable() throws Exception {
        String endpoint = endpoint();
        // The port is read first and then closed, so the endpoint points at a port where nothing
        // listens.
        server.close();
        Set<ReachabilityStatus> statuses = startManagerWith(endpoint);
        assertFalse(String.valueOf(statuses), statuses.contains(ReachabilityStatus.SERVER_REACHABLE));
    }

    @Test
    public void changesArePostedOnceAndNothingAfterStop() throws Exception {
        // The configuration comes from a map holding only the endpoint, so no manager start is
        // needed.
        Map<String, Object> properties = Collections.<String, Object>singletonMap("server_endpoint", endpoint());
        PredixMobileConfiguration.ConfigurationPreferencesProvider = new MapConfigurationPreferences(properties);
        PredixMobileConfiguration.loadConfiguration();
        // Checks every 50 ms, which keeps the waits below short.
        JavaNetworkConnectivity connectivity = new JavaNetworkConnectivity(50, TimeUnit.MILLISECONDS);
        connectivity.connectionManager = new PredixConnectionManager();
        // The connection manager asks the connectivity object for the connection type, so the two
        // refer to each other before listening starts.
        connectivity.connectionManager.connectionTypeProvider = connectivity;

        connectivity.startListening();
        assertTrue(watcher.received.poll(10, TimeUnit.SECONDS).contains(ReachabilityStatus.SERVER_REACHABLE));
        // The status stays the same during 500 ms, about ten checks, so nothing more is posted:
        // only changes are sent.
        assertNull(watcher.received.poll(500, TimeUnit.MILLISECONDS));

        server.close();
        // Closing the socket turns the next check into a change to not reachable.
        assertFalse(watcher.received.poll(10, TimeUnit.SECONDS).contains(ReachabilityStatus.SERVER_REACHABLE));

        connectivity.stopListening();
        // The same port is opened again while listening is stopped. With no checks running,
        // nothing is posted in 1500 ms, about thirty intervals.
        server = new ServerSocket(server.getLocalPort());
        assertNull(watcher.received.poll(1500, TimeUnit.MILLISECONDS));

        // Listening again finds the reopened server and posts it as reachable.
        connectivity.startListening();
        assertTrue(watcher.received.poll(10, TimeUnit.SECONDS).contains(ReachabilityStatus.SERVER_REACHABLE));
        connectivity.stopListening();
    }
}
