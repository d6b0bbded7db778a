package com.ge.predix.mobile.network;

/**
 * Told of a service session's response head, then of its completion.
 */
public interface PMAPIResponseHandler {

	void responseReturn(URLResponse response);

	void requestComplete(URLResponse response);
}
