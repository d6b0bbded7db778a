package com.ge.predix.mobile.core;

/**
 * The configuration that start() loads from the app's preferences.
 */
public class PredixMobileConfiguration {

    public static final String API_HOST = "pmapi";

    static final String SERVER_ENDPOINT_KEY = "server_endpoint";

    /**
     * Set by MobileManager before it loads the configuration.
     */
    static ConfigurationPreferences ConfigurationPreferencesProvider;

    private static String serverEndpoint;

    public static void loadConfiguration() {
        Object endpoint = ConfigurationPreferencesProvider.getPreference(SERVER_ENDPOINT_KEY);
        serverEndpoint = endpoint == null ? null : endpoint.toString();
    }

    public static String getServerEndpoint() {
        return serverEndpoint;
    }
}
