/*
 * Plays the host app for the core tests: it supplies the properties map, the window view, the
 * platform context with its files folder, and the auth handler, all as this one object. Error
 * pages and window notifications are not shown but queued, so tests can poll for them with a
 * timeout. Its static helpers either send a request straight into a ServiceRouter and return the
 * response, or open a real HttpURLConnection to a URL and read a stream into a string.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.network.ServiceSession;
import com.ge.predix.mobile.network.URLRequest;
import com.ge.predix.mobile.network.URLResponse;
import com.ge.predix.mobile.platform.PlatformContext;
import com.ge.predix.mobile.platform.WindowView;
import com.ge.predix.mobile.serviceFoundation.ServiceRouter;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The app's part in the tests: its properties, window, files dir and auth handler.
 */
class TestApp implements ViewInterface, WindowView, PlatformContext, AuthHandler {

    /**
     * The map the manager reads configuration from; the constructor only puts server_endpoint in
     * it.
     */
    final Map<String, Object> properties = new HashMap<String, Object>();
    final File filesDir;
    /**
     * Each message passed to showSeriousErrorPage, oldest first.
     */
    final LinkedBlockingQueue<String> errorPages = new LinkedBlockingQueue<String>();
    /**
     * Each entry is a pair holding the notification name and then its payload.
     */
    final LinkedBlockingQueue<Object[]> notifications = new LinkedBlockingQueue<Object[]>();

    TestApp(File filesDir, String serverEndpoint) {
        this.filesDir = filesDir;
        properties.put("server_endpoint", serverEndpoint);
    }

    @Override
    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    public WindowView getWindowView() {
        // Every role the manager asks for is played by this same object.
        return this;
    }

    @Override
    public PlatformContext getContext() {
        return this;
    }

    @Override
    public AuthHandler getAuthHandler() {
        return this;
    }

    @Override
    public File getFilesDir() {
        return filesDir;
    }

    @Override
    public void showSeriousErrorPage(String message) {
        errorPages.add(message);
    }

    @Override
    public void receiveNotification(String name, Object payload) {
        notifications.add(new Object[] { name, payload });
    }

    /**
     * Sends a request through the router and gives the response that it answered with.
     */
    static URLResponse send(ServiceRouter router, String method, String path, String body) throws IOException {
        // Path is appended to the pmapi host, so it must start with a slash and may carry a query
        // string.
        URLRequest request = new URLRequest("http://pmapi" + path, method);
        if (body != null) {
            request.setBody(body.getBytes());
        }
        ServiceSession session = new ServiceSession(request, null);
        // The response is read as soon as this call returns.
        router.processRequest(session);
        return session.response();
    }

    /**
     * Opens a connection through the URL handlers currently installed. A body is written only when
     * one is given, and that sends the request at once; otherwise it is sent when the response is
     * first read.
     */
    static HttpURLConnection open(String method, String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            // Must be set before getOutputStream, which HttpURLConnection otherwise refuses.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes());
            out.close();
        }
        return connection;
    }

    static String read(InputStream in) throws IOException {
        // Reads the whole stream and decodes it with the platform default charset.
        return new String(ByteStreams.toByteArray(in));
    }
}
