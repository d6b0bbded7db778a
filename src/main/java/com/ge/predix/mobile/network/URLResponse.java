/*
 * Holds an HTTP-style response: a status code, a header map, and a body kept both as a byte array
 * and as bytes written to an internal output stream that bodyInputStream reads from. Each body
 * setter or append also writes to that stream, so a reader can consume the body while it is still
 * being built, until close ends the stream. Setting the status also stores a status-line header.
 * getHeaders fills in content type and length lazily when they are absent.
 */
package com.ge.predix.mobile.network;

import com.ge.predix.mobile.enums.HTTPHeader;
import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.platform.PredixConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class URLResponse {
	private Map<String, List<String>> headers = new HashMap<String, List<String>>();
	private InputStream inputStream;
	/**
	 * Bytes written here are read back by the URLInputStream made in the constructor, which shares
	 * this stream's buffer.
	 */
	private URLOutputStream outputStream = new URLOutputStream();
	/**
	 * The full body so far, where null means no body; each write also goes to outputStream.
	 */
	private byte[] data;
	private Integer statusCode;
	private boolean isOpen = true;

	public URLResponse() {
		this.inputStream = new URLInputStream(this.outputStream);
		// Defaults to OK and seeds the status-line header; the Server header is set as well.
		setStatusCode(PredixConstants.HTTP.OK);
		headers.put(HTTPHeader.Server.getValue(), Collections.singletonList("PredixMobile"));
	}

	public URLResponse(URLResponse other) {
		this();
		if(other == null){
			return;
		}
		// Copies the status, the body array reference (the array is shared, not cloned) and the
		// headers, but not streamed bytes or open state; the header copy goes through getHeaders,
		// which may first add content type and length to other.
		this.statusCode = other.statusCode;
		this.data = other.data;
		this.setHeaders(other.getHeaders());
	}

	public int statusCode() {
		return this.statusCode;
	}

	public void setStatusCode(Integer code) {
		this.statusCode = code;
		// The status line is stored under the key from HTTPHeader.Null as "HTTP/1.1 " followed by
		// the code and its reason text.
		headers.put(HTTPHeader.Null.getValue(), Collections.singletonList("HTTP/1.1 " + getStatusString(code)));
	}

	public InputStream bodyInputStream() {
		return this.inputStream;
	}

	private String getStatusString(Integer statusCode) {
		// desc is built before the null check, so a null code gives "null " followed by the reason
		// text chosen for -1.
		String desc = "" + statusCode + " ";
		if (statusCode == null) {
			statusCode = -1;
		}

		switch (statusCode) {
		case PredixConstants.HTTP.OK:
			return desc += "OK";
		case PredixConstants.HTTP.CREATED:
			return desc += "Created";
		case PredixConstants.HTTP.FOUND:
			return desc += "Found";
		case PredixConstants.HTTP.TEMPORARY_REDIRECT:
			return desc += "Temporary Redirect";
		case PredixConstants.HTTP.BAD_REQUEST:
			return desc += "Bad Request";
		case PredixConstants.HTTP.UNAUTHORIZED:
			return desc += "Unauthorized";
		case PredixConstants.HTTP.FORBIDDEN:
			return desc += "Forbidden";
		case PredixConstants.HTTP.NOT_FOUND:
			return desc += "Not Found";
		case PredixConstants.HTTP.METHOD_NOT_ALLOWED:
			return desc += "Method Not Allowed";
		case PredixConstants.HTTP.CONFLICT:
			return desc += "Conflict";
		case PredixConstants.HTTP.SERVER_ERROR:
			return desc += "Internal Server Error";
		case PredixConstants.HTTP.NOT_IMPLEMENTED:
			return desc += "Not Implemented";
		case PredixConstants.HTTP.GATEWAY_TIMEOUT:
			return desc += "Gateway Timeout";
		case PredixConstants.HTTP.NOT_SUPPORTED:
			return desc += "HTTP Version Not Supported";
		default:
			// Codes not listed get "???" as their reason text.
			return desc += "???";
		}
	}

	public void setBodyAsJson(JSONObject json) {
		if (json != null) {
			this.setBodyAsString(json.toString());
		}
	}

	public void setBodyAsMap(Map bodyMap){
		this.setBodyAsJson(new JSONObject(bodyMap));
	}

	/**
	 * Replaces the stored body but appends to the stream, so after two calls the stream holds both
	 * payloads while body() returns only the last; null clears data and writes nothing.
	 */
	public void setBodyAsString(String payload) {
		if (payload == null) {
			this.data = null;
		} else {
			// getBytes uses the platform default charset, as body() does when decoding.
			data = payload.getBytes();
		}
		if (data != null) {
			writeDataToStream(data);
		}
	}

	/**
	 * Returns null when both arrays are empty, otherwise a new array; for example, lengths 3 and 2
	 * give a 5-byte array with array2 after array1.
	 */
	private byte[] concatByteArrays(byte[] array1, byte[] array2) {
		int len1 = array1 == null ? 0 : array1.length;
		int len2 = array2 == null ? 0 : array2.length;
		if (len1 == 0 && len2 == 0) {
			return null;
		} else if (len1 == 0) {
			return array2.clone();
		} else if (len2 == 0) {
			return array1.clone();
		} else {
			byte[] retVal = new byte[len1 + len2];
			System.arraycopy(array1, 0, retVal, 0, len1);
			System.arraycopy(array2, 0, retVal, len1, len2);
			return retVal;
		}
	}

	public void appendBody(byte[] additionalData) {
		data = concatByteArrays(data, additionalData);
		// Only the new bytes go to the stream, since earlier bytes were already written.
		writeDataToStream(additionalData);
	}

	private void writeDataToStream(byte[] data) {
		if (data == null) {
			return;
		}
		try {
			this.outputStream.write(data);
			this.outputStream.flush();
		} catch (IOException e) {
			// Write failures are logged and not thrown, so data may hold bytes the stream lacks.
			PredixSDKLogger.error(this, "could not write data to stream!  Exception: " + e.getLocalizedMessage());
		}
	}

	public String body() {
		if (data == null) {
			return null;
		}
		return new String(data);
	}

	public byte[] bodyAsData(){
		return data;
	}

	public JSONObject bodyAsJson() {
		String bodyVal = this.body();
		if (bodyVal == null) {
			return null;
		}
		return new JSONObject(bodyVal);
	}

	public Map<String, List<String>> getHeaders() {
		// Content type is inferred only when absent and the body is non-empty: JSON if the body
		// parses as a JSON object, otherwise text, with any parse exception swallowed to mean
		// text.
		if (!headers.containsKey(HTTPHeader.ContentType.getValue()) && this.data != null && this.data.length > 0) {
			boolean isJson = false;
			try {
				JSONObject json = this.bodyAsJson();
				isJson = json != null;
			} catch (Exception e) {
			}
			setContentType(isJson ? ContentType.JSON : ContentType.Text);
		}

		// Content length is set once and not refreshed, so a later appendBody leaves the first
		// computed length in place.
		if(!headers.containsKey(HTTPHeader.ContentLength.getValue())){
			setContentLength(this.data);
		}

		return headers;
	}

	public void addHeader(String headerKey, List<String> headerValue) {
		headers.put(headerKey, headerValue);
	}

	public void addHeaders(Map<String, List<String>> newHeaders) {
		if (newHeaders == null) {
			return;
		}
		// Entries with an existing key replace that key's values.
		headers.putAll(newHeaders);
	}

	public void setHeaders(Map<String, List<String>> newHeaders) {
		if (newHeaders == null) {
			return;
		}
		// Clearing also drops the Server and status-line headers unless newHeaders contains them.
		this.headers.clear();
		this.headers.putAll(newHeaders);
	}

	public JSONArray bodyAsJsonArray() {
		return new JSONArray(this.body());
	}

	public void close() {
		// Marks the response closed, then flushes before closing so buffered bytes reach readers;
		// if the flush fails, it is logged and the stream is still closed.
		isOpen = false;
		try {
			this.outputStream.flush();
		} catch (IOException e) {
			PredixSDKLogger.warning(this, "Could not flush stream!", e);
		}
		this.outputStream.close();
	}

	public boolean isOpen(){
		return isOpen;
	}

	//////////////////////////////////////////////////////////////////////////////
	// header helpers
	//

	private void setContentLength(byte[] data) {
		int length = data == null ? 0 : data.length;
		headers.put(HTTPHeader.ContentLength.getValue(), Collections.singletonList("" + length));
	}

	private void setContentType(ContentType contentType) {
		headers.put(HTTPHeader.ContentType.getValue(), Collections.singletonList(contentType.toString()));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof URLResponse)) {
			return false;
		}
		URLResponse other = (URLResponse) o;
		// Compares the status, the headers, the body bytes by content, and the open state; the
		// streams are ignored.
		if (this.statusCode == null && other.statusCode != null || this.statusCode != null && !this.statusCode.equals(other.statusCode)) {
			return false;
		}
		if (this.headers == null && other.headers != null || this.headers != null && !this.headers.equals(other.headers)) {
			return false;
		}
		if(!Arrays.equals(this.data, other.data)){
			return false;
		}
		return this.isOpen == other.isOpen;
	}

	@Override
	public int hashCode() {
		// The body is hashed by content to agree with the Arrays.equals check in equals.
		return Arrays.hashCode(new Object[] { statusCode, headers, Arrays.hashCode(data), isOpen });
	}
}
