package com.ge.predix.mobile.core;

import com.ge.predix.mobile.logging.PredixSDKLogger;

import java.io.File;

/**
 * Run when the configured server endpoint differs from the kept one: the local databases, which
 * replicated with the old server, are cleared.
 */
class ServerEndpointChangedAction implements MobileManager.OnValueChangeAction {

    /**
     * The folder under the files dir that holds the local databases.
     */
    static final String DATABASES_FOLDER_NAME = "databases";

    private final File filesDir;

    ServerEndpointChangedAction(File filesDir) {
        this.filesDir = filesDir;
    }

    @Override
    public void action() {
        PredixSDKLogger.trace(this, "server endpoint changed, clearing the local databases.");
        delete(new File(filesDir, DATABASES_FOLDER_NAME));
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists() && !file.delete()) {
            PredixSDKLogger.error(ServerEndpointChangedAction.class.getName(), "could not delete " + file);
        }
    }
}
