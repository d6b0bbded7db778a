package com.ge.predix.mobile.platform;

import java.net.HttpCookie;
import java.net.URL;
import java.util.List;

/**
 * Looks up stored cookies by URL or by name and deletes session cookies.
 */
public interface CookieStorage {

    /**
     * Searches cookies by the provided target URL and returns the cookies
     * as a list of HttpCookie.
     * @param targetURL
     * @return List<HttpCookie> of cookies that match the URL or null.
     */
    List<HttpCookie> getCookiesForURL(String targetURL);

    /**
     * Searches cookies by the provided cookie name.
     * @param cookieName
     * @return List<HttpCookie> of cookies that match the name or null
     */
    List<HttpCookie> getCookiesByName(String cookieName);

    /**
     * Searches cookies by the provided target URL and returns the cookies
     * as a list of HttpCookie.
     * @param url
     * @return List<HttpCookie> of cookies that match the URL or null.
     */
    List<HttpCookie> getCookiesForURL(URL url);

    /**
     * Searches cookies by the provided target URL and returns the cookies
     * as a formatted string.
     * @param targetURL
     * @return formatted cookie string (e.g. "cookie1=value1;cookie2=value2")
     * or null
     */
    String getCookiesAsStringForURL(String targetURL);

    /**
     * Searches cookies by the provided target URL and returns the cookies
     * as a formatted string.
     * @param targetURL
     * @return formatted cookie string (e.g. "cookie1=value1;cookie2=value2")
     * or null.
     */
    String getCookiesAsStringForURL(URL targetURL);

    /**
     * Searches cookies by the provided target URL and deletes all of the session cookies.
     * @param targetURL
     */
    void deleteSessionCookies (String targetURL);

    /**
     * Searches cookies by the provided target URL and deletes all of the session cookies.
     * @param targetURL
     */
    void deleteSessionCookies (URL targetURL);
}
