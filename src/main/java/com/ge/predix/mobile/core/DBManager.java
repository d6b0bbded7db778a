package com.ge.predix.mobile.core;

import java.util.List;
import java.util.Map;

/**
 * The local databases: their documents, attachments and replication status.
 */
public interface DBManager {

    /**
     * The status of the replication set up for the database, or null where none was.
     */
    Map<String, Object> getReplicationStatus(String databaseName);

    void getDocument(String databaseName, String documentId, DBTaskCompleteMapCallback callback);

    /**
     * The documents whose type field holds one of the types; an empty list when none does.
     */
    void getDocumentsByType(String databaseName, List<Object> types, DBTaskCompleteMapListCallback callback);

    void close(DBTaskCompleteCallback callback);

    void getDocumentAttachments(String databaseName, String documentId, DBTaskCompleteMapCallback callback);

    void addDocumentAttachments(String databaseName, String documentId, DBStoreAttachment[] attachments, DBTaskCompleteMapCallback callback);
}
