/*
 * Ties one request to its response and an optional handler, and forwards response events to that
 * handler. The intended order is responseReturn, then any number of dataReturn calls, then
 * completeSession; dataReturn runs responseReturn itself if it has not yet run. After
 * completeSession, the response can no longer be replaced or appended to, and completion never
 * repeats. The respond helpers run the whole sequence in one call with a status and body. Equality
 * and the hash code use the request, response and handler.
 */
package com.ge.predix.mobile.network;

import com.ge.predix.mobile.logging.PredixSDKLogger;

import java.util.Arrays;

import org.json.JSONObject;

public class ServiceSession {
	private URLRequest request;
	private URLResponse response;
	private PMAPIResponseHandler responseHandler;
	/**
	 * Set by the first accepted responseReturn, so that dataReturn announces the response only
	 * once, before the first chunk.
	 */
	private boolean responseReturnCalled;
	/**
	 * Set once by completeSession and never cleared; it blocks later response changes and repeated
	 * completion.
	 */
	private boolean isComplete;

	public ServiceSession() {
		this(null, new URLResponse(), null);
	}

	public ServiceSession(URLRequest request, PMAPIResponseHandler responseHandler) {
		this(request, new URLResponse(), responseHandler);
	}

	public ServiceSession(URLRequest request, URLResponse response, PMAPIResponseHandler responseHandler) {
		this.request = request;
		this.response = response;
		this.responseHandler = responseHandler;
	}

	public URLRequest request() {
		return request;
	}

	public URLResponse response() {
		return response;
	}
	
	public PMAPIResponseHandler responseHandler(){
		return responseHandler;
	}

	public void responseReturn(URLResponse response) {
		// don't allow change of response once the stream has been completely
		// returned
		if (response == null || isComplete) {
			return;
		}

		responseReturnCalled = true;
		this.response = response;
		if (this.responseHandler == null) {
			return;
		}
		this.responseHandler.responseReturn(this.response);
	}

	public void dataReturn(byte[] data) {
		if (!responseReturnCalled) {
			// Announces the current response before its first data chunk, so the handler sees
			// responseReturn before any dataReturn.
			responseReturn(this.response);
		}

		// don't allow change of response once the stream has been completely
		// returned
		if (response == null || isComplete) {
			return;
		}

		response.appendBody(data);
		if (this.responseHandler == null) {
			return;
		}
		// Only data-aware handlers receive chunks; other handlers still get the bytes through the
		// response body.
		if (this.responseHandler instanceof PMAPIResponseDataHandler) {
			((PMAPIResponseDataHandler) this.responseHandler).dataReturn(data);
		}
	}

	public void completeSession() {
		if (isComplete) {
			return;
		}
		// The flag is set before the handler is notified, so a re-entrant call from the handler
		// returns early.
		isComplete = true;
		PredixSDKLogger.trace(this, "Sending response complete to handler: " + this.responseHandler);
		if (response != null) {
			// Closes the response's output stream, which readers of bodyInputStream wait on for
			// more data.
			response.close();
		}
		if (this.responseHandler == null) {
			return;
		}
		this.responseHandler.requestComplete(this.response);
	}

	//////////////////////////////////////////////////////////////////////////////
	// response helpers
	//
	public void respondWithStatusCodeAndBody(int statusCode, String bodyString) {
		respondWithStatusAndData(statusCode, bodyString);
	}

	public void respondWithStatusCodeAndJSON(int statusCode, JSONObject json) {
		respondWithStatusAndData(statusCode, json);
	}
	
	private void respondWithStatusAndData(int statusCode, Object data) {
		URLResponse resp = this.response;
		// A fresh response is used only when this session holds none, for example when null was
		// passed to the constructor.
		if (resp == null)
			resp = new URLResponse();

		resp.setStatusCode(statusCode);

		// The status is set before the handler is told of the response, and the body is written
		// after; completeSession then delivers the finished response.
		this.responseReturn(resp);

		// Any data that is not a JSONObject is cast to String; null clears the response body,
		// which respondWithStatusCode relies on.
		if (data instanceof JSONObject)
			resp.setBodyAsJson((JSONObject) data);
		else
			resp.setBodyAsString((String) data);

		this.completeSession();
	}

	public void respondWithStatusCode(int statusCode) {
		this.respondWithStatusCodeAndBody(statusCode, null);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ServiceSession)) {
			return false;
		}
		ServiceSession other = (ServiceSession) o;
		// The request and the response must each be both null or equal; only then does the handler
		// check decide the result.
		if (this.request == null && other.request != null || this.request != null && !this.request.equals(other.request)) {
			return false;
		}
		if (this.response == null && other.response != null || this.response != null && !this.response.equals(other.response)) {
			return false;
		}
		// Handlers match when both are null or when this handler equals the other's.
		if (this.responseHandler == null && other.responseHandler == null || this.responseHandler != null && this.responseHandler.equals(other.responseHandler)) {
			return true;
		}
		return false;

	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { request, response, responseHandler });
	}
}
