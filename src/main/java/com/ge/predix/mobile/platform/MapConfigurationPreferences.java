/*
 * Keeps configuration preferences in a map held for the object's lifetime. Each write or delete
 * changes that map at once and then reports success to the callback, with no data and no error.
 * getPreference reads a single key straight from the map, and getAll returns the whole map wrapped
 * in a JSONObject.
 */
package com.ge.predix.mobile.platform;

import com.ge.predix.mobile.core.ConfigurationPreferences;
import com.ge.predix.mobile.core.ConfigurationPreferencesCallBack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * This Class provides implementation for Services for loading Preferences,
 * using simple in-memory HashMap.
 *
 */
public class MapConfigurationPreferences implements ConfigurationPreferences {

    /**
     * The map passed to the constructor is kept without copying, so changes made through this
     * class and by the caller's code are seen by both.
     */
    private final Map<String, Object> properties;

    public MapConfigurationPreferences(Map<String, Object> properties) {
        // A null argument gives an empty HashMap, so the field is never null.
        if (properties == null) {
            properties = new HashMap<String, Object>();
        }
        this.properties = properties;
    }

    @Override
    public Object getPreference(String key) {
        return properties.get(key);
    }

    @Override
    public void putString(String key, String value, ConfigurationPreferencesCallBack callback) {
        properties.put(key, value);
        if (callback != null) {
            callback.onComplete(true, null, null);
        }
    }

    @Override
    public void putJSON(JSONObject settingsInfo, ConfigurationPreferencesCallBack callback) {
        @SuppressWarnings("unchecked")
        Iterator<String> keysIterator = settingsInfo.keys();
        while (keysIterator.hasNext()) {
            String key = keysIterator.next();
            // Keys in settingsInfo overwrite existing entries, and keys not in it are kept. Each
            // value is stored as JSONObject.get returns it.
            properties.put(key, settingsInfo.get(key));
        }
        if (callback != null) {
            callback.onComplete(true, null, null);
        }
    }

    @Override
    public void getAll(ConfigurationPreferencesCallBack callback) {
        // Unlike putString and putJSON, this method and the delete methods call the callback
        // without a null check, so the callback must not be null here.
        callback.onComplete(true, new JSONObject(properties), null);
    }

    @Override
    public void deleteAll(ConfigurationPreferencesCallBack callback) {
        properties.clear();
        callback.onComplete(true, null, null);
    }

    @Override
    public void delete(String key, ConfigurationPreferencesCallBack callback) {
        properties.remove(key);
        callback.onComplete(true, null, null);
    }

    public String toString() {
        return properties.toString();
    }
}
