/*
 * Drives the started MobileManager end to end through pmapi URLs served by the SDK's services.
 * Each test first seeds a fresh remote database on the sync server with two documents. It then
 * replicates that database into a local one and checks documents, types, replication status,
 * notifications and attachments. Setup starts the manager before seeding, and teardown closes the
 * databases before stopping it.
 */
package com.ge.predix.mobile.core;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs against the sync server stand-in (stubs/sync-server) on SYNC_SERVER_PORT.
 */
public class DatabaseTest {

    static final String SYNC_SERVER = "http://127.0.0.1:" + (System.getenv("SYNC_SERVER_PORT") == null ? "5984" : System.getenv("SYNC_SERVER_PORT"));

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The manager is the one shared instance; each test hands it a new TestApp and starts it, and
     * closeAndStop stops it.
     */
    private final MobileManager manager = MobileManager.instance();
    private TestApp app;
    private String remote;
    private String local;

    /**
     * The status code and the body of the answer.
     */
    static Object[] call(String method, String url, String body) throws IOException {
        // Responses of 400 and above carry their body on the error stream, since getInputStream
        // throws for them.
        HttpURLConnection connection = TestApp.open(method, url, body);
        int code = connection.getResponseCode();
        return new Object[] { code, TestApp.read(code >= 400 ? connection.getErrorStream() : connection.getInputStream()) };
    }

    static Object[] pmapi(String method, String path, String body) throws IOException {
        return call(method, "http://pmapi" + path, body);
    }

    @Before
    public void startWithASeededServer() throws Exception {
        app = new TestApp(folder.getRoot(), SYNC_SERVER);
        manager.setViewInterface(app);
        manager.start();
        // A random name per test keeps runs apart on the shared server; for example "dbab12…" on
        // the server becomes "localdbab12…" on the device.
        String name = "db" + UUID.randomUUID().toString().replace("-", "");
        remote = SYNC_SERVER + "/" + name;
        local = "local" + name;
        // 201 is Created; asset1 (type asset, name pump) and site1 (type site) are what the tests
        // later read.
        assertEquals(201, call("PUT", remote, null)[0]);
        assertEquals(201, call("PUT", remote + "/asset1", "{\"type\":\"asset\",\"name\":\"pump\"}")[0]);
        assertEquals(201, call("PUT", remote + "/site1", "{\"type\":\"site\"}")[0]);
    }

    @After
    public void closeAndStop() throws Exception {
        // The close answer is not asserted, so stop still runs whatever status comes back.
        pmapi("POST", "/db/close", null);
        manager.stop();
    }

    private void replicateAndWait() throws IOException {
        // wait=true makes the POST answer only once replication ends, so a 200 means the documents
        // are already local.
        assertEquals(200, pmapi("POST", "/db/" + local + "/replication?wait=true", "{\"replicationURL\":\"" + remote + "\"}")[0]);
    }

    private JSONObject localDocument(String id) throws IOException {
        Object[] answer = pmapi("GET", "/db/" + local + "/document/" + id, null);
        // Any status but 200, such as 404 for an unknown id, gives null.
        return (Integer) answer[0] == 200 ? new JSONObject((String) answer[1]) : null;
    }

    @Test
    public void replicationBringsTheServersDocumentsAndTellsItsProgress() throws Exception {
        // Before any replication the database has no status, hence the 404.
        assertEquals(404, pmapi("GET", "/db/" + local + "/replication", null)[0]);
        replicateAndWait();
        assertEquals("pump", localDocument("asset1").getString("name"));

        Object[] status = pmapi("GET", "/db/" + local + "/replication", null);
        assertEquals(200, status[0]);
        assertTrue(new JSONObject((String) status[1]).has("status"));
        Object[] notification;
        // Skips other notifications until the download one arrives; if none comes within 5
        // seconds, poll returns null, the loop ends and the assertion below fails.
        while ((notification = app.notifications.poll(5, TimeUnit.SECONDS)) != null && !"DatabaseDownloadNotification".equals(notification[0])) {
        }
        assertEquals("pull", ((Map) notification[1]).get("type"));
    }

    @Test
    public void replicationFailsForAMissingRemoteDatabaseAndAnswersAtOnceWithoutWait() throws Exception {
        // Appending "missing" names a database the server lacks, so replication ends in error; the
        // 500 body carries the server's 404.
        Object[] missing = pmapi("POST", "/db/" + local + "/replication?wait=true", "{\"replicationURL\":\"" + remote + "missing\"}");
        assertEquals(500, missing[0]);
        assertTrue((String) missing[1], ((String) missing[1]).contains("404"));
        // The replication status keeps the remote's code as lastErrorCode.
        assertEquals(404, new JSONObject((String) pmapi("GET", "/db/" + local + "/replication", null)[1]).getInt("lastErrorCode"));
        // Without wait, the POST answers 200 at once, before the replication's outcome is known.
        assertEquals(200, pmapi("POST", "/db/" + local + "/replication", "{\"replicationURL\":\"" + remote + "\"}")[0]);
    }

