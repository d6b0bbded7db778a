package com.ge.predix.mobile.util;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * URL helpers.
 */
public final class URLUtil {

    private URLUtil() {
    }

    /**
     * True for an absolute URI with a scheme and a host, such as "http://host:4984/db".
     */
    public static boolean isValidURI(String uri) {
        try {
            URI parsed = new URI(uri);
            return parsed.getScheme() != null && parsed.getHost() != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
