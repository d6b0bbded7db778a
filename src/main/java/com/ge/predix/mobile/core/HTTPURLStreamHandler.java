/*
 * Decides how URL connections are opened. A URL whose host equals
 * PredixMobileConfiguration.API_HOST, ignoring case, gets a PMAPIURLConnection routed through the
 * ServiceRouter. Every other URL gets a connection from OkHttp's OkUrlFactory. The proxy overload
 * ignores its proxy and takes the same path, and 80 is the port used when a URL names none.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.serviceFoundation.ServiceRouter;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Provides Stream Handler for the URL connection for HTTP:// and HTTPS:// protocols
 */
class HTTPURLStreamHandler extends URLStreamHandler {
	/**
	 * Handed to each PMAPIURLConnection and not used for any other host.
	 */
	private final ServiceRouter serviceRouter;
	
	HTTPURLStreamHandler(ServiceRouter serviceRouter) {
		this.serviceRouter = serviceRouter;
    }

	@Override
	public URLConnection openConnection(URL url) throws IOException {
		PredixSDKLogger.trace(this, "opening connection for URL: "+url);
		if (!url.getHost().equalsIgnoreCase(PredixMobileConfiguration.API_HOST)) {
            return getStandardHTTPURLConnection(url);
        }
        
		PredixSDKLogger.debug(getClass().getName(), "PM API call. Creating PMAPIURLConnection for "+url);
        return new PMAPIURLConnection(url, this.serviceRouter);
	}

    private URLConnection getStandardHTTPURLConnection(URL url) {
        // A new OkHttpClient is built for each connection to a host other than API_HOST, so no
        // client settings are shared between these connections.
        return new OkUrlFactory(new OkHttpClient()).open(url);
    }

	@Override
	protected URLConnection openConnection(URL u, Proxy p) throws IOException {
		return openConnection(u);
	}
	
	@Override
	protected int getDefaultPort() {
		return 80;
	}
}
