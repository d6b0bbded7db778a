/*
 * Keeps local databases as folders of JSON files and replicates each one with a remote over HTTP
 * through OkHttp. The shared manager maps database names to open LocalDatabase objects and to at
 * most one Replication each. Each Replication runs on its own thread, pushing pending local
 * changes and then pulling the changes feed, round after round. Reads and attachment calls work on
 * the files directly and answer through their callbacks on the caller's thread. Local edits come
 * from addDocumentAttachments, which bumps the revision and records it in pending.json; push reads
 * that file, and pushed and pulled clear its entries.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.core.notifications.DatabaseDownloadNotification;
import com.ge.predix.mobile.core.notifications.InitialReplicationCompleteNotification;
import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.platform.PredixConstants;
import com.ge.predix.mobile.platform.PredixConstants.DATABASE;
import com.google.common.io.ByteStreams;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The local databases. Each keeps its documents as JSON files under the context's files dir, in
 * the folder that ServerEndpointChangedAction clears, and replicates continuously both ways with
 * a remote database over the CouchDB replication API: the changes feed with documents and their
 * attachments is pulled, and local changes are pushed as document writes with their revision,
 * every POLL_MILLIS.
 */
class PredixCouchbaseManager implements DBManager {

    /**
     * Values reported under the status key; once a replication is STATUS_STOPPED, setStatus keeps
     * it there.
     */
    static final String STATUS_ACTIVE = "active";
    static final String STATUS_IDLE = "idle";
    static final String STATUS_OFFLINE = "offline";
    static final String STATUS_STOPPED = "stopped";

    private static final String ATTACHMENTS_FOLDER_NAME = "attachments";
    private static final MediaType JSON = MediaType.parse("application/json");
    /**
     * Pause in milliseconds between push-and-pull rounds, after success and after failure alike.
     */
    private static final int POLL_MILLIS = 1000;

    /**
     * Created lazily by defaultInstance under the class lock.
     */
    private static PredixCouchbaseManager instance;

    /**
     * Guarded by the manager's lock and keyed by the name as given; the folder on disk uses the
     * URL-encoded form.
     */
    private final Map<String, LocalDatabase> openDatabases = new HashMap<String, LocalDatabase>();
    private final Map<String, Replication> replications = new HashMap<String, Replication>();
    /**
     * One client shared by all replications; both of its timeouts are set in the constructor.
     */
    private final OkHttpClient client = new OkHttpClient();