    @Test
    public void documentsAreFoundByIdAndByType() throws Exception {
        replicateAndWait();
        JSONObject document = localDocument("asset1");
        assertEquals("asset1", document.getString("_id"));
        // A document replicated once has a revision starting with "1-".
        assertTrue(document.getString("_rev").startsWith("1-"));
        JSONArray sites = new JSONArray((String) pmapi("GET", "/db/" + local + "/type/site", null)[1]);
        assertEquals(1, sites.length());
        assertEquals("site1", sites.getJSONObject(0).getString("_id"));

        assertEquals(404, pmapi("GET", "/db/" + local + "/document/nothing", null)[0]);
        assertEquals(404, pmapi("GET", "/db/" + local + "/type/nothing", null)[0]);
    }

    @Test
    public void changesAndDeletionsOnTheServerReachTheLocalDatabase() throws Exception {
        replicateAndWait();
        String revision = localDocument("asset1").getString("_rev");
        call("PUT", remote + "/asset1", "{\"_rev\":\"" + revision + "\",\"type\":\"asset\",\"name\":\"valve\"}");
        // A delete on the server needs the current revision, and after replication the local one
        // matches the server's.
        call("DELETE", remote + "/site1?rev=" + localDocument("site1").getString("_rev"), null);

        // Server changes reach the local database only later, so this polls every 100 ms for up to
        // 10 seconds until both changes are seen.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !("valve".equals(localDocument("asset1").optString("name")) && localDocument("site1") == null)) {
            Thread.sleep(100);
        }
        assertEquals("valve", localDocument("asset1").getString("name"));
        assertEquals(null, localDocument("site1"));
    }

    @Test
    public void attachmentsAreStoredReadAsFilesAndPushed() throws Exception {
        replicateAndWait();
        assertEquals(404, pmapi("GET", "/db/" + local + "/attachments/asset1", null)[0]);
        // The body is the attachment itself, with its content type and file name given in the
        // query.
        assertEquals(201, pmapi("POST", "/db/" + local + "/attachments/asset1?contenttype=text/plain&name=note.txt", "checked")[0]);
        String url = remote + "/site1";
        // Here the service fetches the attachment's content from a URL, the server's site1
        // document.
        Object[] added = pmapi("POST", "/db/" + local + "/attachments/asset1", "{\"url\":\"" + url + "\",\"contenttype\":\"application/json\",\"name\":\"site.json\"}");
        assertEquals(201, added[0]);
        // asset1 was at revision 1 and each added attachment makes a new revision, so two
        // attachments give "3-".
        assertTrue(new JSONObject((String) added[1]).getString("_rev").startsWith("3-"));

        JSONObject attachments = new JSONObject((String) pmapi("GET", "/db/" + local + "/attachments/asset1", null)[1]);
        // attachments_path is a folder in which each attachment is a file under its own name.
        File path = new File(attachments.getString("attachments_path"));
        assertEquals("checked", new String(Files.readAllBytes(new File(path, "note.txt").toPath())));
        assertTrue(new String(Files.readAllBytes(new File(path, "site.json").toPath())).contains("\"site1\""));
        assertEquals("asset1", attachments.getJSONObject("document").getString("_id"));

        long end = System.currentTimeMillis() + 10000;
        JSONObject onServer = new JSONObject((String) call("GET", remote + "/asset1", null)[1]);
        // The push to the server also happens later, so this polls the server's copy until it has
        // _attachments.
        while (System.currentTimeMillis() < end && !onServer.has("_attachments")) {
            Thread.sleep(100);
            onServer = new JSONObject((String) call("GET", remote + "/asset1", null)[1]);
        }
        assertTrue(onServer.toString(), onServer.getJSONObject("_attachments").has("note.txt") && onServer.getJSONObject("_attachments").has("site.json"));
    }

    @Test
    public void attachmentsToUnknownDocumentsOrUnreadableURLsFail() throws Exception {
        replicateAndWait();
        // An unknown document gives 404, while a URL the server answers with 404 makes the request
        // fail with 500.
        assertEquals(404, pmapi("POST", "/db/" + local + "/attachments/nothing?contenttype=text/plain&name=a.txt", "x")[0]);
        String unreadable = "{\"url\":\"" + remote + "/nothing\",\"contenttype\":\"text/plain\"}";
        assertEquals(500, pmapi("POST", "/db/" + local + "/attachments/asset1", unreadable)[0]);
    }

    @Test
    public void closedDatabasesOpenAgainOnTheNextRead() throws Exception {
        replicateAndWait();
        // After close, the next read reopens the database, so the replicated document is still
        // found.
        assertEquals(200, pmapi("POST", "/db/close", null)[0]);
        assertEquals("pump", localDocument("asset1").getString("name"));
    }
}
