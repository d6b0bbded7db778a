/*
 * Serves pmapi URLs in process, with no socket. connect packs the method, request headers and
 * buffered body into a URLRequest and hands it to the service router together with a response
 * handler. That handler fills the shared response field and opens two latches, one when the head
 * is returned and one when the request completes. getResponseCode and the body streams wait on the
 * first latch, the header methods on the second. The body must be written before anything is read,
 * since connect sends what is buffered and later writes are refused.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.network.PMAPIResponseHandler;
import com.ge.predix.mobile.network.ServiceSession;
import com.ge.predix.mobile.network.URLRequest;
import com.ge.predix.mobile.network.URLResponse;
import com.ge.predix.mobile.serviceFoundation.ServiceRouter;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An HttpURLConnection to a pmapi URL: the request (method, headers and the body written to the
 * output stream) goes to the service router in a ServiceSession, and the service's URLResponse
 * gives the response code, the header fields and the body, streamed until the service completes
 * the session.
 */
class PMAPIURLConnection extends HttpURLConnection {

    private final ServiceRouter serviceRouter;
    private final ByteArrayOutputStream requestBody = new ByteArrayOutputStream();
    /**
     * Each latch counts down once, on whichever handler call comes first; requestComplete opens
     * both latches, so a service that only completes still releases the waiting readers.
     */
    private final CountDownLatch headReturned = new CountDownLatch(1);
    private final CountDownLatch completed = new CountDownLatch(1);
    private volatile URLResponse response;

    PMAPIURLConnection(URL url, ServiceRouter serviceRouter) {
        super(url);
        this.serviceRouter = serviceRouter;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (connected) {
            throw new ProtocolException("Cannot write output after reading input.");
        }
        // Writing a body turns a GET into a POST, as the JDK's HTTP connection does.
        if ("GET".equals(method)) {
            method = "POST";
        }
        doOutput = true;
        return requestBody;
    }

    @Override
    public void connect() throws IOException {
        if (connected) {
            return;
        }
        URLRequest request = new URLRequest(url, method);
        // getRequestProperties is called while connected is still false, because URLConnection
        // refuses it once connected.
        request.setHeaders(new HashMap<String, List<String>>(getRequestProperties()));
        request.setBody(requestBody.toByteArray());
        // Set before the hand-off, so a second connect returns at once and getOutputStream refuses
        // further writes.
        connected = true;
        serviceRouter.processRequest(new ServiceSession(request, new URLResponse(), new PMAPIResponseHandler() {
            @Override
            public void responseReturn(URLResponse returned) {
                response = returned;
                headReturned.countDown();
            }

            @Override
            public void requestComplete(URLResponse returned) {
                response = returned;
                headReturned.countDown();
                completed.countDown();
            }
        }));
    }

    private URLResponse awaitResponse(CountDownLatch latch) throws IOException {
        connect();
        try {
            // A read timeout of 0 waits without limit; a timeout of 5000 waits five seconds and
            // then throws SocketTimeoutException.
            if (getReadTimeout() <= 0) {
                latch.await();
            } else if (!latch.await(getReadTimeout(), TimeUnit.MILLISECONDS)) {
                throw new SocketTimeoutException("No response from " + url + " in " + getReadTimeout() + " ms");
            }
        } catch (InterruptedException e) {
            throw new InterruptedIOException(e.getMessage());
        }
        // Read only after the latch opens, so it holds at least the head.
        return response;
    }

    @Override
    public int getResponseCode() throws IOException {
        return awaitResponse(headReturned).statusCode();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        int statusCode = getResponseCode();
        // As HttpURLConnection does, 404 and 410 throw FileNotFoundException, other codes from 400
        // throw IOException, and the bodies of such replies come from getErrorStream.
        if (statusCode == HTTP_NOT_FOUND || statusCode == HTTP_GONE) {
            throw new FileNotFoundException(url.toString());
        }
        if (statusCode >= HTTP_BAD_REQUEST) {
            throw new IOException("Server returned HTTP response code: " + statusCode + " for URL: " + url);
        }
        return response.bodyInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        // Does not wait: it gives null until a response has been returned, and also for codes
        // below 400.
        URLResponse current = response;
        return current != null && current.statusCode() >= HTTP_BAD_REQUEST ? current.bodyInputStream() : null;
    }

    /**
     * The header fields wait for the completed response, which knows its length and type.
     */
    @Override
    public Map<String, List<String>> getHeaderFields() {
        try {
            // Any failure while waiting, a timeout included, gives an empty map instead of
            // throwing.
            return awaitResponse(completed).getHeaders();
        } catch (IOException e) {
            return new HashMap<String, List<String>>();
        }
    }

    @Override
    public String getHeaderField(String name) {
        for (Map.Entry<String, List<String>> header : getHeaderFields().entrySet()) {
            boolean same = name == null ? header.getKey() == null : name.equalsIgnoreCase(header.getKey());
            if (same && !header.getValue().isEmpty()) {
                // With several values under one name the last one is returned: [a, b] gives b.
                return header.getValue().get(header.getValue().size() - 1);
            }
        }
        return null;
    }

    @Override
    public String getHeaderFieldKey(int n) {
        List<String> keys = headerKeys();
        // An n at or past the key count gives null.
        return n < keys.size() ? keys.get(n) : null;
    }

    @Override
    public String getHeaderField(int n) {
        List<String> keys = headerKeys();
        return n < keys.size() ? getHeaderField(keys.get(n)) : null;
    }

    /**
     * The status line's null key first, as HttpURLConnection numbers its fields.
     */
    private List<String> headerKeys() {
        List<String> keys = new ArrayList<String>();
        keys.add(null);
        for (String key : getHeaderFields().keySet()) {
            if (key != null) {
                keys.add(key);
            }
        }
        return keys;
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean usingProxy() {
        return false;
    }
}
