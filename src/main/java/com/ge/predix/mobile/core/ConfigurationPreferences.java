/*
 * A setting is read synchronously by key; writes, reads of every setting and deletions report
 * through a ConfigurationPreferencesCallBack instead of returning a value.
 */
package com.ge.predix.mobile.core;

import org.json.JSONObject;

/**
 * The app's configuration settings, read by key and changed through callbacks.
 */
public interface ConfigurationPreferences {

    Object getPreference(String key);

    void putString(String key, String value, ConfigurationPreferencesCallBack callback);

    void putJSON(JSONObject settingsInfo, ConfigurationPreferencesCallBack callback);

    void getAll(ConfigurationPreferencesCallBack callback);

    void deleteAll(ConfigurationPreferencesCallBack callback);

    void delete(String key, ConfigurationPreferencesCallBack callback);
}
