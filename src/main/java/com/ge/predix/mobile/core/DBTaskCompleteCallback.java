package com.ge.predix.mobile.core;

/**
 * Told when a database task completes; taskFailure tells why it failed.
 */
public interface DBTaskCompleteCallback {

    void onComplete(Boolean success, DBTaskFailure taskFailure);
}
