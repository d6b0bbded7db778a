/*
 * Checks MapConfigurationPreferences against a plain map: values can be read, put singly or from
 * JSON, listed through a callback, deleted and cleared, and deletes also remove the key from the
 * map given to the constructor.
 */
package com.ge.predix.mobile.platform;

import com.ge.predix.mobile.core.ConfigurationPreferencesCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MapConfigurationPreferencesTest {

    /**
     * Holds the result of the last callback, so assertions can look at what getAll returned.
     */
    private JSONObject lastResult;

    /**
     * Any call reported as failed makes the test fail inside the callback.
     */
    private final ConfigurationPreferencesCallBack callback = new ConfigurationPreferencesCallBack() {
        @Override
        public void onComplete(boolean success, JSONObject result, String error) {
            assertTrue(success);
            lastResult = result;
        }
    };

    @Test
    public void preferencesArePutReadAndDeleted() {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("server_endpoint", "http://a");
        MapConfigurationPreferences preferences = new MapConfigurationPreferences(properties);
        // The map passed to the constructor is readable at once.
        assertEquals("http://a", preferences.getPreference("server_endpoint"));

        preferences.putString("name", "value", callback);
        // Passing a null callback is accepted. The JSON replaces server_endpoint and adds a nested
        // object.
        preferences.putJSON(new JSONObject("{\"server_endpoint\":\"http://b\",\"n\":{\"x\":1}}"), null);
        preferences.getAll(callback);
        assertEquals("value", lastResult.getString("name"));
        assertEquals("http://b", lastResult.getString("server_endpoint"));
        assertEquals(1, lastResult.getJSONObject("n").getInt("x"));

        preferences.delete("name", callback);
        assertNull(preferences.getPreference("name"));
        // The delete reaches the original map, so the preferences are backed by it and not by a
        // copy.
        assertFalse(properties.containsKey("name"));
        preferences.deleteAll(callback);
        preferences.getAll(callback);
        // After deleteAll, getAll returns an empty object.
        assertEquals(0, lastResult.length());
    }
}
