/*
 * Starts the singleton manager with cookie storage, then opens ordinary HttpURLConnections. URLs
 * on the pmapi host are answered in-process by the current router: status, headers and body come
 * back through the connection, and a 404 body is readable on the error stream. The tests check
 * that this still works after a restart. A URL on any other host goes to a local JDK HttpServer
 * through an OkHttp connection, and the cookie it sets must show up in Platform.instance's cookie
 * storage.
 */
package com.ge.predix.mobile.core;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class URLBridgeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MobileManager manager = MobileManager.instance();
    private TestApp app;

    @Before
    public void start() throws Exception {
        app = new TestApp(folder.getRoot(), "http://127.0.0.1:1");
        manager.setViewInterface(app);
        // Cookie storage is set before start, which the last test needs.
        manager.setCookieStorage(new HTTPCookieStorage());
        manager.start();
    }

    @After
    public void stop() throws Exception {
        manager.stop();
    }

    @Test
    public void pmapiRequestsReachTheServicesAndAnswerThroughTheConnection() throws IOException {
        // No server exists for pmapi; the router answers this request.
        HttpURLConnection window = TestApp.open("POST", "http://pmapi/window/showseriouserrorpage?e=hello%20there", null);
        assertEquals(200, window.getResponseCode());
        assertEquals("hello there", app.errorPages.poll());

        HttpURLConnection withBody = TestApp.open("POST", "http://pmapi/db/mydb/replication", "{\"replicationURL\":\"bad\"}");
        assertEquals(400, withBody.getResponseCode());
        // For a status of 400 or more, HttpURLConnection gives the body only through
        // getErrorStream.
        assertEquals("Invalid replicationURL", TestApp.read(withBody.getErrorStream()));
        // 22 is the byte length of the body: Invalid (7), a space (1) and replicationURL (14).
        assertEquals("22", withBody.getHeaderField("content-length"));
        // Header field 0 is the status line.
        assertEquals("HTTP/1.1 400 Bad Request", withBody.getHeaderField(0));
    }

    @Test
    public void unknownPathAnswers404WithAReadableBody() throws IOException {
        HttpURLConnection connection = TestApp.open("GET", "http://pmapi/nothing", null);
        assertEquals(404, connection.getResponseCode());
        assertEquals("No service for /nothing", TestApp.read(connection.getErrorStream()));
        try {
            // getInputStream throws FileNotFoundException for a 404, so the body can only be read
            // from the error stream.
            connection.getInputStream();
            fail("no input stream for a 404");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void pmapiURLsReachTheNewRouterAfterARestart() throws Exception {
        // A restart replaces the router, and the pmapi URLs must reach the new one.
        manager.stop();
        manager.start();
        assertEquals(200, TestApp.open("POST", "http://pmapi/window/showseriouserrorpage?e=again", null).getResponseCode());
        assertEquals("again", app.errorPages.poll());
    }

    @Test
    public void otherHostsGoThroughOkHttpAndTheirCookiesAreKept() throws IOException {
        // Port 0 picks a free port, which is read back from the server's address below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().add("Set-Cookie", "visit=42; Path=/");
                // 2 is the length of the body hi written below.
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("hi".getBytes());
                exchange.close();
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
            HttpURLConnection connection = TestApp.open("GET", url, null);
            assertEquals("hi", TestApp.read(connection.getInputStream()));
            // The connection class comes from the OkHttp package, showing that non-pmapi hosts are
            // handled by OkHttp.
            assertTrue(connection.getClass().getName(), connection.getClass().getName().startsWith("com.squareup.okhttp"));

            // The cookie set by the server was saved in Platform.instance's storage and can be
            // found by name and by URL.
            assertEquals("42", Platform.instance.getCookieStorage().getCookiesByName("visit").get(0).getValue());
            assertEquals("visit", Platform.instance.getCookieStorage().getCookiesForURL(url).get(0).getName());
        } finally {
            server.stop(0);
        }
    }
}
