package com.ge.predix.mobile.network;

import com.ge.predix.mobile.platform.PredixConstants;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request to a service: its URL, method, headers and body.
 */
public class URLRequest {
	private final URL url;
	private final String method;
	private Map<String, List<String>> headers = new HashMap<String, List<String>>();
	private byte[] body;

	public URLRequest(String url, String method) throws MalformedURLException {
		this(new URL(url), method);
	}

	public URLRequest(URL url, String method) {
		this.url = url;
		this.method = method;
	}

	public URL url() {
		return url;
	}

	public String path() {
		return url.getPath();
	}

	public String method() {
		return method;
	}

	public Map<String, List<String>> headers() {
		return headers;
	}

	public void setHeaders(Map<String, List<String>> headers) {
		this.headers = headers;
	}

	public byte[] body() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public String rawBody() {
		return body == null ? null : new String(body);
	}

	/**
	 * An empty body reads as an empty JSON object.
	 */
	public JSONObject bodyAsJsonObject() {
		String raw = rawBody();
		if (raw == null || raw.trim().isEmpty()) {
			return new JSONObject();
		}
		return new JSONObject(raw);
	}

	/**
	 * The decoded value of the named query parameter, or null where the query has none.
	 */
	public String queryParameter(String name) {
		String query = url.getQuery();
		if (query == null) {
			return null;
		}
		for (String pair : query.split("&")) {
			int equals = pair.indexOf('=');
			String key = equals < 0 ? pair : pair.substring(0, equals);
			if (decode(key).equals(name)) {
				return equals < 0 ? "" : decode(pair.substring(equals + 1));
			}
		}
		return null;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, PredixConstants.StringEncoding.UTF8StringEncoding);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (IllegalArgumentException e) {
			// a stray % that starts no escape is kept as written
			return text;
		}
	}
}
