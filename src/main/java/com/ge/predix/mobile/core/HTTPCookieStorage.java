package com.ge.predix.mobile.core;

import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.platform.CookieStorage;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * HTTP implementation of {@code CookieStorage} interface
 */
class HTTPCookieStorage implements CookieStorage {

    protected final CookieManager cookieManager;

    /**
     * Accepts all cookies. The policy is set after the delegating constructor has installed the
     * manager as the default handler.
     */
    public HTTPCookieStorage() {
        this(new CookieManager());
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    }

    /**
     * The given manager becomes the process-wide default CookieHandler, so each new instance
     * replaces the previous one.
     */
    public HTTPCookieStorage(CookieManager cookieManager) {
        if (cookieManager == null) {
            throw new RuntimeException("Manager can not be null!");
        }
        this.cookieManager = cookieManager;
        CookieHandler.setDefault(cookieManager);
    }

    /**
     * Return the persisted cookies with the given name (case-insensitive)
     *
     * @param name cookie name to match
     * @return Cookie List
     */
    @Override
    public List<HttpCookie> getCookiesByName(final String name) {
    	// Matches by name across the whole store, ignoring case, regardless of domain or path.
    	List<HttpCookie> allCookies = cookieManager.getCookieStore().getCookies();
    	Iterator<HttpCookie> filtered = Iterators.filter(allCookies.iterator(), new Predicate<HttpCookie>() {
            @Override
            public boolean apply(HttpCookie input) {
                return input.getName().equalsIgnoreCase(name);
            }
        });

        return Lists.newArrayList(filtered);
    }
    
    /**
     * Get all cookies for URL
     *
     * @param urlString URL for cookies to retrieve
     * @return Cookie List
     */
    @Override
    public List<HttpCookie> getCookiesForURL(String urlString) {
        // A malformed URL is logged and yields an empty list.
        try {
            URL url = new URL(urlString);
            return getCookiesForURL(url);
        } catch (MalformedURLException e) {
            PredixSDKLogger.error(getClass().getName(), "Invalid URL: " + e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Get all cookies for URL
     *
     * @param url URL for cookies to retrieve
     * @return Cookie List
     */
    @Override
    public List<HttpCookie> getCookiesForURL(URL url) {
        // A null URL, or one that cannot convert to a URI, yields an empty list.
        if (url != null) {
            try {
                return cookieManager.getCookieStore().get(url.toURI());
            } catch (URISyntaxException e) {
                PredixSDKLogger.error(getClass().getName(), "Invalid URI: " + e.getMessage());
            }
        }

        return new ArrayList<>();
    }

    /**
     * Get all cookies for URL as string
     *
     * @param url String URL for cookies to retrieve
     * @return Comma separated string of cookies
     */
    @Override
    public String getCookiesAsStringForURL(String url) {
        // A malformed URL is logged and yields an empty string.
        try {
            return getCookiesAsStringForURL(new URL(url));
        } catch (MalformedURLException e) {
            PredixSDKLogger.error(getClass().getName(), "Invalid URL: " + e.getMessage());
        }
        return "";
    }

    /**
     * Get all cookies for URL as string
     *
     * @param url URL for cookies to retrieve
     * @return Comma separated string of cookies
     */
    @Override
    public String getCookiesAsStringForURL(URL url) {
        List<HttpCookie> cookies = getCookiesForURL(url);

        StringBuilder stringBuilder = new StringBuilder();
        // Every cookie is followed by a comma, including the last. For example, two plain cookies
        // give "a=1,b=2,".
        for (HttpCookie cookie : cookies) {
            stringBuilder.append(cookie.toString()).append(",");
        }

        return stringBuilder.toString();
    }

    /**
     * Remove session cookies for URL
     *
     * @param urlString URL string to clear session cookies
     */
    @Override
    public void deleteSessionCookies(String urlString) {
        try {
            URL url = new URL(urlString);
            deleteSessionCookies(url);
        } catch (MalformedURLException e) {
            PredixSDKLogger.error(getClass().getName(), "Invalid URL: " + e.getMessage());
        }
    }

    /**
     * Remove session cookies for URL
     *
     * @param url URL to clear session cookies
     */
    @Override
    public void deleteSessionCookies(URL url) {
        // Session cookies are those with a negative max age, meaning no expiry was set. Persistent
        // cookies are kept.
        List<HttpCookie> cookies = getCookiesForURL(url);
        for (HttpCookie cookie : cookies) {
            if (cookie.getMaxAge() < 0) {
                try {
                    cookieManager.getCookieStore().remove(url.toURI(), cookie);
                } catch (URISyntaxException e) {
                    PredixSDKLogger.error(getClass().getName(), "Invalid URI: " + e.getMessage());
                }
            }
        }
    }
}
