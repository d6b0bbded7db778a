/*
 * Exposes database operations as request handlers: replication setup and status, document lookup
 * by id or by type, closing the database, and reading or adding attachments. Each handler checks
 * its input, calls the database manager with a callback, and the callback turns the outcome into a
 * status code and body through the sendResponse overloads. Every sendResponse overload sets the
 * status, returns the response, optionally writes a body and completes the session. Replication
 * with wait=true is the one path that shares state across calls. The session is stored in a field
 * and the instance registers itself for platform notifications. The response is then sent only
 * when the initial-replication-complete notification arrives or when setup fails.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.annotations.PathVariable;
import com.ge.predix.mobile.annotations.RequestMapping;
import com.ge.predix.mobile.annotations.RequestParam;
import com.ge.predix.mobile.core.notifications.InitialReplicationCompleteNotification;
import com.ge.predix.mobile.enums.ParamLocation;
import com.ge.predix.mobile.enums.RequestMethod;
import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.network.ServiceSession;
import com.ge.predix.mobile.platform.PredixConstants;
import com.ge.predix.mobile.util.URLUtil;
import com.google.common.eventbus.Subscribe;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequestMapping("db")
class DBService {

    /**
     * Set once in the constructor and used by every handler except startReplicationRequest, which
     * calls PredixCouchbaseManager.defaultInstance() directly.
     */
    private DBManager mDBManager;
    /**
     * Written only by the waiting branch of startReplicationRequest and read by
     * listenForInitialReplicationComplete to send the deferred 200; every other handler captures
     * its session in its callback instead.
     */
    private ServiceSession serviceSession;

    public DBService() {
        mDBManager = PredixCouchbaseManager.defaultInstance();
    }

    @SuppressWarnings("unused")
    @RequestMapping(value = "/{dbname}/replication", method = RequestMethod.POST)
    public void startReplicationRequest(final ServiceSession serviceSession, @PathVariable String dbname, @RequestParam(value = "wait", location = ParamLocation.QUERY, required = false) String wait) {
        PredixSDKLogger.trace("DBService: Serving POST on replication for db: " + dbname);
        // The body must be a JSON object holding replicationURL; org.json's get throws
        // JSONException when the key is absent, and that is answered with 400.
        JSONObject requestBody = serviceSession.request().bodyAsJsonObject();
        String replicationURL = null;
        try {
            replicationURL = (String) requestBody.get("replicationURL");
        } catch (JSONException je) {
            PredixSDKLogger.error("DBService: no replication url: " + je.getLocalizedMessage());
            sendResponse(serviceSession, PredixConstants.HTTP.BAD_REQUEST, "Invalid replicationURL");
            return;
        }
        // A present but malformed value, as judged by URLUtil.isValidURI, gets the same 400 text
        // as a missing one.
        if (null == replicationURL || !URLUtil.isValidURI(replicationURL)) {
            PredixSDKLogger.error("DBService: Invalid replication url: " + replicationURL);
            sendResponse(serviceSession, PredixConstants.HTTP.BAD_REQUEST, "Invalid replicationURL");
            return;
        }

        // Only the exact lowercase string "true" selects the waiting branch, so "TRUE", "1" or an
        // absent parameter all take the immediate path.
        if (null == wait || !wait.equals("true")) {
            // wait param is absent or not "true": respond as soon as replication has been set up
            PredixSDKLogger.trace("DBService: starting replication without wait.");
            // Here the callback owns the response: 200 with no body on success, and 500 with the
            // failure text otherwise.
            PredixCouchbaseManager.defaultInstance().setupReplication(dbname, replicationURL, new DBTaskCompleteCallback() {
                @Override
                public void onComplete(Boolean result, DBTaskFailure taskFailure) {
                    if (result) {
                        sendResponse(serviceSession, PredixConstants.HTTP.OK, "");
                    } else {
                        sendResponse(serviceSession, PredixConstants.HTTP.SERVER_ERROR, DBTaskFailure.toString(taskFailure));
                    }
                }
            });
        } else {
            // wait param is "true": respond once the initial replication complete notification arrives
            PredixSDKLogger.trace("DBService: starting replication with wait.");
            // Stored before setup starts so the listener already has a session to answer when the
            // notification arrives.
            this.serviceSession = serviceSession;

            // Registering before setupReplication means a completion notification raised while
            // setup is running still reaches listenForInitialReplicationComplete.
            Platform.instance.getNotificationRegistrar().registerListener(this);

            // Inside the anonymous callback, this refers to the callback object, so the service
            // instance is captured here for unregistering.
            final DBService thisServiceInstance = this;
            PredixCouchbaseManager.defaultInstance().setupReplication(dbname, replicationURL, new DBTaskCompleteCallback() {
                @Override
                public void onComplete(Boolean result, DBTaskFailure taskFailure) {
                    // Success sends nothing here, because the 200 comes later from the
                    // notification listener. On failure the listener is unregistered before the
                    // 500, so a later notification cannot answer the already completed session
                    // again.
                    if (!result) {
                        PredixSDKLogger.trace(this, "setupReplication returned false success status");
                        Platform.instance.getNotificationRegistrar().unRegisterListener(thisServiceInstance);
                        sendResponse(serviceSession, PredixConstants.HTTP.SERVER_ERROR, DBTaskFailure.toString(taskFailure));
                    }
                }
            });
        }
    }


    /**
     * This method listens for the replication complete notification, unregisters from listening further notifications
     * and sends the response to the request with status code 200.
     *
     * @param notification Notification from the platform for the event that took place.
     */
    @Subscribe
    public void listenForInitialReplicationComplete(InitialReplicationCompleteNotification notification) {
        PredixSDKLogger.trace(this, "Received replication complete notification");
        // Unregistering before responding keeps a further notification from reaching this instance
        // and writing to a session that is already complete.
        Platform.instance.getNotificationRegistrar().unRegisterListener(this);
        // Answers the session stored by the waiting branch of startReplicationRequest, with no
        // body.
        sendResponse(serviceSession, PredixConstants.HTTP.OK, "");
    }

    @SuppressWarnings("unused")
    @RequestMapping(value = "/{dbname}/replication", method = RequestMethod.GET)
    public void getReplicationStatus(final ServiceSession serviceSession, @PathVariable String dbname) {
        PredixSDKLogger.trace("DBService: Serving GET on replication...");
        // A null map is reported as 404 "replication not setup"; any non-null map, even an empty
        // one, is returned as a 200 JSON object.
        Map<String, Object> status = mDBManager.getReplicationStatus(dbname);
        if (null != status) {
            sendResponse(serviceSession, PredixConstants.HTTP.OK, status);
        } else {
            String errorMessage = "replication not setup";
            PredixSDKLogger.error("DBService: error in getting replication status: " + errorMessage);
            sendResponse(serviceSession, PredixConstants.HTTP.NOT_FOUND, errorMessage);
        }
    }

    @SuppressWarnings("unused")
    @RequestMapping(value = "/{db}/document/{documentId}", method = RequestMethod.GET)
    public void getDocument(ServiceSession request, @PathVariable String db, @PathVariable String documentId) {
        PredixSDKLogger.trace("DBService: Serving GET on document for documentID: " + documentId);
        // Copied into finals so the anonymous callback can capture them.
        final ServiceSession serviceSession = request;
        final String documentID = documentId;

        DBTaskCompleteMapCallback mapCallback = new DBTaskCompleteMapCallback() {
            @Override
            public void onComplete(Boolean success, Map<String, Object> result, DBTaskFailure taskFailure) {
                // sendFailureResponse gives 404 for a NOT_FOUND reason and 500 for any other
                // reason. On success the map is sent as JSON, and a null map yields a 200 with no
                // body.
                if (!success) {
                    PredixSDKLogger.error("DBService: unable to get document with id: " + documentID);
                    sendFailureResponse(serviceSession, taskFailure);
                } else {
                    sendResponse(serviceSession, PredixConstants.HTTP.OK, result);
                }
            }
        };
        mDBManager.getDocument(db, documentId, mapCallback);
    }

    @SuppressWarnings("unused")
    @RequestMapping(value = "/{db}/type/{type}", method = RequestMethod.GET)
    public void getDocumentByType(ServiceSession request, @PathVariable String db, @PathVariable String type) {
        PredixSDKLogger.trace("DBService: Serving GET on document_by_type for type: " + type);
        final ServiceSession serviceSession = request;
        final String finalType = type;

        DBTaskCompleteMapListCallback mapListCallback = new DBTaskCompleteMapListCallback() {
            @Override
            public void onComplete(Boolean success, List<Map<String, Object>> result, DBTaskFailure taskFailure) {
                // A successful call that returns a null or empty list is still answered with 404.
                // The body is the failure text, or nothing when taskFailure is null, because
                // DBTaskFailure.toString(null) returns null and sendResponse skips null text.
                if (success) {
                    if (null != result && result.size() > 0) {
                        PredixSDKLogger.trace("DBService: found documents by type: " + finalType);
                        sendResponse(serviceSession, PredixConstants.HTTP.OK, result);
                    } else {
                        PredixSDKLogger.error("DBService: unable to find document by type: " + finalType);
                        sendResponse(serviceSession, PredixConstants.HTTP.NOT_FOUND, DBTaskFailure.toString(taskFailure));
                    }
                } else {
                    PredixSDKLogger.error("DBService: unable to find document by type because of processing error: " + finalType);
                    sendFailureResponse(serviceSession, taskFailure);
                }
            }
        };

        // getDocumentsByType takes a list of types; this request asks for exactly one, the path's
        // type.
        List<Object> types = new ArrayList<Object>();
        types.add(type);

        mDBManager.getDocumentsByType(db, types, mapListCallback);
    }

    @SuppressWarnings("unused")
    @RequestMapping(value = "/close", method = RequestMethod.POST)
    public void closeDB(ServiceSession request) {
        PredixSDKLogger.trace("DBService: Serving close db with POST...");
        final ServiceSession serviceSession = request;
        // close takes no database name; the callback maps success to a bare 200 and failure to 500
        // with the failure text.
        DBTaskCompleteCallback completeCallback = new DBTaskCompleteCallback() {
            @Override
            public void onComplete(Boolean success, DBTaskFailure taskFailure) {
                if (!success) {
                    PredixSDKLogger.error("DBService: unable to close database");
                    sendResponse(serviceSession, PredixConstants.HTTP.SERVER_ERROR, DBTaskFailure.toString(taskFailure));
                } else {
                    sendResponse(serviceSession, PredixConstants.HTTP.OK, "");
                }
            }
        };
        mDBManager.close(completeCallback);
    }

    @SuppressWarnings("unused")
    @RequestMapping(value = "/{dbname}/attachments/{documentId}", method = RequestMethod.GET)
    public void getAttachment(final ServiceSession serviceSession, @PathVariable String dbname, @PathVariable String documentID) {
        PredixSDKLogger.trace("DBService: Serving getAttachments POST...");
        final String finalDocumentID = documentID;
        DBTaskCompleteMapCallback mapCallback = new DBTaskCompleteMapCallback() {
            @Override
            public void onComplete(Boolean success, Map<String, Object> result, DBTaskFailure taskFailure) {
                // Three outcomes: a failure goes through sendFailureResponse, a success with a
                // null map is 404, and a map is returned as a 200 JSON object.
                if (!success) {
                    PredixSDKLogger.error("DBService: unable to get attachment for doc: " + finalDocumentID + ", reason: " + taskFailure);
                    sendFailureResponse(serviceSession, taskFailure);
                } else if (null == result) {
                    PredixSDKLogger.error("DBService: unable to get attachment for doc: " + finalDocumentID + ", reason: " + taskFailure);
                    sendResponse(serviceSession, PredixConstants.HTTP.NOT_FOUND, DBTaskFailure.toString(taskFailure));
                } else {
                    sendResponse(serviceSession, PredixConstants.HTTP.OK, result);
                }
            }
        };
        mDBManager.getDocumentAttachments(dbname, finalDocumentID, mapCallback);
    }

    @SuppressWarnings("unused")
    @RequestMapping(value = "/{dbname}/attachments/{documentId}", method = RequestMethod.POST)
    public void addAttachments(final ServiceSession serviceSession, @PathVariable String dbname, @PathVariable String documentId, @RequestParam(value = "contenttype", location = ParamLocation.QUERY, required = false) String contenttype, @RequestParam(value = "name", location = ParamLocation.QUERY, required = false) String name) {
        PredixSDKLogger.trace("DBService: Serving addAttachments POST...");
        // The attachment source, either the raw body or a URL, is chosen from the query parameters
        // inside handleAddAttachments.
        handleAddAttachments(serviceSession, dbname, documentId, contenttype, name);
    }

    /**
     * Builds exactly one attachment and adds it to documentId. When both contenttype and name are
     * given as query parameters, the raw request body becomes the attachment data. Otherwise the
     * JSON body must supply url and contenttype, and name is optional. Any validation failure
     * answers 400 and returns before the manager is called.
     */
    private void handleAddAttachments(final ServiceSession serviceSession, String dbname, String documentId, String contenttype, String name) {
        DBStoreAttachment[] dbStoreAttachments = null;
        //check if dbStoreDataAttachment has to be used
        if (null != contenttype && null != name) {
            PredixSDKLogger.trace("DBService: adding attachments : data from query params case.");
            final String rawBody = serviceSession.request().rawBody();
            // The raw body is required in this mode; a null body answers 400 without calling the
            // manager.
            if (null == rawBody) {
                PredixSDKLogger.error("DBService: adding attachments failed: body is null");
                sendResponse(serviceSession, PredixConstants.HTTP.BAD_REQUEST, "Invalid body");
                return;
            }

            final String finalName = name;
            final String finalContenttype = contenttype;
            DBStoreDataAttachment dbStoreAttachment = new DBStoreDataAttachment() {
                @Override
                public String getContentType() {
                    return finalContenttype;
                }

                @Override
                public String getName() {
                    return finalName;
                }

                @Override
                public byte[] getData() {
                    // Bytes are produced from the body string on each call, using the platform
                    // default charset of String.getBytes().
                    return rawBody.getBytes();
                }
            };
            dbStoreAttachments = new DBStoreAttachment[]{dbStoreAttachment};
        } else {
            PredixSDKLogger.trace("DBService: adding attachments : no query params case.");

            //check if contenttype and url are present in body
            JSONObject requestBody = serviceSession.request().bodyAsJsonObject();
            String url;
            String contenttypeInBody;
            String nameInBody;

            // Both url and contenttype are mandatory in this mode, and url is checked first, so a
            // body missing both reports only url.
            if (!requestBody.has("url")) {
                PredixSDKLogger.error("DBService: adding attachments failed: url is missing from the request body");
                sendResponse(serviceSession, PredixConstants.HTTP.BAD_REQUEST, "url is missing from the request body");
                return;
            } else {
                url = (String) requestBody.get("url");
            }

            if (!requestBody.has("contenttype")) {
                PredixSDKLogger.error("DBService: adding attachments failed: contenttype is missing from the request body.");
                sendResponse(serviceSession, PredixConstants.HTTP.BAD_REQUEST, "contenttype is missing from the request body.");
                return;
            } else {
                contenttypeInBody = (String) requestBody.get("contenttype");
            }

            nameInBody = name; //fall back to the name from the query, if any

            // A name in the body overrides the query name; if neither gives one, the attachment
            // name stays null.
            if (requestBody.has("name")) {
                nameInBody = (String) requestBody.get("name");
            }
            URL attachmentURL = null;
            try {
                // java.net.URL rejects malformed text or an unknown protocol with
                // MalformedURLException, which is answered with 400 "Invalid url.".
                attachmentURL = new URL(url);
            } catch (MalformedURLException e) {
                PredixSDKLogger.error("DBService: adding attachments failed: " + e.getLocalizedMessage());
                sendResponse(serviceSession, PredixConstants.HTTP.BAD_REQUEST, "Invalid url.");
                return;
            }

            final URL finalAttachmentURL = attachmentURL;
            final String contentType = contenttypeInBody;
            final String bodyName = nameInBody;
            DBStoreURLAttachment dbStoreURLAttachment = new DBStoreURLAttachment() {
                @Override
                public URL getURL() {
                    return finalAttachmentURL;
                }

                @Override
                public String getContentType() {
                    return contentType;
                }

                @Override
                public String getName() {
                    return bodyName;
                }
            };
            dbStoreAttachments = new DBStoreAttachment[]{dbStoreURLAttachment};
        }
        final String finalDocumentId = documentId;

        // Success answers 201 with the manager's result map as JSON; failure goes through
        // sendFailureResponse.
        DBTaskCompleteMapCallback mapCallback = new DBTaskCompleteMapCallback() {
            @Override
            public void onComplete(Boolean success, Map<String, Object> result, DBTaskFailure taskFailure) {
                if (!success) {
                    PredixSDKLogger.error("DBService: unable to add attachment document : " + finalDocumentId);
                    sendFailureResponse(serviceSession, taskFailure);
                } else {
                    sendResponse(serviceSession, PredixConstants.HTTP.CREATED, result);
                }
            }
        };
        // The array always holds exactly one attachment, built by whichever branch ran above.
        mDBManager.addDocumentAttachments(dbname, finalDocumentId, dbStoreAttachments, mapCallback);
    }

    /*
     * Utility methods
     */
    private void sendResponse(ServiceSession serviceSession, int statusCode, String message) {
        PredixSDKLogger.trace("DBService: returning final response as: " + statusCode);
        // The status is set and the response returned before any body is written, and
        // completeSession ends the exchange last; every sendResponse overload keeps this order.
        serviceSession.response().setStatusCode(statusCode);
        serviceSession.responseReturn(serviceSession.response());
        // Null or empty text writes no body, so sendResponse(session, OK, "") yields a bare 200.
        if (null != message && message.length() > 0) {
            serviceSession.dataReturn(message.getBytes());
        }
        serviceSession.completeSession();
    }

    private void sendResponse(ServiceSession serviceSession, int statusCode, Map<String, Object> body) {
        // A null map stays a null JSONObject, and because the variable's static type is
        // JSONObject, the next call resolves to the JSONObject overload, which then omits the
        // body.
        JSONObject result = null;
        if (null != body) {
            result = new JSONObject(body);
        }
        sendResponse(serviceSession, statusCode, result);
    }

    private void sendResponse(ServiceSession serviceSession, int statusCode, List<Map<String, Object>> body) {
        PredixSDKLogger.trace("DBService type view: returning final response as: " + statusCode);
        serviceSession.response().setStatusCode(statusCode);
        serviceSession.responseReturn(serviceSession.response());
        if (null != body) {
            // The list is written as a JSON array, for example two documents give [{...},{...}]; a
            // null list writes no body.
            JSONArray result = new JSONArray(body);
            serviceSession.dataReturn(result.toString().getBytes());
        }
        serviceSession.completeSession();
    }

    private void sendFailureResponse(ServiceSession request, DBTaskFailure taskFailure) {
        int statusCode = PredixConstants.HTTP.SERVER_ERROR;
        // Only NOT_FOUND becomes 404, while EXCEPTION_THROWN and ERROR_CONDITION both become 500,
        // with the failure's text as the body.
        if (taskFailure.getFailureReason() == DBTaskFailure.FailureReason.NOT_FOUND) {
            statusCode = PredixConstants.HTTP.NOT_FOUND;
        }
        sendResponse(request, statusCode, DBTaskFailure.toString(taskFailure));
    }

    private void sendResponse(ServiceSession serviceSession, int statusCode, JSONObject JSONbody) {
        PredixSDKLogger.trace("DBService: returning final response as: " + statusCode);
        serviceSession.response().setStatusCode(statusCode);
        serviceSession.responseReturn(serviceSession.response());
        if (null != JSONbody) {
            serviceSession.dataReturn(JSONbody.toString().getBytes());
        }
        serviceSession.completeSession();
    }
}
