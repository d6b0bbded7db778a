package com.ge.predix.mobile.core;

import java.net.URL;

/**
 * An attachment whose content is read from a URL.
 */
public interface DBStoreURLAttachment extends DBStoreAttachment {

    URL getURL();
}
