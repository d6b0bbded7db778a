package com.ge.predix.mobile.platform;

import java.io.File;

/**
 * The app's context: where the SDK keeps its files.
 */
public interface PlatformContext {

    File getFilesDir();
}
