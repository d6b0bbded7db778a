/*
 * Watches reachability on one daemon thread. startListening schedules check at a fixed rate,
 * starting at once. Each check builds a set of statuses from whether a non-loopback interface is
 * up and from the connection manager's server check, and it posts only when that set changes. The
 * lastPosted set is shared between the listener methods and the checker thread under this object's
 * lock. stopListening drops the executor, and the next start clears lastPosted so that the first
 * check posts again.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.core.notifications.ReachabilityWatcherNotification;
import com.ge.predix.mobile.enums.ReachabilityStatus;
import com.ge.predix.mobile.logging.PredixSDKLogger;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * While listening, checks at once and then every period which ReachabilityStatus values hold,
 * and posts a ReachabilityWatcherNotification whenever that set differs from the one it posted
 * last.
 */
class JavaNetworkConnectivity implements ReachabilityManager, ConnectionTypeProvider {

    /**
     * When null, SERVER_REACHABLE is never added.
     */
    PredixConnectionManager connectionManager;

    private final long period;
    private final TimeUnit unit;
    private ScheduledExecutorService checker;
    private Set<ReachabilityStatus> lastPosted;

    JavaNetworkConnectivity(long period, TimeUnit unit) {
        this.period = period;
        this.unit = unit;
    }

    @Override
    public synchronized void startListening() {
        // A second start keeps the running checker instead of scheduling another one.
        if (checker != null) {
            return;
        }
        lastPosted = null;
        checker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "reachability");
                // Daemon, so the checker does not keep the JVM alive.
                thread.setDaemon(true);
                return thread;
            }
        });
        checker.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                check();
            }
        }, 0, period, unit);
    }

    @Override
    public synchronized void stopListening() {
        if (checker != null) {
            checker.shutdownNow();
            checker = null;
        }
    }

    private void check() {
        // Statuses are gathered without the lock because the server check can block on a socket
        // connect; only the compare and the post hold it.
        Set<ReachabilityStatus> statuses = EnumSet.noneOf(ReachabilityStatus.class);
        if (getConnectionType() != null) {
            statuses.add(ReachabilityStatus.NETWORK_REACHABLE);
        }
        if (connectionManager != null && connectionManager.isServerReachable()) {
            statuses.add(ReachabilityStatus.SERVER_REACHABLE);
        }
        synchronized (this) {
            // A check that finishes while listening is stopped sees checker null and posts
            // nothing. Equal sets, such as {NETWORK_REACHABLE} twice in a row, post nothing
            // either.
            if (checker == null || statuses.equals(lastPosted)) {
                return;
            }
            lastPosted = statuses;
            PredixSDKLogger.trace(this, "reachability changed: " + statuses);
            NotificationBus.defaultInstance().postNotification(new ReachabilityWatcherNotification(Collections.unmodifiableSet(statuses)));
        }
    }

    @Override
    public String getConnectionType() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    return networkInterface.getName();
                }
            }
        } catch (SocketException e) {
            PredixSDKLogger.error(this, "can't list the network interfaces: " + e.getMessage());
        }
        return null;
    }
}
