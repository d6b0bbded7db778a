/*
 * Builds an unstarted MobileManager through PrivateMobileManagerInjector and registers the
 * database, window and probe services on its router directly. Requests go through TestApp.send, so
 * the router is called in-process with no network. The probe service shows how path variables,
 * optional query parameters and exceptions from handlers become responses. The tests cover 404 for
 * unknown paths, 405 for a wrong method, 400 for a missing required parameter, refusal of classes
 * without a mapping, and a router left empty after unregisterAllServices.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.annotations.PathVariable;
import com.ge.predix.mobile.annotations.RequestMapping;
import com.ge.predix.mobile.annotations.RequestParam;
import com.ge.predix.mobile.enums.RequestMethod;
import com.ge.predix.mobile.exceptions.InvalidStateException;
import com.ge.predix.mobile.network.ServiceSession;
import com.ge.predix.mobile.network.URLResponse;
import com.ge.predix.mobile.serviceFoundation.ServiceRouter;

import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class ServiceRouterTest {

    /**
     * The class-level mapping gives the first path segment, so its methods answer under /probe.
     */
    @RequestMapping("probe")
    static class ProbeService {
        /**
         * Compared across two requests to show that they were served by different instances.
         */
        final int instance = System.identityHashCode(this);

        /**
         * {a} and {b} are filled from the path in order; q may be missing, and then arrives as
         * null.
         */
        @RequestMapping(value = "/{a}/x/{b}", method = RequestMethod.GET)
        public void get(ServiceSession session, @PathVariable String a, @PathVariable String b, @RequestParam(value = "q", required = false) String q) {
            session.respondWithStatusCodeAndBody(200, a + "," + b + "," + q + "," + instance);
        }

        @RequestMapping(value = "/refused", method = RequestMethod.POST)
        public void refused(ServiceSession session) throws InvalidStateException {
            // The status carried by the exception becomes the response status, and its message
            // becomes the body.
            throw new InvalidStateException("not now", 409);
        }

        @RequestMapping(value = "/crash", method = RequestMethod.POST)
        public void crash(ServiceSession session) {
            // An unchecked exception becomes a 500 whose body is the exception message.
            throw new IllegalStateException("boom");
        }
    }

    static class UnmappedService {
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TestApp app;
    private ServiceRouter router;

    @Before
    public void buildTheGraph() throws IOException {
        app = new TestApp(folder.getRoot(), "http://127.0.0.1:1");
        // A separate manager, not the singleton, so these tests share no router state with the
        // others.
        MobileManager manager = new MobileManager();
        new PrivateMobileManagerInjector().inject(manager, app);
        router = manager.getServiceRouter();
        // Services are registered by hand, since the manager is never started here.
        router.registerService(DBService.class);
        router.registerService(WindowService.class);
        router.registerService(ProbeService.class);
    }

    private URLResponse send(String method, String path, String body) throws IOException {
        return TestApp.send(router, method, path, body);
    }

    @Test
    public void requestsReachTheirServices() throws IOException {
        URLResponse response = send("POST", "/db/mydb/replication", "{\"replicationURL\":\"not a url\"}");
        // A replication URL that does not parse is rejected with 400.
        assertEquals(400, response.statusCode());
        assertEquals("Invalid replicationURL", response.body());

        assertEquals(200, send("POST", "/window/showseriouserrorpage?e=it%20broke", null).statusCode());
        // The e parameter reaches the window already URL-decoded.
        assertEquals("it broke", app.errorPages.poll());
    }

    @Test
    public void pathValuesGoInOrderAndQueryValuesDecoded() throws IOException {
        // %20 is decoded in the path segment and %26 in the query value. q comes out as a&b, so
        // the query is split into parameters before it is decoded.
        String first = send("GET", "/probe/one/x/t%20wo?q=a%26b", null).body();
        // Cutting after the last comma drops the instance number, which differs between requests.
        assertEquals("one,t wo,a&b,", first.substring(0, first.lastIndexOf(',') + 1));
        String second = send("GET", "/probe/one/x/two", null).body();
        assertEquals("one,two,null,", second.substring(0, second.lastIndexOf(',') + 1));
        assertNotEquals(first.substring(first.lastIndexOf(',')), second.substring(second.lastIndexOf(',')));
    }

    @Test
    public void unknownPathsWrongMethodsAndMissingParametersAreAnswered() throws IOException {
        assertEquals(404, send("GET", "/nothing/here", null).statusCode());
        // The middle literal segment must match: y instead of x finds no mapping.
        assertEquals(404, send("GET", "/probe/one/y/two", null).statusCode());
        // The path exists but only for POST, so GET gets 405 rather than 404.
        assertEquals(405, send("GET", "/probe/crash", null).statusCode());
        // e is required for this endpoint, so leaving it out gives 400.
        assertEquals(400, send("POST", "/window/showseriouserrorpage", null).statusCode());
    }

    @Test
    public void handlerFailuresGiveTheirStatus() throws IOException {
        URLResponse refused = send("POST", "/probe/refused", null);
        assertEquals(409, refused.statusCode());
        assertEquals("not now", refused.body());
        URLResponse crashed = send("POST", "/probe/crash", null);
        assertEquals(500, crashed.statusCode());
        assertEquals("boom", crashed.body());
    }

    @Test
    public void unmappedServicesAreRefusedAndAllCanBeUnregistered() throws IOException {
        try {
            router.registerService(UnmappedService.class);
            // Reaching this line would mean the class was accepted.
            throw new AssertionError("registered a service without @RequestMapping");
        } catch (IllegalArgumentException expected) {
            assertEquals(true, expected.getMessage().contains("UnmappedService"));
        }
        router.unregisterAllServices();
        // After unregistering, a path that worked before gets 404.
        assertEquals(404, send("POST", "/window/showseriouserrorpage?e=x", null).statusCode());
    }
}
