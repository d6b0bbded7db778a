package com.ge.predix.mobile.core;

import org.json.JSONObject;

/**
 * Told when a ConfigurationPreferences call completes: its success, the settings it read, if
 * any, and an error message on failure.
 */
public interface ConfigurationPreferencesCallBack {

    void onComplete(boolean success, JSONObject result, String error);
}
