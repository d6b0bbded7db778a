package com.ge.predix.mobile.core;

/**
 * An attachment to store on a document, under its name with its content type.
 */
public interface DBStoreAttachment {

    String getContentType();

    String getName();
}
