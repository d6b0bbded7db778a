package com.ge.predix.mobile.core;

/**
 * An attachment whose content is given.
 */
public interface DBStoreDataAttachment extends DBStoreAttachment {

    byte[] getData();
}