    PredixCouchbaseManager() {
        client.setReadTimeout(PredixConstants.PM_BE.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
        client.setConnectTimeout(PredixConstants.PM_BE.CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    static synchronized PredixCouchbaseManager defaultInstance() {
        if (instance == null) {
            instance = new PredixCouchbaseManager();
        }
        return instance;
    }

    /**
     * Opens the database on first use.
     */
    private synchronized LocalDatabase open(String databaseName) {
        LocalDatabase database = openDatabases.get(databaseName);
        if (database == null) {
            // Relies on Platform.instance having its context; the database root is files dir /
            // DATABASES_FOLDER_NAME.
            File databases = new File(Platform.instance.getContext().getFilesDir(), ServerEndpointChangedAction.DATABASES_FOLDER_NAME);
            // Encoding keeps a name with slashes inside one folder: "a/b" becomes "a%2Fb".
            database = new LocalDatabase(new File(databases, encode(databaseName)));
            openDatabases.put(databaseName, database);
        }
        return database;
    }

    /**
     * Replaces any replication of the database. The callback is told, from the replication's
     * thread, whether the remote database answers; if it does, the replication goes on in the
     * background until it is replaced or closed.
     */
    synchronized void setupReplication(String databaseName, String replicationURL, DBTaskCompleteCallback callback) {
        Replication previous = replications.get(databaseName);
        if (previous != null) {
            // Stopping sets the old loop's stop flag, cancels its in-flight call and interrupts
            // its thread.
            previous.stop();
        }
        Replication replication = new Replication(open(databaseName), replicationURL.replaceAll("/+$", ""), callback);
        replications.put(databaseName, replication);
        // The thread is set before start because stop() interrupts it.
        replication.thread = new Thread(replication, "replication-" + databaseName);
        replication.thread.start();
    }

    @Override
    public synchronized Map<String, Object> getReplicationStatus(String databaseName) {
        Replication replication = replications.get(databaseName);
        // Null when no replication was ever set up for the name; a stopped one still reports its
        // status.
        return replication == null ? null : replication.status();
    }

    @Override
    public void getDocument(String databaseName, String documentId, DBTaskCompleteMapCallback callback) {
        try {
            JSONObject document = open(databaseName).read(documentId);
            if (document == null) {
                // A missing document is a NotFound failure, while a file that can't be read is an
                // ExceptionThrown failure.
                callback.onComplete(false, null, notFound(documentId));
            } else {
                callback.onComplete(true, document.toMap(), null);
            }
        } catch (IOException e) {
            callback.onComplete(false, null, DBTaskFailure.ExceptionThrown(e));
        }
    }

    @Override
    public void getDocumentsByType(String databaseName, List<Object> types, DBTaskCompleteMapListCallback callback) {
        try {
            List<Map<String, Object>> documents = new ArrayList<Map<String, Object>>();
            for (JSONObject document : open(databaseName).readAll()) {
                // contains compares with equals, so a type of "a" matches only the string "a". A
                // document without the type field gives null, which matches only if types holds
                // null.
                if (types.contains(document.opt(DATABASE.DOCUMENT_TYPE_FIELDNAME))) {
                    documents.add(document.toMap());
                }
            }
            callback.onComplete(true, documents, null);
        } catch (IOException e) {
            callback.onComplete(false, null, DBTaskFailure.ExceptionThrown(e));
        }
    }

    /**
     * Stops the replications and closes the databases; the next call opens them again.
     */
    @Override
    public synchronized void close(DBTaskCompleteCallback callback) {
        for (Replication replication : replications.values()) {
            replication.stop();
        }
        // Only the in-memory map is cleared. The files stay on disk, and the replications stay in
        // their map, reporting stopped.
        openDatabases.clear();
        callback.onComplete(true, null);
    }

    /**
     * Writes the document's attachments as files into a folder under the files dir.
     */
    @Override
    public void getDocumentAttachments(String databaseName, String documentId, DBTaskCompleteMapCallback callback) {
        try {
            JSONObject document = open(databaseName).read(documentId);
            if (document == null) {
                callback.onComplete(false, null, notFound(documentId));
                return;
            }
            JSONObject attachments = document.optJSONObject("_attachments");
            if (attachments == null || attachments.length() == 0) {
                // A document with no attachments is a success with a null result, not a failure.
                callback.onComplete(true, null, null);
                return;
            }
            // The folder is files dir / attachments / encoded database / encoded document id,
            // created if absent. Files left there by an earlier call are overwritten by name.
            File folder = new File(new File(new File(Platform.instance.getContext().getFilesDir(), ATTACHMENTS_FOLDER_NAME), encode(databaseName)), encode(documentId));
            Files.createDirectories(folder.toPath());
            for (String name : attachments.keySet()) {
                // Pulled attachments carry their base64 data inline; an entry without data gives
                // an empty string and so an empty file.
                String data = attachments.getJSONObject(name).optString("data");
                Files.write(new File(folder, encode(name)).toPath(), Base64.getDecoder().decode(data));
            }
            Map<String, Object> result = new HashMap<String, Object>();
            result.put(DATABASE.ATTACHMENTS_PATH_KEY, folder.getAbsolutePath());
            result.put(DATABASE.ATTACHMENTS_DOCUMENT_KEY, document.toMap());
            callback.onComplete(true, result, null);
        } catch (IOException e) {
            callback.onComplete(false, null, DBTaskFailure.ExceptionThrown(e));
        }
    }

    /**
     * Stores each attachment on the document under its name (a URL attachment without one takes
     * the last segment of its URL) and gives the updated document; the change is pushed.
     */
    @Override
    public void addDocumentAttachments(String databaseName, String documentId, DBStoreAttachment[] attachments, DBTaskCompleteMapCallback callback) {
        Map<String, JSONObject> added = new HashMap<String, JSONObject>();
        try {
            for (DBStoreAttachment attachment : attachments) {
                byte[] data;
                String name = attachment.getName();
                if (attachment instanceof DBStoreURLAttachment) {
                    // Every attachment is read into memory before anything is stored, so a failed
                    // read stores none of them.
                    InputStream in = ((DBStoreURLAttachment) attachment).getURL().openStream();
                    try {
                        data = ByteStreams.toByteArray(in);
                    } finally {
                        in.close();
                    }
                    if (name == null) {
                        String path = ((DBStoreURLAttachment) attachment).getURL().getPath();
                        // Takes the text after the last slash: "/files/report.pdf" gives
                        // "report.pdf", and a path ending in "/" gives an empty name.
                        name = path.substring(path.lastIndexOf('/') + 1);
                    }
                } else {
                    // Anything that is not a URL attachment is taken as a data attachment.
                    data = ((DBStoreDataAttachment) attachment).getData();
                }
                // Stored in the inline form, with the base64 data, the content type and the length
                // in bytes; a name given twice keeps the last attachment.
                added.put(name, new JSONObject().put("content_type", attachment.getContentType())
                        .put("data", Base64.getEncoder().encodeToString(data)).put("length", data.length));
            }
            // All the collected attachments go into one new revision.
            JSONObject document = open(databaseName).addAttachments(documentId, added);
            if (document == null) {
                callback.onComplete(false, null, notFound(documentId));
            } else {
                callback.onComplete(true, document.toMap(), null);
            }
        } catch (IOException e) {
            PredixSDKLogger.error(this, "could not add attachments to " + documentId + ": " + e);
            callback.onComplete(false, null, DBTaskFailure.ExceptionThrown(e));
        }
    }

    private static DBTaskFailure notFound(String documentId) {
        return DBTaskFailure.NotFound().withItemNotFound(DBTaskFailure.ItemNotFound.DOCUMENT).withErrorMessage("Document " + documentId + " not found");
    }

    private static String encode(String name) {
        try {
            // Used both for file and folder names and for the since value in the changes URL.
            return URLEncoder.encode(name, PredixConstants.StringEncoding.UTF8StringEncoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether revision a wins over revision b as CouchDB picks: the higher generation, then the
     * higher hash.
     */
    static boolean wins(String a, String b) {
        // Revisions look like "3-abc": the number before the first dash is the generation.
        int generationA = Integer.parseInt(a.substring(0, a.indexOf('-')));
        int generationB = Integer.parseInt(b.substring(0, b.indexOf('-')));
        // "3-a" beats "2-z" by generation, and "2-b" beats "2-a" by the string order of the whole
        // revision.
        return generationA != generationB ? generationA > generationB : a.compareTo(b) > 0;
    }

    /**
     * A database's folder: a JSON file for each document, the pull checkpoint, and the local
     * changes not yet pushed, each with the revisions that it descends from.
     */
    static final class LocalDatabase {
        private final File documents;
        private final File checkpoint;
        /**
         * pending.json maps each document id with an unpushed change to the hashes of the
         * revisions its current revision replaced, newest first; push puts the current hash in
         * front.
         */
        private final File pending;

        LocalDatabase(File folder) {
            this.documents = new File(folder, "docs");
            this.checkpoint = new File(folder, "checkpoint.json");
            this.pending = new File(folder, "pending.json");
        }

        private File file(String documentId) {
            return new File(documents, encode(documentId) + ".json");
        }

        private static JSONObject readJSON(File file) throws IOException {
            // A missing file reads as null, so an absent document, checkpoint or pending file
            // needs no special case.
            return file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")) : null;
        }

        private static void writeJSON(File file, JSONObject json) throws IOException {
            Files.createDirectories(file.getParentFile().toPath());
            // Written to a .tmp file and then moved over the target atomically, so a reader sees
            // either the old content or the new, never half a file.
            File temporary = new File(file.getPath() + ".tmp");
            Files.write(temporary.toPath(), json.toString().getBytes("UTF-8"));
            Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        }

        synchronized JSONObject read(String documentId) throws IOException {
            return readJSON(file(documentId));
        }

        synchronized List<JSONObject> readAll() throws IOException {
            List<JSONObject> all = new ArrayList<JSONObject>();
            File[] files = documents.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                // The filter leaves out the .json.tmp files that writeJSON writes before moving
                // them, since their names end in .tmp.
                if (files[i].getName().endsWith(".json")) {
                    all.add(readJSON(files[i]));
                }
            }
            return all;
        }

        synchronized JSONObject pending() throws IOException {
            JSONObject changes = readJSON(pending);
            // An absent pending file reads as an empty object, so callers can test length().
            return changes == null ? new JSONObject() : changes;
        }

        /**
         * Adds the attachments under a new revision and keeps the change to push; null where
         * there is no such document.
         */
        synchronized JSONObject addAttachments(String documentId, Map<String, JSONObject> attachments) throws IOException {
            JSONObject document = read(documentId);
            if (document == null) {
                return null;
            }
            if (!document.has("_attachments")) {
                document.put("_attachments", new JSONObject());
            }
            for (Map.Entry<String, JSONObject> attachment : attachments.entrySet()) {
                document.getJSONObject("_attachments").put(attachment.getKey(), attachment.getValue());
            }
            String parent = document.getString(DATABASE.REVISION_ID_KEY);
            int generation = Integer.parseInt(parent.substring(0, parent.indexOf('-')));
            // The new revision is the next generation with a random hash: from "2-abc" it writes
            // "3-" followed by 32 hex characters.
            document.put(DATABASE.REVISION_ID_KEY, (generation + 1) + "-" + UUID.randomUUID().toString().replace("-", ""));
            JSONObject changes = pending();
            // The replaced revision's hash goes in front of any hashes still pending: editing 2-b
            // while [a] is pending stores [b, a] for the document.
            JSONArray ancestors = new JSONArray().put(parent.substring(parent.indexOf('-') + 1));
            JSONArray earlier = changes.optJSONArray(documentId);
            for (int i = 0; earlier != null && i < earlier.length(); i++) {
                ancestors.put(earlier.get(i));
            }
            writeJSON(pending, changes.put(documentId, ancestors));
            writeJSON(file(documentId), document);
            return document;
        }

        /**
         * A pushed revision is no longer pending, unless the document changed again meanwhile.
         */
        synchronized void pushed(String documentId, String revision) throws IOException {
            JSONObject document = read(documentId);
            // Pushing 3-x while an edit has already made 4-y keeps the entry, and the next round
            // pushes 4-y with its full ancestry.
            if (document != null && revision.equals(document.optString(DATABASE.REVISION_ID_KEY))) {
                JSONObject changes = pending();
                changes.remove(documentId);
                writeJSON(pending, changes);
            }
        }

        /**
         * Applies a pulled revision, unless a local change not yet pushed wins over it.
         */
        synchronized void pulled(JSONObject document, boolean deleted) throws IOException {
            String documentId = document.getString(DATABASE.ID_KEY);
            JSONObject local = read(documentId);
            // pending.json is read only when a local copy exists; a document that is new here is
            // simply written.
            JSONObject changes = local == null ? null : pending();
            if (changes != null && changes.has(documentId)) {
                // The local revision is kept when it wins, as local 3-b does over pulled 3-a.
                // Otherwise the pulled revision replaces it and the unpushed change is dropped.
                if (wins(local.getString(DATABASE.REVISION_ID_KEY), document.getString(DATABASE.REVISION_ID_KEY))) {
                    return;
                }
                changes.remove(documentId);
                writeJSON(pending, changes);
            }
            // A deleted change removes the file; for a document never stored locally it does
            // nothing.
            if (deleted) {
                Files.deleteIfExists(file(documentId).toPath());
            } else {
                writeJSON(file(documentId), document);
            }
        }

        synchronized Object checkpoint(String remote) throws IOException {
            JSONObject checkpoints = readJSON(checkpoint);
            // 0 asks the changes feed for everything. Otherwise the stored last_seq is returned as
            // is, whether it is a number or a string.
            return checkpoints == null || !checkpoints.has(remote) ? 0 : checkpoints.get(remote);
        }

        synchronized void setCheckpoint(String remote, Object since) throws IOException {
            // Replaces the whole file with one entry, so only the latest remote's checkpoint is
            // kept; switching to another remote URL pulls from 0 again.
            writeJSON(checkpoint, new JSONObject().put(remote, since));
        }
    }

    /**
     * Continuous replication of one local database with its remote database, on its own thread.
     */
    final class Replication implements Runnable {
        private final LocalDatabase database;
        private final String remote;
        private final DBTaskCompleteCallback setupCallback;
        /**
         * stop() reads and writes these from another thread, hence volatile; call is the last HTTP
         * call started, which stop cancels.
         */
        private volatile boolean stopped;
        private volatile Call call;
        private Thread thread;
        /**
         * The status, counters and error fields are guarded by this replication's lock and read
         * together through status().
         */
        private String status = STATUS_ACTIVE;
        private int changesCount;
        private int completedChangesCount;
        private String lastErrorDescription;
        private Integer lastErrorCode;

        Replication(LocalDatabase database, String remote, DBTaskCompleteCallback setupCallback) {
            this.database = database;
            this.remote = remote;
            this.setupCallback = setupCallback;
        }

        synchronized Map<String, Object> status() {
            Map<String, Object> status = new HashMap<String, Object>();
            status.put(DATABASE.REPL_STATUS_KEY, this.status);
            status.put(DATABASE.REPL_STATUS_CHANGES_COUNT_KEY, changesCount);
            status.put(DATABASE.REPL_STATUS_COMPLETED_CHANGES_COUNT_KEY, completedChangesCount);
            if (lastErrorDescription != null) {
                status.put(DATABASE.REPL_LAST_ERROR_DESC_KEY, lastErrorDescription);
                status.put(DATABASE.REPL_LAST_ERROR_CODE_KEY, lastErrorCode);
            }
            return status;
        }

        void stop() {
            // Set first, so the failure the cancel causes in run() is treated as a stop rather
            // than logged as an error.
            stopped = true;
            setStatus(STATUS_STOPPED);
            Call current = call;
            if (current != null) {
                current.cancel();
            }
            // The interrupt wakes the loop from its sleep, and run returns.
            thread.interrupt();
        }

        private synchronized void setStatus(String status) {
            // STATUS_STOPPED is final: later active, idle or offline updates are ignored.
            if (!STATUS_STOPPED.equals(this.status)) {
                this.status = status;
            }
        }

        private synchronized void error(String description, int code) {
            lastErrorDescription = description;
            lastErrorCode = code;
        }

        @Override
        public void run() {
            try {
                // First comes a GET of the database URL itself; only a 200 counts as the remote
                // answering.
                Response response = send(new Request.Builder().url(remote).build());
                if (response.code() != PredixConstants.HTTP.OK) {
                    String reason = "Remote database " + remote + " answered " + response.code() + ": " + response.body().string();
                    error(reason, response.code());
                    setStatus(STATUS_STOPPED);
                    setupCallback.onComplete(false, DBTaskFailure.ErrorCondition().withErrorMessage(reason));
                    return;
                }
                // The body is closed so the connection is released.
                response.body().close();
            } catch (IOException e) {
                error(e.toString(), PredixConstants.HTTP.SERVER_ERROR);
                setStatus(STATUS_STOPPED);
                setupCallback.onComplete(false, DBTaskFailure.ExceptionThrown(e));
                return;
            }
            // The callback is told exactly once, before the loop, whatever later rounds bring.
            setupCallback.onComplete(true, null);

            boolean caughtUp = false;
            while (!stopped) {
                try {
                    // Push comes first in each round; a failure in push skips that round's pull.
                    push();
                    pull();
                    // Posted once, after the first round that succeeds; later rounds and failures
                    // do not post it again.
                    if (!caughtUp) {
                        caughtUp = true;
                        NotificationBus.defaultInstance().postNotification(new InitialReplicationCompleteNotification());
                    }
                    setStatus(STATUS_IDLE);
                } catch (Exception e) {
                    // An exception after stop, such as the one from the cancelled call, ends the
                    // loop without logging.
                    if (stopped) {
                        break;
                    }
                    PredixSDKLogger.error(this, "replication with " + remote + " failed: " + e);
                    // An unexpected HTTP answer keeps its own code, such as 401; any other failure
                    // is recorded as SERVER_ERROR.
                    error(e.toString(), e instanceof HttpException ? ((HttpException) e).code : PredixConstants.HTTP.SERVER_ERROR);
                    setStatus(STATUS_OFFLINE);
                }
                try {
                    Thread.sleep(POLL_MILLIS);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }

        private Response send(Request request) throws IOException {
            // Stored so stop() can cancel the request in flight.
            call = client.newCall(request);
            return call.execute();
        }

        private JSONObject sendForJSON(Request request, int expectedCode) throws IOException {
            Response response = send(request);
            String body = response.body().string();
            if (response.code() != expectedCode) {
                throw new HttpException(request.method() + " " + request.urlString() + " answered " + response.code() + ": " + body, response.code());
            }
            // A body that is a JSON array is wrapped as {"results": [...]}, so callers always read
            // an object.
            return new JSONObject(body.trim().startsWith("[") ? "{\"results\":" + body + "}" : body);
        }

        /**
         * Pulls the changes since the checkpoint.
         */
        private void pull() throws IOException {
            Object since = database.checkpoint(remote);
            // include_docs and attachments=true bring whole documents with base64 attachments, and
            // style=all_docs lists every leaf revision.
            JSONObject changes = sendForJSON(new Request.Builder().url(remote + "/_changes?style=all_docs&include_docs=true&attachments=true&since="
                    + encode(String.valueOf(since))).build(), PredixConstants.HTTP.OK);
            JSONArray results = changes.getJSONArray("results");
            if (results.length() > 0) {
                // The batch size is added to the total first, and each handled change then adds
                // one completed change.
                progress(DATABASE.REPL_TYPE_PULL, results.length(), 0);
                for (int i = 0; i < results.length() && !stopped; i++) {
                    JSONObject change = results.getJSONObject(i);
                    // A change without a doc body is counted as completed but not applied.
                    if (change.has("doc")) {
                        database.pulled(change.getJSONObject("doc"), change.optBoolean("deleted"));
                    }
                    progress(DATABASE.REPL_TYPE_PULL, 0, 1);
                }
            }
            // The checkpoint does not move after a stop in the middle of a batch, so the next
            // replication pulls that batch again.
            if (!stopped) {
                database.setCheckpoint(remote, changes.get("last_seq"));
            }
        }

        /**
         * Pushes each local change as a write of its revision, with the revisions it descends
         * from, so the remote keeps the local revision.
         */
        private void push() throws IOException {
            JSONObject pending = database.pending();
            if (pending.length() == 0) {
                return;
            }
            progress(DATABASE.REPL_TYPE_PUSH, pending.length(), 0);
            // Each document is sent in its own _bulk_docs request.
            for (String documentId : pending.keySet()) {
                JSONObject document = database.read(documentId);
                if (document == null) {
                    // A pending id whose file is gone is skipped and stays pending.
                    continue;
                }
                String revision = document.getString(DATABASE.REVISION_ID_KEY);
                JSONArray ids = new JSONArray().put(revision.substring(revision.indexOf('-') + 1));
                JSONArray ancestors = pending.getJSONArray(documentId);
                for (int i = 0; i < ancestors.length(); i++) {
                    ids.put(ancestors.get(i));
                }
                // With revision 3-c and pending [b, a], _revisions becomes {start: 3, ids: [c, b,
                // a]}, the history newest first.
                document.put("_revisions", new JSONObject().put("start", Integer.parseInt(revision.substring(0, revision.indexOf('-')))).put("ids", ids));
                // new_edits false makes the remote store the revision as given instead of
                // assigning a new one.
                JSONObject body = new JSONObject().put("docs", new JSONArray().put(document)).put("new_edits", false);
                // 201 is the only answer accepted; anything else throws HttpException and ends the
                // round.
                sendForJSON(new Request.Builder().url(remote + "/_bulk_docs").post(RequestBody.create(JSON, body.toString())).build(), PredixConstants.HTTP.CREATED);
                database.pushed(documentId, revision);
                progress(DATABASE.REPL_TYPE_PUSH, 0, 1);
            }
        }

        /**
         * Counts new and completed changes and tells of them in a DatabaseDownloadNotification.
         */
        private void progress(String type, int newChanges, int completedChanges) {
            Map<String, Object> payload = new HashMap<String, Object>();
            synchronized (this) {
                // The totals keep growing across rounds: a pull of 5 changes after a push of 2
                // makes changesCount 7.
                changesCount += newChanges;
                completedChangesCount += completedChanges;
                // Any progress marks the replication active again until the round ends as idle or
                // offline.
                setStatus(STATUS_ACTIVE);
                payload.put(DATABASE.REPL_NOTIFICATION_TYPE_KEY, type);
                payload.put(DATABASE.REPL_NOTIFICATION_STATUS_KEY, status);
                payload.put(DATABASE.REPL_NOTIFICATION_CHANGES_COUNT_KEY, changesCount);
                payload.put(DATABASE.REPL_NOTIFICATION_COMPLETED_CHANGES_COUNT_KEY, completedChangesCount);
            }
            // Built and posted outside the lock, so bus listeners do not run while it is held.
            DatabaseDownloadNotification notification = new DatabaseDownloadNotification();
            notification.setPayload(payload);
            NotificationBus.defaultInstance().postNotification(notification);
        }
    }

    /**
     * An answer of the remote database other than the one expected.
     */
    static final class HttpException extends IOException {
        /**
         * The HTTP status of the answer, recorded as the replication's last error code.
         */
        final int code;

        HttpException(String message, int code) {
            super(message);
            this.code = code;
        }
    }
}
