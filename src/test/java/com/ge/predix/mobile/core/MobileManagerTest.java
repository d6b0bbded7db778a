/*
 * These tests drive the shared MobileManager singleton through start and stop, with a TestApp as
 * its view, properties and files folder. A start either reaches STARTED with the core services
 * answering through the router, or it stays IDLE and sends the boot error to the window. Each test
 * leaves the manager stopped and clears its extra boot services, because every test reuses the
 * same instance. The tests also check that a changed server endpoint wipes the databases folder
 * and that lifecycle notifications reach the window only while started.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.core.notifications.AppLifeCycleNotification;
import com.ge.predix.mobile.enums.AppLifeCycleEnum;
import com.ge.predix.mobile.serviceFoundation.ServiceRouter;
import com.ge.predix.mobile.util.PropertiesConfiguration;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MobileManagerTest {

    static class UnmappedService {
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The process-wide instance, so state left here carries into the next test.
     */
    private final MobileManager manager = MobileManager.instance();
    private TestApp app;

    @Before
    public void setUp() {
        // No test here runs a server on port 1 of the local host, so this endpoint never answers.
        app = new TestApp(folder.getRoot(), "http://127.0.0.1:1");
        manager.setViewInterface(app);
    }

    @After
    public void tearDown() throws Exception {
        // Must be cleared before the next test starts the same singleton, or that start would fail
        // on the unmapped service too.
        manager.additionalBootServicesToRegister = null;
        manager.stop();
    }

    @Test
    public void startBootsTheCoreServices() throws Exception {
        manager.start();
        assertEquals(MobileManager.PMMState.STARTED, manager.getState());
        // The database service is reachable right after start and reports that no replication is
        // configured yet.
        assertEquals("replication not setup", TestApp.send(manager.getServiceRouter(), "GET", "/db/mydb/replication", null).body());
    }

    @Test
    public void bootFailureLeavesIdleAndShowsTheErrorPage() throws Exception {
        manager.additionalBootServicesToRegister = new Class[] { UnmappedService.class };
        manager.start();
        assertEquals(MobileManager.PMMState.IDLE, manager.getState());
        String page = app.errorPages.poll(5, TimeUnit.SECONDS);
        // The message includes the boot error prefix and the name of the class that could not be
        // registered.
        assertTrue(page, page.startsWith("500 :Error while PM boot: ") && page.contains("UnmappedService"));
    }

    @Test
    public void stopUnregistersEverythingAndStartBootsAgain() throws Exception {
        manager.start();
        ServiceRouter first = manager.getServiceRouter();
        manager.stop();
        assertEquals(MobileManager.PMMState.IDLE, manager.getState());
        // The router held from before the stop no longer knows the boot service, which shows that
        // stop unregistered it.
        assertEquals(404, TestApp.send(first, "POST", "/boot/start", null).statusCode());

        manager.start();
        assertEquals(MobileManager.PMMState.STARTED, manager.getState());
        // A second start builds a working router again, and the window service answers on it.
        assertEquals(200, TestApp.send(manager.getServiceRouter(), "POST", "/window/showseriouserrorpage?e=x", null).statusCode());
    }

    @Test
    public void stopBeforeAnyStartLeavesTheManagerIdle() throws Exception {
        // A fresh, never-started manager is used so the singleton is not involved.
        MobileManager unstarted = new MobileManager();
        unstarted.stop();
        assertEquals(MobileManager.PMMState.IDLE, unstarted.getState());
    }

    @Test
    public void aChangedEndpointClearsTheDatabasesAndAnUnchangedOneDoesNot() throws Exception {
        File kept = new File(new File(folder.getRoot(), ServerEndpointChangedAction.DATABASES_FOLDER_NAME), "kept");
        // Both calls must return true, so the databases folder must not exist beforehand.
        assertTrue(kept.getParentFile().mkdirs() && kept.createNewFile());
        // Caches an endpoint that differs from the TestApp's, so the first start sees the endpoint
        // as changed.
        new PropertiesConfiguration(MobileManagerModule.cacheFile).write("server_endpoint", "http://old.example");

        manager.start();
        assertFalse(kept.exists());
        manager.stop();

        // mkdirs returns true again, which shows the first start removed the whole databases
        // folder and not just the file.
        assertTrue(kept.getParentFile().mkdirs() && kept.createNewFile());
        manager.start();
        // The first start must have cached the current endpoint, so this start sees no change and
        // keeps the file.
        assertTrue(kept.exists());
    }

    @Test
    public void notificationsReachTheWindowOnlyWhileStarted() throws Exception {
        manager.start();
        NotificationBus.defaultInstance().postNotification(new AppLifeCycleNotification(AppLifeCycleEnum.Pause));
        assertEquals(AppLifeCycleEnum.Pause, nextLifeCycle(5000));
        manager.stop();
        NotificationBus.defaultInstance().postNotification(new AppLifeCycleNotification(AppLifeCycleEnum.Resume));
        // Once stopped, the window gets no lifecycle notification within 300 ms.
        assertEquals(null, nextLifeCycle(300));
    }

    /**
     * Returns the payload of the first APP_LIFE_CYCLE notification within the time limit and skips
     * any other names, or null if none arrives.
     */
    private Object nextLifeCycle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Object[] notification;
        // The wait is recomputed from the deadline on each pass. Math.max keeps it at least 1 ms
        // once the deadline has passed, so a late pass still polls briefly instead of getting zero
        // or a negative wait.
        while ((notification = app.notifications.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
            if ("APP_LIFE_CYCLE".equals(notification[0])) {
                return notification[1];
            }
        }
        return null;
    }
}
