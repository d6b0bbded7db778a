/*
 * Checks HTTPCookieStorage against the JVM's default CookieHandler. Cookies a server sets through
 * Set-Cookie are found by name, regardless of case, and by URL. Deleting session cookies keeps
 * only those that carry a Max-Age.
 */
package com.ge.predix.mobile.core;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class HTTPCookieStorageTest {

    @Test
    public void cookiesSetByAServerAreFoundAndSessionOnesDeleted() throws IOException {
        HTTPCookieStorage storage = new HTTPCookieStorage();
        // Creating the storage makes its cookieManager the JVM default, so the put below lands in
        // it.
        assertSame(storage.cookieManager, CookieHandler.getDefault());
        Map<String, List<String>> headers = Collections.singletonMap("Set-Cookie",
                Arrays.asList("session=abc; Path=/", "kept=1; Path=/; Max-Age=3600"));
        CookieHandler.getDefault().put(URI.create("http://example.test/"), headers);

        assertEquals("abc", storage.getCookiesByName("SESSION").get(0).getValue());
        assertEquals(2, storage.getCookiesForURL("http://example.test/a").size());
        assertTrue(storage.getCookiesAsStringForURL("http://example.test/").contains("session=abc,"));
        // A string that is not a URL yields an empty list rather than an exception.
        assertTrue(storage.getCookiesForURL("not a url").isEmpty());

        storage.deleteSessionCookies("http://example.test/");
        assertTrue(storage.getCookiesByName("session").isEmpty());
        assertEquals(1, storage.getCookiesByName("kept").size());
    }
}
