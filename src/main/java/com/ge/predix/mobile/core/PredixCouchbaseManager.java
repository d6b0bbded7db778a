package com.ge.predix.mobile.core;

import java.util.List;
import java.util.Map;

class PredixCouchbaseManager implements DBManager {

    private static PredixCouchbaseManager instance;

    static synchronized PredixCouchbaseManager defaultInstance() {
        if (instance == null) {
            instance = new PredixCouchbaseManager();
        }
        return instance;
    }

    void setupReplication(String databaseName, String replicationURL, DBTaskCompleteCallback callback) {
    }

    @Override
    public Map<String, Object> getReplicationStatus(String databaseName) {
        return null;
    }

    @Override
    public void getDocument(String databaseName, String documentId, DBTaskCompleteMapCallback callback) {
    }

    @Override
    public void getDocumentsByType(String databaseName, List<Object> types, DBTaskCompleteMapListCallback callback) {
    }

    @Override
    public void close(DBTaskCompleteCallback callback) {
    }

    @Override
    public void getDocumentAttachments(String databaseName, String documentId, DBTaskCompleteMapCallback callback) {
    }

    @Override
    public void addDocumentAttachments(String databaseName, String documentId, DBStoreAttachment[] attachments, DBTaskCompleteMapCallback callback) {
    }
}
