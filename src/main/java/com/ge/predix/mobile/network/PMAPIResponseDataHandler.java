package com.ge.predix.mobile.network;

/**
 * A response handler that is also handed each chunk of the body as it is written.
 */
public interface PMAPIResponseDataHandler extends PMAPIResponseHandler {

	void dataReturn(byte[] data);
}
