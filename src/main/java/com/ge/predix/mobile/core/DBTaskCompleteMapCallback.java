package com.ge.predix.mobile.core;

import java.util.Map;

/**
 * Told when a database task that gives one document, or one map, completes.
 */
public interface DBTaskCompleteMapCallback {

    void onComplete(Boolean success, Map<String, Object> result, DBTaskFailure taskFailure);
}
