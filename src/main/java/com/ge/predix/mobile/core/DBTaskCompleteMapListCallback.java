package com.ge.predix.mobile.core;

import java.util.List;
import java.util.Map;

/**
 * Told when a database task that gives a list of documents completes.
 */
public interface DBTaskCompleteMapListCallback {

    void onComplete(Boolean success, List<Map<String, Object>> result, DBTaskFailure taskFailure);
}
